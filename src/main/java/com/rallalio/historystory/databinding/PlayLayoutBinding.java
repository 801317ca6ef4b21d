/*
 * Binds the play_layout player controls to typed fields: four ImageViews, a MarqueeTextView title,
 * a SeekBar and a total-time TextView. inflate builds the tree from the layout resource and passes
 * its root to bind. bind resolves the seven children by ID in order and builds the instance,
 * throwing on the first one absent. Callers then drive playback display through the public final
 * fields, which stay tied to one view tree.
 */
package com.rallalio.historystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rallalio.historystory.R;
import com.rallalio.historystory.widget.MarqueeTextView;

public final class PlayLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pauseImg;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView playNext;

  @NonNull
  public final ImageView playPre;

  @NonNull
  public final MarqueeTextView playTitle;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final TextView totalTimeTv;

  private PlayLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView pauseImg,
      @NonNull ImageView playIcon, @NonNull ImageView playNext, @NonNull ImageView playPre,
      @NonNull MarqueeTextView playTitle, @NonNull SeekBar progress, @NonNull TextView totalTimeTv) {
    this.rootView = rootView;
    this.pauseImg = pauseImg;
    this.playIcon = playIcon;
    this.playNext = playNext;
    this.playPre = playPre;
    this.playTitle = playTitle;
    this.progress = progress;
    this.totalTimeTv = totalTimeTv;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, which bind needs, and the parent
    // only supplies layout params. Adding the root to the parent afterwards requires the parent to
    // be non-null.
    View root = inflater.inflate(R.layout.play_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayLayoutBinding bind(@NonNull View rootView) {
    // Look up each required view; leave the block at the first one that is missing.
    int id;
    missingId: {
      id = R.id.pauseImg;
      ImageView pauseImg = rootView.findViewById(id);
      if (pauseImg == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.playNext;
      ImageView playNext = rootView.findViewById(id);
      if (playNext == null) {
        break missingId;
      }

      id = R.id.playPre;
      ImageView playPre = rootView.findViewById(id);
      if (playPre == null) {
        break missingId;
      }

      id = R.id.playTitle;
      // findViewById is generic, so if the view with this ID is not a MarqueeTextView, the
      // assignment throws ClassCastException instead of breaking out.
      MarqueeTextView playTitle = rootView.findViewById(id);
      if (playTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      // The same applies here: the ID must refer to a SeekBar or the assignment fails with
      // ClassCastException.
      SeekBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.totalTimeTv;
      TextView totalTimeTv = rootView.findViewById(id);
      if (totalTimeTv == null) {
        break missingId;
      }

      // All seven views resolved. The cast needs a ConstraintLayout root.
      return new PlayLayoutBinding((ConstraintLayout) rootView, pauseImg, playIcon, playNext,
          playPre, playTitle, progress, totalTimeTv);
    }
    // Because id is reassigned before each lookup, it names the view that broke out. For example,
    // a missing progress reports progress after five successful lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
