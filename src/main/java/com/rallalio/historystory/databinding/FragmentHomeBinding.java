/*
 * Binds fragment_home to typed fields for juBao and recycleView, either by inflating the layout or
 * by wrapping a view that is already inflated. Both inflate overloads end in bind, which returns
 * only when each view is found and otherwise throws, naming the missing id.
 */
package com.rallalio.historystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rallalio.historystory.R;

/**
 * Holds the root, juBao and recycleView of R.layout.fragment_home; all are non-null once bind
 * returns.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView juBao;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Private, so instances come only from bind, after both views have been checked for null.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView juBao,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.juBao = juBao;
    this.recycleView = recycleView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout params fit parent; attaching is done separately.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only once root is already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Look up each required view; leave the block at the first one that is missing.
    int id;
    missingId: {
      id = R.id.juBao;
      // findViewById searches root and all its descendants, and it matches root itself if root
      // carries this id.
      TextView juBao = rootView.findViewById(id);
      if (juBao == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // The cast requires the root of fragment_home to be a ConstraintLayout; any other root
      // throws ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, juBao, recycleView);
    }
    // id always holds the id of the lookup that failed: if recycleView is missing, the earlier
    // juBao id has already been overwritten.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
