/*
 * Carries one mutable int play index, set at construction and changeable later through its setter.
 */
package com.rallalio.historystory.bean;

public class PlayEvent {
    private int playIndex;

    public PlayEvent(int playIndex) {
        this.playIndex = playIndex;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }
}
