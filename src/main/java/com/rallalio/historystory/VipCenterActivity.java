package com.rallalio.historystory;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.rallalio.historystory.adapter.VipDetailAdapter;
import com.rallalio.historystory.databinding.ActivityVipCenterBinding;
import com.rallalio.historystory.net.HttpEngine;
import com.rallalio.mylibrary.base.BaseActivity;
import com.rallalio.mylibrary.bean.AliPayResponse;
import com.rallalio.mylibrary.bean.PayConfigResponse;
import com.rallalio.mylibrary.bean.PayType;
import com.rallalio.mylibrary.bean.UserInfoResponse;
import com.rallalio.mylibrary.bean.WeChartPayResponse;
import com.rallalio.mylibrary.bean.WxPaySuccess;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sells VIP membership. The plans come from getPayConfig and the channels from getPayType; the
 * selected plan is paid by WeChat or Alipay. After a paid result the user info is fetched again and
 * its VIP flag saved.
 */
public class VipCenterActivity extends BaseActivity<ActivityVipCenterBinding> {
    // The same app id as WXPayEntryActivity, which receives the WeChat payment result.
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    // Alipay's resultStatus for a finished payment; every other value means not paid.
    private static final String ALI_PAID = "9000";

    private VipDetailAdapter vipDetailAdapter;
    private IWXAPI api;
    private final CompositeDisposable aliPayDisposables = new CompositeDisposable();

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy. WXPayEntryActivity posts WxPaySuccess while this
        // page waits behind it.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        initRecycleView();
        initListener();
        getPayConfig();
        getPayType();
    }

    private void initRecycleView() {
        vipDetailAdapter = new VipDetailAdapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(vipDetailAdapter);
    }

    private void initListener() {
        binding.tvBack.setOnClickListener(view -> finish());
        // Selection lives on the beans: exactly the tapped plan is marked, then all rows rebind.
        vipDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<PayConfigResponse.InfoBean> plans = vipDetailAdapter.getData();
            for (int i = 0; i < plans.size(); i++) {
                plans.get(i).setSelected(i == position);
            }
            vipDetailAdapter.notifyDataSetChanged();
        });
        binding.btnWxPay.setOnClickListener(view -> {
            PayConfigResponse.InfoBean plan = getSelectedPlan();
            if (plan != null) {
                wxPay(plan);
            }
        });
        binding.btnAliPay.setOnClickListener(view -> {
            PayConfigResponse.InfoBean plan = getSelectedPlan();
            if (plan != null) {
                aliPay(plan);
            }
        });
    }

    private void getPayConfig() {
        HttpEngine.getPayConfig(new MyObserver<PayConfigResponse>() {
            @Override
            public void onSuccess(PayConfigResponse payConfigResponse) {
                List<PayConfigResponse.InfoBean> plans = payConfigResponse.getInfo();
                // The first plan starts selected, so a pay button works without a tap on a row.
                if (plans != null && !plans.isEmpty()) {
                    plans.get(0).setSelected(true);
                }
                vipDetailAdapter.setList(plans);
            }
        });
    }

    private void getPayType() {
        HttpEngine.getPayType(new MyObserver<List<PayType>>() {
            @Override
            public void onSuccess(List<PayType> payTypes) {
                boolean hasWx = false;
                boolean hasAli = false;
                if (payTypes != null) {
                    for (PayType payType : payTypes) {
                        if ("wechat".equals(payType.getType())) {
                            hasWx = true;
                        } else if ("alipay".equals(payType.getType())) {
                            hasAli = true;
                        }
                    }
                }
                // The adapter only stores the flags, so the rows are rebound to hide their prices.
                vipDetailAdapter.setHasWx(hasWx);
                vipDetailAdapter.setHasAli(hasAli);
                vipDetailAdapter.notifyDataSetChanged();
                binding.btnWxPay.setVisibility(hasWx ? View.VISIBLE : View.GONE);
                binding.btnAliPay.setVisibility(hasAli ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The plan marked selected, or null (with a toast) while no plan has loaded.
     */
    private PayConfigResponse.InfoBean getSelectedPlan() {
        for (PayConfigResponse.InfoBean plan : vipDetailAdapter.getData()) {
            if (plan.isSelected()) {
                return plan;
            }
        }
        ToastUtils.show("请选择会员套餐");
        return null;
    }

    private void wxPay(PayConfigResponse.InfoBean plan) {
        // sendReq needs the WeChat client, so the user is told and no order is made when it is
        // absent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端！", Toast.LENGTH_LONG).show();
            return;
        }
        HttpEngine.pay(plan.getWechat_amount(), plan.getId(), new MyObserver<WeChartPayResponse>() {
            @Override
            public void onSuccess(WeChartPayResponse response) {
                PayReq req = new PayReq();
                req.appId = response.getAppid();
                req.partnerId = response.getPartnerid();
                req.prepayId = response.getPrepayid();
                req.nonceStr = response.getNoncestr();
                req.timeStamp = response.getTimestamp();
                req.packageValue = response.getPackageValue();
                req.sign = response.getSign();
                // The result comes back through WXPayEntryActivity as WxPaySuccess.
                api.sendReq(req);
            }
        });
    }

    private void aliPay(PayConfigResponse.InfoBean plan) {
        HttpEngine.aliPay(plan.getAlipay_amount(), plan.getId(), new MyObserver<AliPayResponse>() {
            @Override
            public void onSuccess(AliPayResponse response) {
                startAliPay(response.getOrder_str());
            }
        });
    }

    /**
     * payV2 blocks until the payment ends, so it runs on the io scheduler and its answer is read
     * on the main thread.
     */
    private void startAliPay(String orderStr) {
        aliPayDisposables.add(Observable
                .fromCallable(() -> new PayTask(VipCenterActivity.this).payV2(orderStr, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAliPayResult, throwable -> ToastUtils.show("支付未完成")));
    }

    private void onAliPayResult(Map<String, String> result) {
        if (ALI_PAID.equals(result.get("resultStatus"))) {
            ToastUtils.show("支付成功");
            refreshVip();
        } else {
            ToastUtils.show("支付未完成");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPaySuccess(WxPaySuccess wxPaySuccess) {
        refreshVip();
    }

    /**
     * The backend knows whether the payment made the user a VIP, so the flag is taken from it.
     */
    private void refreshVip() {
        HttpEngine.getUserInfo(new MyObserver<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                SPUtils.setVip(VipCenterActivity.this, userInfoResponse.getIs_vip());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A payment still running answers no one once the page is gone.
        aliPayDisposables.dispose();
    }
}
