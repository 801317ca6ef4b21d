/*
 * Binds each QiMengBean DataBean row into the history_story_item layout for a RecyclerView list
 * that supports loading more pages. The caller sets pageIndex and imgUrl, and convert reads both
 * each time a row is bound, so rows already on screen only change when they are bound again. Each
 * row shows its title, the one cover image from imgUrl, a VIP badge, and either an animated
 * playing image or a play label, depending on the bean's playing flag.
 */
package com.rallalio.historystory.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.historystory.R;
import com.rallalio.historystory.bean.QiMengBean;

public class QiMentListAdapter extends BaseQuickAdapter<QiMengBean.InfoBean.DataBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Page value set by the caller; convert only checks whether it is 0, which hides the VIP badge
     * on the first two rows.
     */
    private int pageIndex;
    /**
     * One cover URL shared by every row rather than a per-item image.
     */
    private String imgUrl;


    public QiMentListAdapter() {
        super(R.layout.history_story_item);
        // Taps on the story time view go to the adapter's child click listener and not to the row
        // click listener.
        addChildClickViewIds(R.id.tvStoryTime);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QiMengBean.InfoBean.DataBean storyListBeans) {
        baseViewHolder.setText(R.id.tvStoryName, storyListBeans.getTitle());
        ImageView imgPlayingGif = baseViewHolder.getView(R.id.imgPlayingGif);
        ImageView imgVIPIcon = baseViewHolder.getView(R.id.imgVipIcon);
        ImageView storyIcon = baseViewHolder.getView(R.id.storyIcon);
        TextView tvPlay = baseViewHolder.getView(R.id.tvPlay);
        Glide.with(getContext()).load(R.drawable.play_gif).into(imgPlayingGif);
        // Glide shows the placeholder until the shared cover image has loaded.
        Glide.with(getContext()).load(getImgUrl()).placeholder(R.mipmap.place_holder).into(storyIcon);


        // Example: with pageIndex 0, items at positions 0 and 1 hide the badge and position 2
        // shows it; with pageIndex 1, every row shows it.
        if (pageIndex == 0 && getItemPosition(storyListBeans) <= 1) {
            imgVIPIcon.setVisibility(View.GONE);
        } else {
            imgVIPIcon.setVisibility(View.VISIBLE);
        }

        // Both branches set both views because recycled holders keep the visibility from their
        // previous row.
        if (storyListBeans.isPlaying()) {
            imgPlayingGif.setVisibility(View.VISIBLE);
            tvPlay.setVisibility(View.GONE);
        } else {
            imgPlayingGif.setVisibility(View.GONE);
            tvPlay.setVisibility(View.VISIBLE);
        }
    }
}
