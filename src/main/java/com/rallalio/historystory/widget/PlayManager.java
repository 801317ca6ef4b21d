/*
 * Drives one floating player window shown over the app: a draggable XToast at the top of the
 * screen with a spinning cover, a seek bar, a title, and previous, pause and next controls, all
 * bound to the shared AudioPlayer. Callers load either a local playlist (parallel audio paths and
 * titles) or a network list, set playIndex and pageIndex, show the window, and then call
 * playMusic. The window must be shown first because playMusic and the track moves use the views
 * that initView looks up. Button taps and track completion move playIndex with wrap-around, update
 * the title and post a PlayEvent carrying the new index. Free playback on page 0 is limited to the
 * first positions, and other tracks are held behind login and VIP checks read through SPUtils.
 */
package com.rallalio.historystory.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hjq.xtoast.XToast;
import com.rallalio.historystory.App;
import com.rallalio.historystory.R;
import com.rallalio.historystory.VipCenterActivity;
import com.rallalio.historystory.bean.LoginEvent;
import com.rallalio.historystory.bean.PlayEvent;
import com.rallalio.historystory.bean.QiMengBean;
import com.rallalio.historystory.bean.StoryListBean;
import com.rallalio.historystory.util.BuildConfigUtil;
import com.rallalio.historystory.util.TimeUtil;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayManager {

    /**
     * Loaded once per window in initView. It is restarted on the cover whenever a track starts or
     * resumes, and clearing it from the cover is how a pause is shown.
     */
    private Animation rotateAnimation;
    /**
     * Built at most once by either showPlayDialog overload; while it is non-null, further show
     * calls do nothing, so the views found in initView stay the ones the controls use.
     */
    private XToast playDialog;
    /**
     * Created lazily under the class lock in getInstance and cleared by releaseManager, so the
     * next getInstance after a release builds a new manager.
     */
    private static PlayManager instance;
    private AudioPlayer audioPlayer;
    private SeekBar seekBar;
    private ImageView pauseImg;
    private ImageView playNext;
    private ImageView playPre;
    private ImageView playIcon;
    private TextView totalTimeTv;
    /**
     * Read with the same index as localAudio, so it must hold at least as many entries as
     * localAudio.
     */
    private List<StoryListBean> localTitles;
    private List<String> localAudio;
    private MarqueeTextView playTitle;
    /**
     * Each entry supplies both the URL passed to playMusic and the title shown in the window.
     */
    private List<QiMengBean.InfoBean.DataBean> qiMengLists;


    private boolean isLocal;//true表示播放本地 false表示播放祈梦网络
    //列表播放索引
    private int playIndex;
    //页面索引
    private int pageIndex;

    public void setQiMengLists(List<QiMengBean.InfoBean.DataBean> qiMengLists) {
        this.qiMengLists = qiMengLists;
    }



    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private PlayManager(){
        audioPlayer = AudioPlayer.getPlayer();
    }

    public synchronized static PlayManager getInstance() {
        if (instance == null) {
            instance = new PlayManager();
        }
        return instance;
    }

    public AudioPlayer getAudioPlayer(){
        return audioPlayer;
    }

    public void setLocalTitles(List<StoryListBean> localTitles) {
        this.localTitles = localTitles;
    }


    public void setLocalAudio(List<String> localAudio) {
        this.localAudio = localAudio;
    }


    public void setPlayIndex(int index) {
        playIndex = index;
    }

    public int getPlayIndex() {
        return playIndex;
    }


    /**
     * Set only by the Activity overload of showPlayDialog. It is the context for VIP checks on
     * completion and for opening VipCenterActivity.
     */
    private Activity activity;

    /**
     * Builds the window with the application context and leaves activity as it was.
     */
    public void showPlayDialog(){
        if (playDialog == null) {
            playDialog = new XToast<>(App.getInstance())
                    .setView(R.layout.play_layout)
                    .setDuration(Integer.MAX_VALUE)
                    .setGravity(Gravity.TOP)
                    .setDraggable()
                    .setAnimStyle(android.R.style.Animation_Translucent)
                    .setOutsideTouchable(true);
            initView();
            playDialog.show();
        }
    }

    /**
     * Records the activity on every call, even when the window already exists, so the most recent
     * caller is the one that opens the VIP screen.
     */
    public void showPlayDialog(Activity activity){
        this.activity = activity;
        if (playDialog == null) {
            playDialog = new XToast<>(activity)
                    .setView(R.layout.play_layout)
                    .setDuration(Integer.MAX_VALUE)
                    .setGravity(Gravity.TOP)
                    .setDraggable()
                    .setAnimStyle(android.R.style.Animation_Translucent)
                    .setOutsideTouchable(true);
            initView();
            playDialog.show();
        }
    }

    /**
     * Must run right after playDialog is built, because every later method uses the view fields
     * found here.
     */
    private void initView(){
        playIcon = playDialog.findViewById(R.id.playIcon);
        pauseImg = playDialog.findViewById(R.id.pauseImg);
        playNext = playDialog.findViewById(R.id.playNext);
        playPre = playDialog.findViewById(R.id.playPre);
        totalTimeTv = playDialog.findViewById(R.id.totalTimeTv);
        seekBar = playDialog.findViewById(R.id.progress);
        playTitle = playDialog.findViewById(R.id.playTitle);
        // A linear interpolator keeps the spin at a steady speed instead of easing in and out on
        // each turn.
        rotateAnimation = AnimationUtils.loadAnimation(App.getInstance(), R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the user releases the thumb, so a drag does not trigger a seek at
            // every step; progress uses the same units as the duration given to setMax.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                audioPlayer.seekTo(seekBar.getProgress());
            }
        });

        // The gating below applies only when BuildConfigUtil.isShowTime() is true; otherwise next
        // always plays.
        playNext.setOnClickListener(v -> {
            Log.e("mxyang","pageIndex->" + pageIndex);
            Log.e("mxyang","playIndex->" + playIndex);
            if (BuildConfigUtil.isShowTime()) {
                // On page 0 only the move from index 0 to 1 is free. For example, at playIndex 0 a
                // tap plays index 1 at once, while at playIndex 1 it needs a logged-in VIP.
                if (pageIndex == 0){
                    if (playIndex < 1){
                        playNext();
                    } else {
                        // Without a login, a LoginEvent is posted and nothing plays. Login is
                        // checked before VIP, so a logged-out user never reaches the VIP screen.
                        if (!SPUtils.isLogin(App.getInstance())) {
                            EventBus.getDefault().post(new LoginEvent());
                            return;
                        }

                        if(SPUtils.isVip(App.getInstance())) {
                            playNext();
                        } else {
                            ToastUtils.show("需要会员才能播放");
                            activity.startActivity(new Intent(activity, VipCenterActivity.class));
                        }
                    }
                } else {
                    // Pages other than 0 have no free tracks: every next tap needs login and VIP.
                    if (!SPUtils.isLogin(App.getInstance())) {
                        EventBus.getDefault().post(new LoginEvent());
                        return;
                    }

                    if(SPUtils.isVip(App.getInstance())) {
                        playNext();
                    } else {
                        ToastUtils.show("需要会员才能播放");
                        activity.startActivity(new Intent(activity, VipCenterActivity.class));
                    }
                }
            } else {
                playNext();
            }
        });
        playPre.setOnClickListener(v -> {
            if (BuildConfigUtil.isShowTime()) {
                if (pageIndex == 0){
                    // The bound is 2 because previous moves down. From playIndex 1 it lands on the
                    // free index 0, while from 2 or higher it needs membership.
                    if (playIndex < 2){
                        playPre();
                    } else {
                        if (!SPUtils.isLogin(App.getInstance())) {
                            EventBus.getDefault().post(new LoginEvent());
                            return;
                        }

                        if(SPUtils.isVip(App.getInstance())) {
                            playPre();
                        } else {
                            ToastUtils.show("需要会员才能播放");
                            activity.startActivity(new Intent(activity, VipCenterActivity.class));
                        }
                    }
                } else {
                    if (!SPUtils.isLogin(App.getInstance())) {
                        EventBus.getDefault().post(new LoginEvent());
                        return;
                    }

                    if(SPUtils.isVip(App.getInstance())) {
                        playPre();
                    } else {
                        ToastUtils.show("需要会员才能播放");
                        activity.startActivity(new Intent(activity, VipCenterActivity.class));
                    }
                }
            } else {
                playPre();
            }
        });

        // The button's selected state marks a pause; each tap flips it, pauses or resumes the
        // player, and stops or restarts the spin.
        pauseImg.setOnClickListener(v -> {
            if (pauseImg.isSelected()){
                pauseImg.setSelected(false);
                audioPlayer.resume();
                playIcon.startAnimation(rotateAnimation);
            } else {
                pauseImg.setSelected(true);
                audioPlayer.pause();
                playIcon.clearAnimation();
            }
        });

        // The cover starts spinning as soon as the window appears.
        playIcon.startAnimation(rotateAnimation);
    }

    private void playPre(){
        // At the first item it only shows a toast; previous never wraps around to the end.
        if (playIndex == 0){
            ToastUtils.show("已经是第一个啦");
            return;
        }
        playIcon.startAnimation(rotateAnimation);
        playIndex --;
        if (isLocal) {
            if (playIndex >= localAudio.size()) {
                playIndex = 0;
            }
            playMusic(localAudio.get(playIndex), true);
            setPlayText(localTitles.get(playIndex).getTitle());

        } else{
            if (playIndex >= qiMengLists.size()) {
                playIndex = 0;
            }
            playMusic(qiMengLists.get(playIndex).getUrl(), false);
            setPlayText(qiMengLists.get(playIndex).getTitle());
        }
        // Subscribers get the new index so that lists elsewhere can follow the current item.
        EventBus.getDefault().post(new PlayEvent(playIndex));
    }

    private void playNext(){
        playIcon.startAnimation(rotateAnimation);
        // The index is advanced before the bounds check. For a list of 3, index 2 becomes 3 and
        // then wraps to 0.
        playIndex ++;
        if (isLocal) {
            if (playIndex >= localAudio.size()) {
                playIndex = 0;
            }
            playMusic(localAudio.get(playIndex), true);
            setPlayText(localTitles.get(playIndex).getTitle());

        } else{
            if (playIndex >= qiMengLists.size()) {
                playIndex = 0;
            }
            playMusic(qiMengLists.get(playIndex).getUrl(), false);
            setPlayText(qiMengLists.get(playIndex).getTitle());
        }
        EventBus.getDefault().post(new PlayEvent(playIndex));
    }

    /**
     * Records whether the path is local, replaces the current playback, resets the controls to
     * playing and installs a new callback for this track.
     */
    public void playMusic(String musicPath, boolean isLocal) {
        this.isLocal = isLocal;

        // Releasing first ends the previous track before the new path plays on the same player.
        audioPlayer.release();
        audioPlayer.play(musicPath);
        // Unselected means playing, matching the pause button's toggle.
        pauseImg.setSelected(false);
        playIcon.startAnimation(rotateAnimation);


        audioPlayer.setAudioCallback(new AudioPlayer.AudioCallback() {
            @Override
            public void playTrial() {

            }

            @Override
            public void playDuration(int duration) {
                Log.e("mxyang", "duration->" + duration);
                // The seek bar's maximum is the track duration, so its progress maps straight to
                // positions for seekTo.
                seekBar.setMax(duration);
                totalTimeTv.setText(TimeUtil.getTime(duration));
            }

            @Override
            public void playProgress(int progress, int duration) {
                seekBar.setProgress(progress);
            }

            @Override
            public void playComplete() {
                // Auto-advance follows the next button's page 0 rule, but it checks only VIP, not
                // login, and does not consult BuildConfigUtil.isShowTime(). Here, isLocal is the
                // parameter captured for this track.
                if (pageIndex == 0) {
                    if (playIndex < 1) {
                        playIndex++;
                        // 播放到列表末尾后回到第一个
                        if (playIndex >= (isLocal ? localAudio.size() : qiMengLists.size())) {
                            playIndex = 0;
                        }
                        if (isLocal) {
                            playMusic(localAudio.get(playIndex), true);
                            setPlayText(localTitles.get(playIndex).getTitle());

                        } else {
                            playMusic(qiMengLists.get(playIndex).getUrl(), false);
                            setPlayText(qiMengLists.get(playIndex).getTitle());
                        }
                        EventBus.getDefault().post(new PlayEvent(playIndex));
                        return;
                    } else {
                        // For a non-VIP user, playback stops after the track and the VIP center
                        // opens instead of advancing.
                        if(SPUtils.isVip(activity)) {
                            playIndex++;
                            if (playIndex >= (isLocal ? localAudio.size() : qiMengLists.size())) {
                                playIndex = 0;
                            }
                            if (isLocal) {
                                playMusic(localAudio.get(playIndex), true);
                                setPlayText(localTitles.get(playIndex).getTitle());

                            } else {
                                playMusic(qiMengLists.get(playIndex).getUrl(), false);
                                setPlayText(qiMengLists.get(playIndex).getTitle());
                            }
                            EventBus.getDefault().post(new PlayEvent(playIndex));
                        } else {
                            activity.startActivity(new Intent(activity, VipCenterActivity.class));
                        }
                    }
                } else {
                    if(SPUtils.isVip(activity)) {
                        playIndex++;
                        if (playIndex >= (isLocal ? localAudio.size() : qiMengLists.size())) {
                            playIndex = 0;
                        }
                        if (isLocal) {
                            playMusic(localAudio.get(playIndex), true);
                            setPlayText(localTitles.get(playIndex).getTitle());

                        } else {
                            playMusic(qiMengLists.get(playIndex).getUrl(), false);
                            setPlayText(qiMengLists.get(playIndex).getTitle());
                        }
                        EventBus.getDefault().post(new PlayEvent(playIndex));
                    } else {
                        activity.startActivity(new Intent(activity, VipCenterActivity.class));
                    }
                }

            }

            @Override
            public void playError(String msg) {

            }
        });
    }

    /**
     * Requires initView to have run, since playTitle is set only there.
     */
    public void setPlayText(String title){
        playTitle.setText(title);
    }

    /**
     * Cancels the window but leaves playDialog set.
     */
    public void dismissPlayDialog(){
        if (playDialog != null){
            playDialog.cancel();
        }
    }

    /**
     * Clearing the static reference makes getInstance build a new manager next time. This instance
     * still dismisses its window and releases the shared player.
     */
    public void releaseManager(){
        if (instance != null){
            instance = null;
        }
        dismissPlayDialog();
        audioPlayer.release();
    }

}
