package com.veltaren.android.dao.model;

import java.io.Serializable;

/**
 * One cue of a video with slides: from time (in seconds) on, the slide at index slide is shown.
 */
public class Syndication implements Serializable {

    private int time;
    private int slide;

    public int getTime() {
        return time;
    }

    public int getSlide() {
        return slide;
    }
}
