/*
 * Wraps the story_list_banner layout as a binding that holds only its ConstraintLayout root, since
 * no child views are exposed. inflate builds the tree and bind checks the root and casts it.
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

public final class StoryListBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private StoryListBannerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryListBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryListBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes inflate return the layout root, not the parent. If attachToParent
    // is true, the parent must be non-null for addView to work.
    View root = inflater.inflate(R.layout.story_list_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryListBannerBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the parameter name. The cast below would let null through
    // unchanged.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StoryListBannerBinding((ConstraintLayout) rootView);
  }
}
