/*
 * Wraps the qimeng_banner layout, which exposes no child views, so the binding keeps only its
 * ConstraintLayout root. inflate creates the tree and bind validates and casts the root.
 */
package com.rallalio.historystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rallalio.historystory.R;

public final class QimengBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private QimengBannerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QimengBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QimengBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qimeng_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QimengBannerBinding bind(@NonNull View rootView) {
    // The sole argument check: casting null does not fail, so without it a null root would be
    // stored and surface only when getRoot is used.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new QimengBannerBinding((ConstraintLayout) rootView);
  }
}
