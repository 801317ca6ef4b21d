/*
 * Binds each album item from the album-list reply to a home_item row, showing its name,
 * description text, audio count and cover image.
 */
package com.rallalio.historystory.ui.dashboard;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.rallalio.historystory.R;
import com.rallalio.historystory.bean.QiMengList;

public class QiMengAdapter extends BaseQuickAdapter<QiMengList.InfoBean.DataBean, BaseViewHolder> {

    public QiMengAdapter() {
        super(R.layout.home_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, QiMengList.InfoBean.DataBean data) {
        ShapeableImageView imgIcon = holder.getView(R.id.imgIcon);
        holder.setText(R.id.titleTv, data.getName());
        holder.setText(R.id.contentTv, data.getContent());
        // The count is joined with the 个音频 suffix, so a count of 12 shows as 12个音频.
        holder.setText(R.id.countTv, data.getCount()+"个音频");
        // Glide shows the placeholder until the cover loads into the row's recycled image view.
        Glide.with(getContext()).load(data.getImage())
                .placeholder(R.mipmap.place_holder)
                .into(imgIcon);

    }
}
