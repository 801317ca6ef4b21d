package com.rallalio.historystory.bean;

/**
 * One built-in story collection on the home tab: its title, a cover drawable and the two
 * string-array resources that hold the story titles and their audio sources (same order and
 * length).
 */
public class HomeBean {
    private String title;
    private int drawableImg;
    private int resourceId;
    private int audioResourceId;

    public HomeBean(String title, int drawableImg, int resourceId, int audioResourceId) {
        this.title = title;
        this.drawableImg = drawableImg;
        this.resourceId = resourceId;
        this.audioResourceId = audioResourceId;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableImg() {
        return drawableImg;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getAudioResourceId() {
        return audioResourceId;
    }
}
