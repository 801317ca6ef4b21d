/*
 * Binds StoryListBean rows into the same history_story_item layout, showing the title, a VIP
 * badge, and either an animated playing image or a play label. The adapter stores an audio list
 * passed in at construction and a position value set by the caller. convert reads only position,
 * while the audio list is just kept and handed back through its accessors. The VIP badge is hidden
 * for the first two rows, and only while position is 0.
 */
package com.rallalio.historystory.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.historystory.R;
import com.rallalio.historystory.bean.StoryListBean;

import java.util.List;

public class StoryListAdapter extends BaseQuickAdapter<StoryListBean, BaseViewHolder> {

    /**
     * Stored and exposed through its accessors, but convert never reads it.
     */
    private List<String> audioList;
    /**
     * A value set by the caller, not the position of a row; convert only compares it with 0.
     */
    private int position;


    public StoryListAdapter(List<String> audioList) {
        super(R.layout.history_story_item);
        this.audioList = audioList;
        // Taps on the story time view reach the child click listener.
        addChildClickViewIds(R.id.tvStoryTime);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<String> audioList) {
        this.audioList = audioList;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryListBean storyListBeans) {
        baseViewHolder.setText(R.id.tvStoryName, storyListBeans.getTitle());
        ImageView imgPlayingGif = baseViewHolder.getView(R.id.imgPlayingGif);
        ImageView imgVIPIcon = baseViewHolder.getView(R.id.imgVipIcon);
        TextView tvPlay = baseViewHolder.getView(R.id.tvPlay);
        Glide.with(getContext()).load(R.drawable.play_gif).into(imgPlayingGif);



        // Example: with position 0, items 0 and 1 hide the badge and item 2 shows it; any other
        // position shows the badge on every row.
        if (getItemPosition(storyListBeans) <= 1 && position==0) {
            imgVIPIcon.setVisibility(View.GONE);
        } else {
            imgVIPIcon.setVisibility(View.VISIBLE);
        }

        // Both views are set in each branch because a reused holder would otherwise keep the last
        // row's state.
        if (storyListBeans.isPlaying()) {
            imgPlayingGif.setVisibility(View.VISIBLE);
            tvPlay.setVisibility(View.GONE);
        } else {
            imgPlayingGif.setVisibility(View.GONE);
            tvPlay.setVisibility(View.VISIBLE);
        }
    }
}
