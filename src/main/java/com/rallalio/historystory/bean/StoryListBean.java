/*
 * Holds a row's title and a playing flag that starts false; StoryListAdapter reads both when it
 * binds a row.
 */
package com.rallalio.historystory.bean;

public class StoryListBean {
    private String title;
    private boolean isPlaying;

    public StoryListBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
