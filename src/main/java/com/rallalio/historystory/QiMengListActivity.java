/*
 * Shows one category's audio items, loaded page by page from the server for the launch extra pid,
 * below a banner header, and starts playback through the shared PlayManager singleton. initData
 * reads the extras, builds the adapter, asks for page 1 and wires the click and load-more
 * listeners. Each getData response replaces or appends rows and moves mPageIndex forward. Taps in
 * show-time builds pass a gate: a few free items, then login, then VIP. The playing row is marked
 * after play, after each page arrives and on every PlayEvent, and onDestroy releases the EventBus
 * registration and the WeChat receiver that initData set up.
 */
package com.rallalio.historystory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.liys.dialoglib.LDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.historystory.adapter.QiMentListAdapter;
import com.rallalio.historystory.bean.PlayEvent;
import com.rallalio.historystory.bean.QiMengBean;
import com.rallalio.historystory.bean.ShowFloatEvent;
import com.rallalio.historystory.databinding.ActivityStoryListBinding;
import com.rallalio.historystory.dialog.JuBaoDialog;
import com.rallalio.historystory.login.LoginActivity;
import com.rallalio.historystory.net.HttpEngine;
import com.rallalio.historystory.util.BuildConfigUtil;
import com.rallalio.historystory.util.QqUtils;
import com.rallalio.historystory.widget.PlayManager;
import com.rallalio.mylibrary.base.BaseActivity;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QiMengListActivity extends BaseActivity<ActivityStoryListBinding> {

    /**
     * Owns the loaded rows; getData fills it and play reads items from it by position.
     */
    private QiMentListAdapter qiMengAdapter;
    /**
     * Next server page to request; starts at 1 and advances only after a successful response that
     * is not the last page.
     */
    private int mPageIndex = 1;
    /**
     * Taken from the launch extra, not the server page counter; it is passed to the adapter and
     * PlayManager and decides which items are free.
     */
    private int pageIndex;
    private PlayManager playManager;
    private int pid;
    private String imgUrl;
    /**
     * Kept as a field so the click handler inside login() can dismiss the dialog it belongs to.
     */
    LDialog dialog;
    /**
     * Created in regToWx; wxLogin and the refresh receiver both use it, so regToWx must run before
     * either.
     */
    private IWXAPI api;
    /**
     * Held so onDestroy can unregister the same receiver that regToWx registered.
     */
    private BroadcastReceiver wxReceiver;

    /**
     * The extra keys written here must match the ones initData reads; a missing pid or pageIndex
     * is read back as 0.
     */
    public static void goToQiMengListActivity(Context context, String title, int pid, int pageIndex, String imgUrl) {
        Intent intent = new Intent(context, QiMengListActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("pid", pid);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("pageIndex", pageIndex);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Registered first so PlayEvents posted while the list loads already reach receiveEvent.
        EventBus.getDefault().register(this);
        playManager = PlayManager.getInstance();
        regToWx();
        pid = getIntent().getIntExtra("pid", 0);
        pageIndex = getIntent().getIntExtra("pageIndex", 0);
        imgUrl = getIntent().getStringExtra("imgUrl");
        binding.titleTv.setText(getIntent().getStringExtra("title"));

        qiMengAdapter = new QiMentListAdapter();
        // The adapter gets the same page index and image URL that the item gate and PlayManager
        // use.
        qiMengAdapter.setPageIndex(pageIndex);
        qiMengAdapter.setImgUrl(imgUrl);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(qiMengAdapter);
        qiMengAdapter.addHeaderView(getBannerView());
        // Page 1 always replaces the rows, because onSuccess calls setList when current_page is 1.
        getData(1);
        initListener();
        initLoadMore();
    }

    private void checkIsPlaying() {
        // The play index can point past the rows loaded so far, for example index 25 while only 20
        // rows exist, so it returns here and the next page load checks again.
        if (PlayManager.getInstance().getPlayIndex() >= qiMengAdapter.getData().size()) {
            return;
        }
        // A row is marked only when the player is running and its path equals this list's URL at
        // that index, so the same index from another list is not highlighted.
        if (PlayManager.getInstance().getAudioPlayer().isPlaying() && PlayManager.getInstance().getAudioPlayer().getPath().equals(qiMengAdapter.getData().get(PlayManager.getInstance().getPlayIndex()).getUrl())) {
            changeState(PlayManager.getInstance().getPlayIndex());
        }
    }

    private void showJuBaoDialog() {
        JuBaoDialog dialog = new JuBaoDialog(new JuBaoDialog.MyDialogInterface() {
            @Override
            public void sureIsClick() {
                ToastUtils.show("已举报成功");
            }

            @Override
            public void cancelIsClick() {
            }
        });
        dialog.setSureText("确认");
        dialog.setCancelButton("取消");
        dialog.show(getSupportFragmentManager(), "loginOut");
    }

    private void initListener() {
        binding.imgBack.setOnClickListener(view -> {
            finish();
        });
        // Only the tvStoryTime child view opens the dialog; taps on other child views do nothing.
        qiMengAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tvStoryTime) {
                    showJuBaoDialog();
                }
            }
        });
        qiMengAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Builds where isShowTime is false skip the gate and play every tapped item.
                if (BuildConfigUtil.isShowTime()) {
                    // On page index 0, positions 0 and 1 play at once; position 2 and any position
                    // on other pages go on to the login and VIP checks.
                    if (pageIndex == 0 && position <= 1) {
                        play(position);
                        return;
                    }

                    if (!SPUtils.isLogin(QiMengListActivity.this)) {
                        // Nothing plays after the login dialog; the user has to tap the item again
                        // once logged in.
                        login();
                        return;
                    }

                    if (SPUtils.isVip(QiMengListActivity.this)) {
                        play(position);
                    } else {
                        // A logged-in user without VIP is sent to the VIP center instead of
                        // playback.
                        startActivity(new Intent(QiMengListActivity.this, VipCenterActivity.class));
                    }
                } else {
                    play(position);
                }
            }
        });
    }

    private void play(int position) {
        // Posted before playback starts so subscribers can show the floating player.
        EventBus.getDefault().post(new ShowFloatEvent());
        // The whole loaded list goes to PlayManager together with the index, so it can look up
        // other items than the tapped one.
        playManager.setQiMengLists(qiMengAdapter.getData());
        playManager.setPlayIndex(position);
        playManager.setPageIndex(pageIndex);
        // Plays the item's server URL with false as the second argument, where StoryListActivity
        // passes true for its resource-array paths.
        playManager.playMusic(qiMengAdapter.getData().get(position).getUrl(), false);
        playManager.setPlayText(qiMengAdapter.getData().get(position).getTitle());
        // Marks the row at once instead of waiting for a PlayEvent to come back.
        changeState(position);
    }

    public void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //将应用的appID注册到微信
        registerReceiver(wxReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Bottom-anchored dialog with three sign-in options; each one starts its flow and then
     * dismisses the dialog.
     */
    private void login() {
        (dialog = LDialog.newInstance(this, R.layout.login_dialog).setGravity(Gravity.BOTTOM)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View v, LDialog dialog) {
                        switch (v.getId()) {
                            case R.id.wxLogin:
                                wxLogin();
                                QiMengListActivity.this.dialog.dismiss();
                                break;
                            case R.id.phoneLogin:
                                startActivity(new Intent(QiMengListActivity.this, LoginActivity.class));
                                QiMengListActivity.this.dialog.dismiss();
                                break;
                            case R.id.qqLogin:
                                // The QQ login result comes back through onActivityResult, which
                                // hands it to QqUtils.
                                QqUtils.getInstance().login(QiMengListActivity.this);
                                QiMengListActivity.this.dialog.dismiss();
                                break;
                        }
                    }
                }, R.id.wxLogin, R.id.phoneLogin, R.id.qqLogin)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to QqUtils so a QQ login started from login() can complete.
        QqUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送登录请求到微信
     */
    public void wxLogin() {
        // Without the WeChat app installed no request is sent; the user only sees a toast.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端！", Toast.LENGTH_LONG).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info scope; the state value is echoed back unchanged in the authorization
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    private void initLoadMore() {
        qiMengAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Auto load-more fires loadMore as soon as the footer scrolls into view.
        qiMengAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Lets load-more run even when the first page does not fill the screen.
        qiMengAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    private void loadMore() {
        // A failed request leaves mPageIndex unchanged, so a tap on the failed footer asks for the
        // same page again.
        getData(mPageIndex);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(PlayEvent playEvent) {
        changeState(playEvent.getPlayIndex());
    }


    private void changeState(int playIndex) {
        // Sets exactly one row playing and clears the rest; an index outside the list, such as -1,
        // clears all of them.
        for (int i = 0; i < qiMengAdapter.getData().size(); i++) {
            if (i == playIndex) {
                qiMengAdapter.getData().get(i).setPlaying(true);
            } else {
                qiMengAdapter.getData().get(i).setPlaying(false);
            }
        }
        // Redraws every row, since both the old and the new playing row may have changed.
        qiMengAdapter.notifyDataSetChanged();
    }

    private void goToOverlayPermissionSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 适配android 8.0系统(以上)
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        }
    }


    private View getBannerView() {
        return LayoutInflater.from(this).inflate(R.layout.story_list_banner, binding.recycleView, false);
    }

    private void getData(int pageIndex) {
        HttpEngine.getVideoList(pageIndex, pid, new BaseObserver<QiMengBean>() {
            @Override
            public void onSuccess(QiMengBean qiMengBean) {
                // current_page 1 replaces the rows, for example on the first load; any later page
                // is appended.
                if (qiMengBean.getInfo().getCurrent_page() == 1) {
                    qiMengAdapter.setList(qiMengBean.getInfo().getData());
                } else {
                    qiMengAdapter.addData(qiMengBean.getInfo().getData());
                }
                // On the last page the footer shows the end state and load-more stops asking.
                if (qiMengBean.getInfo().getCurrent_page() == qiMengBean.getInfo().getLast_page()) {
                    //加载完成
                    qiMengAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    //加载成功
                    qiMengAdapter.getLoadMoreModule().loadMoreComplete();
                    // Example: current_page 2 of last_page 5 sets mPageIndex to 3 for the next
                    // loadMore.
                    mPageIndex = qiMengBean.getInfo().getCurrent_page() + 1;
                }
                // Runs after every page, since newly appended rows may now cover the index that is
                // playing.
                checkIsPlaying();
            }

            @Override
            public void onFail(String msg) {
                // Puts the footer into the failed state; mPageIndex keeps its value.
                qiMengAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from initData are released here, so no events or broadcasts reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(wxReceiver);
    }
}
