/*
 * Mutable public fields with no accessors; type defaults to 0 and the strings to null.
 */
package com.rallalio.historystory.bean;

/**
 * 这里是广告的实体类
 */
public class AdEntity {

    public int type;
    public String image;
    public String url;


}
