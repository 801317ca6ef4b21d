/*
 * Binds the image_item layout to one ShapeableImageView and one TextView under a ConstraintLayout
 * root. inflate creates the tree and delegates to bind, which finds both children by ID and builds
 * the instance, or throws if either is absent.
 */
package com.rallalio.historystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallalio.historystory.R;

public final class ImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgIcon;

  @NonNull
  public final TextView titleTv;

  private ImageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView imgIcon,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.titleTv = titleTv;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the return value as the layout root even when a parent is given.
    // Attaching is then done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    // Look up each required view; leave the block at the first one that is missing.
    int id;
    missingId: {
      id = R.id.imgIcon;
      ShapeableImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Both views were found. The root cast throws ClassCastException if the layout root is a
      // different type.
      return new ImageItemBinding((ConstraintLayout) rootView, imgIcon, titleTv);
    }
    // If imgIcon is missing, id is still imgIcon's ID and titleTv is never looked up, so only the
    // first absent view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
