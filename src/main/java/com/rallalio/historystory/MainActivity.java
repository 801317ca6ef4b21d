/*
 * Hosts the bottom-navigation tabs through a custom state-keeping navigator, and links the
 * activity to EventBus and the WeChat SDK in onCreate, unlinking them in onDestroy. While the
 * agreement URLs load in the background, a first launch shows a consent dialog whose two link
 * spans open those URLs. Cancelling the dialog closes the activity, and agreeing clears the
 * first-open flag. EventBus events show the floating player or a login sheet that offers WeChat,
 * phone or QQ sign-in. Back requires two presses within two seconds.
 */
package com.rallalio.historystory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.xtoast.XToast;
import com.liys.dialoglib.LDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.historystory.bean.LoginEvent;
import com.rallalio.historystory.bean.ShowFloatEvent;
import com.rallalio.historystory.databinding.ActivityMainBinding;
import com.rallalio.historystory.dialog.UserAgreementDialog;
import com.rallalio.historystory.login.LoginActivity;
import com.rallalio.historystory.net.HttpEngine;
import com.rallalio.historystory.util.AdView;
import com.rallalio.historystory.util.MyKeepStateNavigator;
import com.rallalio.historystory.util.QqUtils;
import com.rallalio.historystory.widget.PlayManager;
import com.rallalio.mylibrary.bean.AgreeMentResponse;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.net.util.NetWorkUtil;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {
    private ActivityMainBinding binding;
    private IWXAPI api;
    private BroadcastReceiver wxReceiver;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint, because the current time minus 0 is far more than 2000.
     */
    private long firstTime = 0;
    LDialog dialog;
    private XToast playDialog;
    /**
     * Both agreement URLs stay null until getAgreementInfo succeeds, and a failed request leaves
     * them unchanged.
     */
    private String privacyPolicy;
    private String userAgreement;
    private UserAgreementDialog customerDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registration is paired with the unregister in onDestroy, so subscriber methods only
        // receive events while the activity exists.
        EventBus.getDefault().register(this);
        regToWx();
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
                .build();

        //定义一个 KeepStateNavigator 对象，用于管理导航控制器的状态
        NavController navController = Navigation.findNavController(this,
                R.id.nav_host_fragment_activity_main);
        NavHostFragment nav_host_fragment_activity_main =  (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        // The navigator does its fragment transactions on the NavHostFragment's child fragment
        // manager. It must be added to the provider before setGraph, so the graph's destinations
        // can resolve to it when the graph is inflated.
        MyKeepStateNavigator myKeepStateNavigator = new MyKeepStateNavigator(this, nav_host_fragment_activity_main.getChildFragmentManager(), R.id.nav_host_fragment_activity_main);
        navController.getNavigatorProvider().addNavigator(myKeepStateNavigator);
        navController.setGraph(R.navigation.mobile_navigation);
        NavigationUI.setupWithNavController(binding.navView, navController);

        // The request runs asynchronously, so the consent dialog below can appear and be clicked
        // before the URLs arrive.
        getAgreementInfo();
        // The flag is cleared only in sureClick, so the dialog reappears on every launch until the
        // user agrees.
        boolean firstOpen = SPUtils.getIsFirstOpen(MainActivity.this);
        if (firstOpen){
            showDialog();
        }
        loadAd();
    }

    /**
     * Any ShowFloatEvent posted through EventBus shows the floating player here, and delivery
     * happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPlayDialog(ShowFloatEvent showFloatEvent) {
        PlayManager.getInstance().showPlayDialog(MainActivity.this);
    }

    /**
     * A posted LoginEvent opens the bottom login sheet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginEvent(LoginEvent loginEvent) {
        login();
    }

    private void getAgreementInfo() {
        // onFail is deliberately empty, so the previous URL values are kept.
        HttpEngine.getAgreementInfo(new BaseObserver<AgreeMentResponse>() {
            @Override
            public void onSuccess(AgreeMentResponse agreeMentResponse) {
                privacyPolicy = agreeMentResponse.getPrivacy_policy();
                userAgreement = agreeMentResponse.getUser_agreement();
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    private void showDialog(){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("　本产品尊重并保护所有使用本产品的用户的个人信息及个人隐私。\n");
        builder.append("　我们承诺：");
        builder.append("我们会严格按照《网络安全法》，《信息网络传播保护条例》等保护您的个人信息。在未征得您事先许可的情况下，本产品不会将这些信息对外透漏或向第三方提供。\n");
        builder.append("　为保障我们的APP正常功能使用，我们将会申请：存储权限，摄像头权限，相册权限。\n");
        builder.append("　在使用本产品之前，请您阅读本产品的");
        // The builder's length is taken before and after the bracketed title, so the span covers
        // exactly that title. For example, if the length is 100 and the title is 6 characters
        // long, the span covers offsets 100 to 106.
        int start1 = builder.length();
        builder.append("《用户协议》");
        int end1 = builder.length();
        builder.setSpan(new ClickableSpan() {//第一个点击事件
            @Override
            public void onClick(@NonNull View widget) {
                // Without a connection the page is not opened; a toast is shown instead.
                if (!NetWorkUtil.currentNetConn(MainActivity.this)) {
                    ToastUtils.show("请确认网络连接");
                    return;
                }
                H5Activity.startH5Activity(MainActivity.this, "用户协议", userAgreement);
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span uses the same range, so the clickable text is also highlighted.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_00c08c)), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("和");
        int start2 = builder.length();
        builder.append("《隐私协议》");
        int end2 = builder.length();
        builder.setSpan(new ClickableSpan() {//第二个点击事件
            @Override
            public void onClick(@NonNull View widget) {
                if (!NetWorkUtil.currentNetConn(MainActivity.this)) {
                    ToastUtils.show("请确认网络连接");
                    return;
                }
                H5Activity.startH5Activity(MainActivity.this, "隐私协议", privacyPolicy);
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//SPAN_EXCLUSIVE_EXCLUSIVE  spans are not inclusive of the edges of the text they are set on.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_00c08c)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The exclusive span flags keep this trailing text from inheriting either link's click or
        // color span.
        builder.append("，点击“同意”表示您已同意我们按照本协议来收集，存储，使用，共享和保护您的个人信息。");

        // Cancelling finishes the activity and leaves the first-open flag set. Agreeing only
        // persists the flag, and the activity stays open.
        customerDialog = new UserAgreementDialog(builder, new UserAgreementDialog.OnClickListener() {
            @Override
            public void cancelClick() {
                finish();
            }

            @Override
            public void sureClick() {
                SPUtils.setIsFirstOpen(MainActivity.this,false);
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, at the cost that the dialog may not be restored.
        getSupportFragmentManager().beginTransaction().add(customerDialog,"dialog").commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver being removed here is the one registered in regToWx, which onCreate calls.
        unregisterReceiver(wxReceiver);
        PlayManager.getInstance().releaseManager();
    }

    /**
     * Creates the WeChat API handle and registers a receiver for the WeChat refresh broadcast,
     * which registers the app ID again each time the broadcast arrives.
     */
    public void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        //将应用的appId注册到微信
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //建议动态监听微信启动广播进行注册到微信
                api.registerApp("WX_APP_ID_PLACEHOLDER");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * The LDialog is stored in the dialog field before show, because each button's click handler
     * starts its login flow and then dismisses through that field.
     */
    private void login() {
        (dialog = LDialog.newInstance(this, R.layout.login_dialog)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View view, LDialog lDialog) {
                        switch (view.getId()) {
                            case R.id.wxLogin:
                                wxLogin();
                                dialog.dismiss();
                                break;
                            case R.id.phoneLogin:
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                dialog.dismiss();
                                break;
                            case R.id.qqLogin:
                                // The QQ login result comes back through onActivityResult, which
                                // passes it on to QqUtils.
                                QqUtils.getInstance().login(MainActivity.this);
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }
                }, R.id.wxLogin, R.id.phoneLogin, R.id.qqLogin)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forward is how the QQ SDK receives the result of the login started from the sheet.
        QqUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void loadAd() {
        // The window's decor view is passed as the container, so the ad is laid out over the whole
        // window.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        AdView.loadDialogAd(MainActivity.this, view);
    }

    public void wxLogin() {
        // Without WeChat installed, a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端！", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the auth request is sent from here. This class does not handle the response.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    @Override
    public void onBackPressed() {
        // For example, with firstTime at 0, a press at 10000 shows the hint and sets firstTime to
        // 10000. A press at 11500 is 1500 ms later and finishes the activity, while a press at
        // 12500 is 2500 ms later and shows the hint again.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, getString(R.string.exit_hint), Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            finish();
        }
    }
}
