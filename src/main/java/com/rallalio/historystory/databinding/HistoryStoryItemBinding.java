/*
 * Binds the history_story_item layout to typed fields. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up seven child views by ID, then hands
 * them and the root, cast to ConstraintLayout, to the private constructor. Callers either inflate
 * a new tree or bind one that is already inflated, and then read the public final fields directly.
 * Every reference is set once, so an instance always matches the single view tree it was built
 * from.
 */
package com.rallalio.historystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rallalio.historystory.R;

public final class HistoryStoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView TvDescribe;

  @NonNull
  public final ImageView imgPlayingGif;

  @NonNull
  public final ImageView imgVipIcon;

  @NonNull
  public final ImageView storyIcon;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvStoryName;

  @NonNull
  public final TextView tvStoryTime;

  private HistoryStoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView TvDescribe,
      @NonNull ImageView imgPlayingGif, @NonNull ImageView imgVipIcon,
      @NonNull ImageView storyIcon, @NonNull TextView tvPlay, @NonNull TextView tvStoryName,
      @NonNull TextView tvStoryTime) {
    this.rootView = rootView;
    this.TvDescribe = TvDescribe;
    this.imgPlayingGif = imgPlayingGif;
    this.imgVipIcon = imgVipIcon;
    this.storyIcon = storyIcon;
    this.tvPlay = tvPlay;
    this.tvStoryName = tvStoryName;
    this.tvStoryTime = tvStoryTime;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryStoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false means the root's own layout_ attributes get no parent to
    // resolve against, and the returned view is detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryStoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater then returns the layout's own root
    // rather than the parent, and bind needs that root. The parent, when given, still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.history_story_item, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryStoryItemBinding bind(@NonNull View rootView) {
    // Look up each required view; leave the block at the first one that is missing.
    int id;
    missingId: {
      id = R.id.TvDescribe;
      TextView TvDescribe = rootView.findViewById(id);
      if (TvDescribe == null) {
        break missingId;
      }

      id = R.id.imgPlayingGif;
      ImageView imgPlayingGif = rootView.findViewById(id);
      if (imgPlayingGif == null) {
        break missingId;
      }

      id = R.id.imgVipIcon;
      ImageView imgVipIcon = rootView.findViewById(id);
      if (imgVipIcon == null) {
        break missingId;
      }

      id = R.id.storyIcon;
      ImageView storyIcon = rootView.findViewById(id);
      if (storyIcon == null) {
        break missingId;
      }

      id = R.id.tvPlay;
      TextView tvPlay = rootView.findViewById(id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tvStoryName;
      TextView tvStoryName = rootView.findViewById(id);
      if (tvStoryName == null) {
        break missingId;
      }

      id = R.id.tvStoryTime;
      TextView tvStoryTime = rootView.findViewById(id);
      if (tvStoryTime == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null. The cast requires the layout's root
      // element to be a ConstraintLayout, or it throws ClassCastException.
      return new HistoryStoryItemBinding((ConstraintLayout) rootView, TvDescribe, imgPlayingGif,
          imgVipIcon, storyIcon, tvPlay, tvStoryName, tvStoryTime);
    }
    // id still holds the ID whose lookup returned null. For example, if the first four lookups
    // succeed and tvPlay is absent, the message carries tvPlay's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
