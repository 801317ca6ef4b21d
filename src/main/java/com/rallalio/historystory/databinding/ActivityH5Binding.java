/*
 * View binding for the activity_h5 layout, holding the root LinearLayout and three child views
 * found by id. inflate inflates the layout without attaching it, adds it to the parent if asked,
 * then calls bind. bind looks up each required view in turn and builds the binding only when all
 * three are found. Otherwise it throws, naming the first id it could not find. The root must be a
 * LinearLayout, or the cast throws ClassCastException.
 */
package com.rallalio.historystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rallalio.historystory.R;

public final class ActivityH5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout appH5FlRoot;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  private ActivityH5Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout appH5FlRoot,
      @NonNull ImageView ivBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appH5FlRoot = appH5FlRoot;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding manually keeps root as the inflated layout
    // rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so a break leaves it naming the failed view; if iv_back is
    // missing, the message names iv_back.
    missingId: {
      id = R.id.app_h5_fl_root;
      FrameLayout appH5FlRoot = rootView.findViewById(R.id.app_h5_fl_root);
      if (appH5FlRoot == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityH5Binding((LinearLayout) rootView, appH5FlRoot, ivBack, tvTitle);
    }
    // getResourceName returns the full package:type/entry name, so the message points to the exact
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
