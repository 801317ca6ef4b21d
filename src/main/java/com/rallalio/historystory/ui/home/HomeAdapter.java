/*
 * Binds each locally built HomeBean to an image_item grid cell with its cover and title.
 */
package com.rallalio.historystory.ui.home;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.rallalio.historystory.R;
import com.rallalio.historystory.bean.HomeBean;

public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {
    public HomeAdapter() {
        super(R.layout.image_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeBean homeBean) {
        ShapeableImageView imgIcon = holder.getView(R.id.imgIcon);
        // getDrawableImg returns a drawable resource id, which is set directly as the view's
        // background rather than loaded through Glide.
        imgIcon.setBackgroundResource(homeBean.getDrawableImg());
        holder.setText(R.id.titleTv, homeBean.getTitle());
    }
}
