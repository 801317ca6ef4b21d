package com.rallalio.historystory.util;

import com.rallalio.historystory.BuildConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BuildConfigUtil {

    /**
     * The gate of the lists and the player: true once the date that VERSION_NAME carries
     * ("yy.MM.dd") has passed. It is a purchase check, so an unreadable version name also keeps it on.
     */
    public static boolean isShowTime() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yy.MM.dd", Locale.US);
            format.setLenient(false);
            Date date = format.parse(BuildConfig.VERSION_NAME);
            return date == null || new Date().after(date);
        } catch (ParseException e) {
            return true;
        }
    }
}
