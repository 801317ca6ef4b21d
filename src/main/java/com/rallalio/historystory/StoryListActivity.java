/*
 * Lists stories built from two string-array resources whose IDs arrive as launch extras: one of
 * titles and one of audio paths, matched by index. initRecycleView builds the adapter around the
 * audio list and fills it with one row per title. play hands both lists and the tapped index to
 * the shared PlayManager. Taps pass the same free, login and VIP gate as in QiMengListActivity.
 * The playing row follows PlayEvents from EventBus, and a WeChat refresh receiver lives from
 * initData until onDestroy.
 */
package com.rallalio.historystory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.liys.dialoglib.LDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.historystory.adapter.StoryListAdapter;
import com.rallalio.historystory.bean.PlayEvent;
import com.rallalio.historystory.bean.ShowFloatEvent;
import com.rallalio.historystory.bean.StoryListBean;
import com.rallalio.historystory.databinding.ActivityStoryListBinding;
import com.rallalio.historystory.dialog.JuBaoDialog;
import com.rallalio.historystory.login.LoginActivity;
import com.rallalio.historystory.util.BuildConfigUtil;
import com.rallalio.historystory.util.QqUtils;
import com.rallalio.historystory.widget.PlayManager;
import com.rallalio.mylibrary.base.BaseActivity;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryListActivity extends BaseActivity<ActivityStoryListBinding> {

    private StoryListAdapter storyListAdapter;
    /**
     * Audio paths set by getAudioData; index i must be the audio for title row i.
     */
    private List<String> audioList;
    private PlayManager playManager;
    /**
     * Taken from the "position" extra; it decides which items are free and is passed to the
     * adapter and PlayManager.
     */
    private int pagePosition;
    LDialog dialog;
    private IWXAPI api;
    private BroadcastReceiver wxReceiver;

    /**
     * resource and audioResource are string-array resource IDs; the two arrays must list their
     * items in the same order.
     */
    public static void gotoStoryListActivity(Context context, String title, int resource, int audioResource, int position) {
        Intent intent = new Intent(context, StoryListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("resource", resource);
        intent.putExtra("position", position);
        intent.putExtra("audioResource", audioResource);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Registered before the list is built so PlayEvents already reach receiveEvent.
        EventBus.getDefault().register(this);
        regToWx();
        binding.titleTv.setText(getIntent().getStringExtra("title"));
        pagePosition = getIntent().getIntExtra("position", 0);
        playManager = PlayManager.getInstance();
        // Builds the adapter and loads both arrays, so audioList is set from here on.
        initRecycleView();
        getData();
        getAudioData();
        // Needs the filled adapter and audioList, so it runs after initRecycleView.
        checkIsPlaying();
        initListener();
    }

    private void initListener() {
        binding.imgBack.setOnClickListener(view -> {
            finish();
        });
        storyListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tvStoryTime) {
                    showJuBaoDialog();
                }
            }
        });

        storyListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Outside show-time builds every tap plays directly.
                if (BuildConfigUtil.isShowTime()) {
                    // With pagePosition 0, rows 0 and 1 are free; any other row needs login and
                    // then VIP.
                    if (pagePosition == 0 && position <= 1) {
                        play(position);
                        return;
                    }

                    if (!SPUtils.isLogin(StoryListActivity.this)) {
                        // The login dialog does not play anything; the item must be tapped again
                        // afterwards.
                        login();
                        return;
                    }

                    if (SPUtils.isVip(StoryListActivity.this)) {
                        play(position);
                    } else {
                        startActivity(new Intent(StoryListActivity.this, VipCenterActivity.class));
                    }
                } else {
                    play(position);
                }
            }
        });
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

    private void play(int position) {
        EventBus.getDefault().post(new ShowFloatEvent());
        // Titles and audio paths go to PlayManager as two separate lists that share the same
        // index.
        playManager.setLocalTitles(storyListAdapter.getData());
        playManager.setLocalAudio(audioList);
        playManager.setPlayIndex(position);
        playManager.setPageIndex(pagePosition);
        // Plays the resource-array path with true as the second argument.
        playManager.playMusic(audioList.get(position), true);
        Log.e("player_debug", audioList.get(position));
        playManager.setPlayText(storyListAdapter.getData().get(position).getTitle());
        // Marks the row at once instead of waiting for a PlayEvent.
        changePlayState(position);
    }

    private void checkIsPlaying() {
        // The play index may belong to a longer list, as in QiMengListActivity.
        if (PlayManager.getInstance().getPlayIndex() >= audioList.size()) {
            return;
        }
        // Marks the row only when the running player's path equals this list's audio path at the
        // play index.
        if (PlayManager.getInstance().getAudioPlayer().isPlaying() && PlayManager.getInstance().getAudioPlayer().getPath().equals(audioList.get(PlayManager.getInstance().getPlayIndex()))) {
            changePlayState(PlayManager.getInstance().getPlayIndex());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(PlayEvent playEvent) {
        Log.e("player_debug", "eventBus->" + playEvent.getPlayIndex());
        changePlayState(playEvent.getPlayIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePlayState(int playIndex) {
        // Leaves exactly one row playing; an index outside the list clears all rows.
        for (int i = 0; i < storyListAdapter.getData().size(); i++) {
            if (i == playIndex) {
                storyListAdapter.getData().get(i).setPlaying(true);
            } else {
                storyListAdapter.getData().get(i).setPlaying(false);
            }
        }
        storyListAdapter.notifyDataSetChanged();
    }

    private void initRecycleView() {
        // getAudioData sets audioList as a side effect and returns it to the adapter.
        storyListAdapter = new StoryListAdapter(getAudioData());
        storyListAdapter.setPosition(pagePosition);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(storyListAdapter);
        // The header is added before the rows, and setList keeps it in place.
        storyListAdapter.addHeaderView(getBannerView());
        storyListAdapter.setList(getData());
    }

    private List<StoryListBean> getData() {
        // A missing "resource" extra gives ID 0, and getStringArray then throws
        // Resources.NotFoundException.
        List<String> titles = Arrays.asList(getResources().getStringArray(getIntent().getIntExtra("resource", 0)));
        List<StoryListBean> storyListBeans = new ArrayList<>();
        // One row per title, in array order, which must match the audio array.
        for (int i = 0; i < titles.size(); i++) {
            storyListBeans.add(new StoryListBean(titles.get(i)));
        }
        return storyListBeans;
    }

    private List<String> getAudioData() {
        // Arrays.asList gives a fixed-size list over the resource array; the same missing-extra
        // rule as for titles applies.
        audioList = Arrays.asList(getResources().getStringArray(getIntent().getIntExtra("audioResource", 0)));
        Log.e("player_debug", "audioList size->" + audioList.size());
        return audioList;
    }

    private View getBannerView() {
        return LayoutInflater.from(this).inflate(R.layout.story_list_banner, binding.recycleView, false);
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


    public void regToWx() {
        // api must exist before wxLogin or the receiver run, which is why initData calls this
        // first.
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
     * Bottom-anchored login choices; each option starts its flow, then closes the dialog through
     * the field.
     */
    private void login() {
        (dialog = LDialog.newInstance(this, R.layout.login_dialog).setGravity(Gravity.BOTTOM)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View v, LDialog dialog) {
                        switch (v.getId()) {
                            case R.id.wxLogin:
                                wxLogin();
                                StoryListActivity.this.dialog.dismiss();
                                break;
                            case R.id.phoneLogin:
                                startActivity(new Intent(StoryListActivity.this, LoginActivity.class));
                                StoryListActivity.this.dialog.dismiss();
                                break;
                            case R.id.qqLogin:
                                // The QQ result arrives through onActivityResult, which forwards
                                // it to QqUtils.
                                QqUtils.getInstance().login(StoryListActivity.this);
                                StoryListActivity.this.dialog.dismiss();
                                break;
                        }
                    }
                }, R.id.wxLogin, R.id.phoneLogin, R.id.qqLogin)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets a QQ login started from login() finish.
        QqUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送登录请求到微信
     */
    public void wxLogin() {
        // If WeChat is not installed, only a toast appears and no request goes out.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端！", Toast.LENGTH_LONG).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The response echoes this state value back unchanged.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregisters the receiver from regToWx; it is registered only once per activity instance.
        unregisterReceiver(wxReceiver);
    }
}
