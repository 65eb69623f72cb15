/*
 * Plain value object for an asset's content: body text, embed, name, slide count, syndication
 * entries and a YouTube URL. AssetBase keeps it as bytes through DbUtils and decodes it on first
 * access. Jackson maps it under the name data through AssetBase's getData and setData.
 */
package com.veltaren.android.dao.model;

import java.io.Serializable;
import java.util.List;

public class AssetData implements Serializable {

    String body;
    String embed;
    String name;
    /**
     * Boxed, so a missing slide count stays null rather than becoming 0.
     */
    Integer numberOfSlides;
    List<Syndication> syndication;
    String youtubeUrl;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Syndication> getSyndication() {
        return syndication;
    }

    public void setSyndication(List<Syndication> syndication) {
        this.syndication = syndication;
    }

    public Integer getNumberOfSlides() {
        return numberOfSlides;
    }

    public void setNumberOfSlides(Integer numberOfSlides) {
        this.numberOfSlides = numberOfSlides;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getEmbed() {
        return embed;
    }

    public void setEmbed(String embed) {
        this.embed = embed;
    }

}
