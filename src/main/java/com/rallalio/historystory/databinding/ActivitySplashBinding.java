/*
 * View binding for the activity_splash layout, holding a root ConstraintLayout and four required
 * children: a logo layout, a skip text, an ad container and a splash layout. inflate inflates
 * without attaching, optionally adds the layout to the parent, then calls bind. bind checks
 * logoLayout, skipview, splash_containerAD and splashLayout in that order. It stops at the first
 * one missing and throws a NullPointerException naming it, so any later views are not checked.
 */
package com.rallalio.historystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rallalio.historystory.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout logoLayout;

  @NonNull
  public final TextView skipview;

  /**
   * 开屏广告加载后,渲染广告区域
   */
  @NonNull
  public final RelativeLayout splashContainerAD;

  @NonNull
  public final LinearLayout splashLayout;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout logoLayout,
      @NonNull TextView skipview, @NonNull RelativeLayout splashContainerAD,
      @NonNull LinearLayout splashLayout) {
    this.rootView = rootView;
    this.logoLayout = logoLayout;
    this.skipview = skipview;
    this.splashContainerAD = splashContainerAD;
    this.splashLayout = splashLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Manual attaching keeps root as the inflated layout; a true attachToParent with a null parent
    // fails.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order matters for the message: if both skipview and splashLayout are missing, it names
    // skipview, since the lookup stops there.
    missingId: {
      id = R.id.logoLayout;
      LinearLayout logoLayout = rootView.findViewById(R.id.logoLayout);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.skipview;
      TextView skipview = rootView.findViewById(R.id.skipview);
      if (skipview == null) {
        break missingId;
      }

      id = R.id.splash_containerAD;
      RelativeLayout splashContainerAD = rootView.findViewById(R.id.splash_containerAD);
      if (splashContainerAD == null) {
        break missingId;
      }

      id = R.id.splashLayout;
      LinearLayout splashLayout = rootView.findViewById(R.id.splashLayout);
      if (splashLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new ActivitySplashBinding((ConstraintLayout) rootView, logoLayout, skipview,
          splashContainerAD, splashLayout);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
