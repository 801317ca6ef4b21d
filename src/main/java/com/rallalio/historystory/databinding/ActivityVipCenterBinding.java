/*
 * Maps the activity_vip_center layout to typed fields, either by inflating it or by wrapping a
 * view that is already inflated, so VipCenterActivity can reach its pay buttons, plan list and
 * back control directly. Both inflate overloads end in bind, which fills every field or throws, so
 * no field of a returned instance is null.
 */
package com.rallalio.historystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rallalio.historystory.R;

/**
 * Typed references to the views in activity_vip_center. All six are required, and bind throws
 * naming the first one missing.
 */
public final class ActivityVipCenterBinding implements ViewBinding {
  /**
   * Reached only through getRoot, not as a public field like the other views.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAliPay;

  @NonNull
  public final Button btnWxPay;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvChoosePlan;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityVipCenterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAliPay,
      @NonNull Button btnWxPay, @NonNull RecyclerView recycleView, @NonNull TextView titleTv,
      @NonNull TextView tvBack, @NonNull TextView tvChoosePlan) {
    this.rootView = rootView;
    this.btnAliPay = btnAliPay;
    this.btnWxPay = btnWxPay;
    this.recycleView = recycleView;
    this.titleTv = titleTv;
    this.tvBack = tvBack;
    this.tvChoosePlan = tvChoosePlan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true: parent only supplies the LayoutParams
    // here, and the addView below attaches the view once.
    View root = inflater.inflate(R.layout.activity_vip_center, parent, false);
    if (attachToParent) {
      // parent is @Nullable, so passing attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipCenterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order: btnAliPay, btnWxPay, recycleView, titleTv, tvBack, tvChoosePlan.
    // The first null one ends the block.
    missingId: {
      id = R.id.btnAliPay;
      Button btnAliPay = rootView.findViewById(R.id.btnAliPay);
      if (btnAliPay == null) {
        break missingId;
      }

      id = R.id.btnWxPay;
      Button btnWxPay = rootView.findViewById(R.id.btnWxPay);
      if (btnWxPay == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(R.id.titleTv);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = rootView.findViewById(R.id.tvBack);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvChoosePlan;
      TextView tvChoosePlan = rootView.findViewById(R.id.tvChoosePlan);
      if (tvChoosePlan == null) {
        break missingId;
      }

      // The cast requires the root of activity_vip_center to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ActivityVipCenterBinding((ConstraintLayout) rootView, btnAliPay, btnWxPay,
          recycleView, titleTv, tvBack, tvChoosePlan);
    }
    // If, for example, tvBack is missing, id still holds R.id.tvBack, and the message ends with
    // that id's full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
