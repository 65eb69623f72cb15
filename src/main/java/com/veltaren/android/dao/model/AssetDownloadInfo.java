/*
 * Holds an asset's download links per media kind, each kind a list of URL strings, plus a single
 * download string. It can be built from a map whose keys name the kinds. signature reduces the
 * object to an int built from the URL paths alone.
 */
package com.veltaren.android.dao.model;

import java.io.Serializable;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AssetDownloadInfo implements Serializable {

    List<String> audio;
    List<String> eBook;
    List<String> file;
    List<String> image;
    List<String> presentation;
    List<String> video;
    List<String> video480p;
    String download;

    public AssetDownloadInfo() {
    }

    /**
     * Keys are matched exactly, capitalized for the lists and lower-case for download. A missing
     * key leaves its field null, and a value of the wrong type throws ClassCastException. The list
     * casts are unchecked, so element types are not verified here.
     */
    public AssetDownloadInfo(Map<String, Object> map) {
        audio = (List<String>) map.get("Audio");
        eBook = (List<String>) map.get("EBook");
        file = (List<String>) map.get("File");
        image = (List<String>) map.get("Image");
        presentation = (List<String>) map.get("Presentation");
        video = (List<String>) map.get("Video");
        video480p = (List<String>) map.get("Video480p");
        download = (String) map.get("download");

    }

    public List<String> getAudio() {
        return audio;
    }

    public void setAudio(List<String> audio) {
        this.audio = audio;
    }

    public List<String> geteBook() {
        return eBook;
    }

    public void seteBook(List<String> eBook) {
        this.eBook = eBook;
    }

    public List<String> getFile() {
        return file;
    }

    public void setFile(List<String> file) {
        this.file = file;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<String> getPresentation() {
        return presentation;
    }

    public void setPresentation(List<String> presentation) {
        this.presentation = presentation;
    }

    public List<String> getVideo() {
        return video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public List<String> getVideo480p() {
        return video480p;
    }

    public void setVideo480p(List<String> video480p) {
        this.video480p = video480p;
    }

    /**
     * Concatenates a fixed prefix with the path of the first URL of each non-empty list, in field
     * order, then the path of download, and hashes the string. For example, with only video set to
     * a URL whose path is /v/a.mp4, the string is AssetDownloadInfo/v/a.mp4. Host and query are
     * ignored, and an empty object hashes the prefix alone.
     */
    public int signature() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("AssetDownloadInfo");

        if (audio != null && audio.size() > 0) {
            buffer.append(getPath(audio.get(0)));
        }

        if (eBook != null && eBook.size() > 0) {
            buffer.append(getPath(eBook.get(0)));
        }

        if (file != null && file.size() > 0) {
            buffer.append(getPath(file.get(0)));
        }

        if (image != null && image.size() > 0) {
            buffer.append(getPath(image.get(0)));
        }

        if (presentation != null && presentation.size() > 0) {
            buffer.append(getPath(presentation.get(0)));
        }

        if (video != null && video.size() > 0) {
            buffer.append(getPath(video.get(0)));
        }

        if (video480p != null && video480p.size() > 0) {
            buffer.append(getPath(video480p.get(0)));
        }

        if (StringUtils.isNotBlank(download)) {
            buffer.append(getPath(download));
        }

        return buffer.toString().hashCode();
    }

    /**
     * Blank or malformed input yields an empty path rather than an exception, so signature still
     * returns a value.
     */
    private String getPath(String urlString) {

        if (StringUtils.isNotBlank(urlString)) {
            try {

                URL url = new URL(urlString);
                return url.getPath();
            } catch (Throwable t) {
                // invalid URL, fall back to an empty path
            }
        }

        return "";

    }
}
