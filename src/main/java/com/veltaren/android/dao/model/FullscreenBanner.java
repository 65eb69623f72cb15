package com.veltaren.android.dao.model;

/**
 * Banner of the single-course app: image URL and the URL it opens.
 */
public class FullscreenBanner {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
