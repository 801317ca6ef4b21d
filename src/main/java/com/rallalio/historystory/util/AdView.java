package com.rallalio.historystory.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rallalio.historystory.H5Activity;
import com.rallalio.historystory.R;
import com.rallalio.historystory.bean.AdEntity;
import com.rallalio.historystory.bean.AdvertingResponse;
import com.rallalio.historystory.net.HttpEngine;
import com.rallalio.mylibrary.net.observer.BaseObserver;

import java.util.List;

/**
 * Dialog ad over a window. The backend decides whether there is an ad; without one nothing shows.
 */
public class AdView {

    private AdView() {
    }

    /**
     * Asks the backend for an ad and, when it has one, lays its image over parent (the window's
     * decor view) with a close control.
     */
    public static void loadDialogAd(Activity activity, ViewGroup parent) {
        HttpEngine.getAdverting(new BaseObserver<AdvertingResponse>() {
            @Override
            public void onSuccess(AdvertingResponse response) {
                if (response == null || response.getInfo() == null) {
                    return;
                }
                // The answer may arrive after the user has left the screen.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                showAd(activity, parent, response.getInfo());
            }

            @Override
            public void onFail(String msg) {
                // No ad this time; the screen works without it.
            }
        });
    }

    private static void showAd(Activity activity, ViewGroup parent, AdEntity ad) {
        View adLayout = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_ad, parent, false);
        ImageView adImage = adLayout.findViewById(R.id.imgAd);
        Glide.with(activity).load(ad.image)
                .placeholder(R.mipmap.place_holder)
                .into(adImage);
        adImage.setOnClickListener(view -> {
            report(ad);
            if (!TextUtils.isEmpty(ad.url)) {
                H5Activity.startH5Activity(activity, activity.getString(R.string.ad_page_title), ad.url);
            }
            parent.removeView(adLayout);
        });
        adLayout.findViewById(R.id.tvAdClose).setOnClickListener(view -> parent.removeView(adLayout));
        parent.addView(adLayout);
    }

    /**
     * Tells the backend that the ad was tapped, with the device it was tapped on. The answer is
     * not used.
     */
    private static void report(AdEntity ad) {
        HttpEngine.statistical(ad.type, Build.MODEL, Build.BRAND, Build.VERSION.SDK_INT, Build.VERSION.RELEASE,
                new BaseObserver<List<Object>>() {
                    @Override
                    public void onSuccess(List<Object> objects) {
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }
}
