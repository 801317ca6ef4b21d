/*
 * Binds the login_dialog layout to four TextViews: a title and three login entries. inflate builds
 * the view tree and passes the root to bind. bind resolves each child by ID in a fixed order and
 * stops at the first one missing. Callers wire click handling or text through the public final
 * fields, which refer to the same views for the life of the instance.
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

import com.rallalio.historystory.R;

public final class LoginDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView phoneLogin;

  @NonNull
  public final TextView qqLogin;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView wxLogin;

  private LoginDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView phoneLogin,
      @NonNull TextView qqLogin, @NonNull TextView title, @NonNull TextView wxLogin) {
    this.rootView = rootView;
    this.phoneLogin = phoneLogin;
    this.qqLogin = qqLogin;
    this.title = title;
    this.wxLogin = wxLogin;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate returns the inflated root itself instead of the parent, so bind
    // receives the right view. A non-null parent is required only when attachToParent is true.
    View root = inflater.inflate(R.layout.login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogBinding bind(@NonNull View rootView) {
    // Look up each required view; leave the block at the first one that is missing.
    int id;
    missingId: {
      id = R.id.phoneLogin;
      TextView phoneLogin = rootView.findViewById(id);
      if (phoneLogin == null) {
        break missingId;
      }

      id = R.id.qqLogin;
      TextView qqLogin = rootView.findViewById(id);
      if (qqLogin == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wxLogin;
      TextView wxLogin = rootView.findViewById(id);
      if (wxLogin == null) {
        break missingId;
      }

      // Every lookup succeeded. The root must be a ConstraintLayout for this cast to pass.
      return new LoginDialogBinding((ConstraintLayout) rootView, phoneLogin, qqLogin, title,
          wxLogin);
    }
    // id holds the ID that failed. For example, if phoneLogin and qqLogin exist but title does
    // not, the exception names title and wxLogin is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
