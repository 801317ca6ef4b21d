package com.rallalio.historystory.bean;

/**
 * The current ad; a null info means there is none to show.
 */
public class AdvertingResponse {
    private AdEntity info;

    public AdEntity getInfo() {
        return info;
    }
}
