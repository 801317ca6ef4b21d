/*
 * Robolectric tests drive VipCenterActivity against a FakeBackend and feed WeChat pay results into
 * WXPayEntryActivity. login creates a backend user, stores its uid and token in SPUtils and leaves
 * the app's own VIP flag off, so a test can wait for that flag to flip after the app asks the
 * backend. openVip keeps its controller in a field so that tearDown destroys it. The
 * WXPayEntryActivity test registers the test instance on the default EventBus to count
 * WxPaySuccess posts.
 */
package com.rallalio.historystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.rallalio.backend.FakeBackend;
import com.rallalio.historystory.adapter.VipDetailAdapter;
import com.rallalio.historystory.wxapi.WXPayEntryActivity;
import com.rallalio.mylibrary.bean.PayConfigResponse;
import com.rallalio.mylibrary.bean.WxPaySuccess;
import com.rallalio.mylibrary.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 and 16: the VIP centre and the WeChat pay result. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private FakeBackend backend;
    private Application app;
    /**
     * Set by openVip; it is null in tests that never open the centre, which tearDown checks for.
     */
    private ActivityController<VipCenterActivity> vip;
    /**
     * Incremented by onWxPaySuccess only while this instance is registered on the default
     * EventBus.
     */
    private int wxPaySuccessCount;

    @Before
    public void setUp() {
        backend = FakeBackend.start();
        backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The Alipay test sets a static result status, so null is passed here after every test.
        PayTask.setResultStatusForTests(null);
        // VipCenterActivity leaves EventBus only in onDestroy.
        if (vip != null) {
            vip.pause().stop().destroy();
        }
    }

    /** Logs in a new user whom the backend knows as VIP or not; the app's own flag starts off. */
    private int login(boolean backendVip) {
        int uid = backend.addUser("vip-tester", backendVip);
        SPUtils.setHasLogin(app, true);
        SPUtils.setUid(app, uid);
        SPUtils.setAccessToken(app, backend.token(uid));
        // The local flag starts false, so a later true shows that the app refreshed it.
        SPUtils.setVip(app, false);
        return uid;
    }

    /** Opens the VIP centre and waits until its plan rows are laid out. */
    private VipCenterActivity openVip() {
        vip = Robolectric.buildActivity(VipCenterActivity.class).setup();
        RecyclerView rows = vip.get().findViewById(R.id.recycleView);
        // The backend serves three plans; three laid-out children mean the config request has
        // returned and the rows are bound.
        TestUtil.waitFor(() -> rows.getChildCount() == 3);
        return vip.get();
    }

    private List<PayConfigResponse.InfoBean> plans(VipCenterActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.recycleView);
        return ((VipDetailAdapter) rows.getAdapter()).getData();
    }

    @Test
    public void plansAndChannels_fromBackend_firstSelected_tapSelectsAnother() {
        VipCenterActivity activity = openVip();
        RecyclerView rows = activity.findViewById(R.id.recycleView);
        View third = rows.getChildAt(2);
        // Child 2 is the third plan: 198.00 over WeChat and 188.00 over Alipay.
        assertEquals("终身会员", ((TextView) third.findViewById(R.id.tvVipLevel)).getText());
        assertEquals("198.00", ((TextView) third.findViewById(R.id.tvWechatAmount)).getText());
        assertEquals("188.00", ((TextView) third.findViewById(R.id.tvAliAmount)).getText());
        assertEquals(View.VISIBLE, third.findViewById(R.id.tvAliAmount).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnWxPay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnAliPay).getVisibility());
        // Only plans with show carry the badge.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.imgVip).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.imgVip).getVisibility());

        List<PayConfigResponse.InfoBean> plans = plans(activity);
        assertTrue(plans.get(0).isSelected());
        third.performClick();
        // A tap moves the selection, so the first plan loses it.
        assertFalse(plans.get(0).isSelected());
        assertTrue(plans.get(2).isSelected());
    }

    @Test
    public void wechatPay_withoutClient_toastsAndSendsNothing() {
        login(false);
        VipCenterActivity activity = openVip();
        // Robolectric's package manager has no WeChat client installed, so the tap stops at the
        // toast: no pay request is made and no activity is started.
        activity.findViewById(R.id.btnWxPay).performClick();
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requestCount("/api/v1/pay"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aliPay_unpaidSaysNotCompleted_paidRefreshesVip() {
        login(false);
        VipCenterActivity activity = openVip();
        RecyclerView rows = activity.findViewById(R.id.recycleView);
        // The third plan is selected, so the order carries its Alipay amount 188.00 and vip level
        // 3.
        rows.getChildAt(2).performClick();

        activity.findViewById(R.id.btnAliPay).performClick();
        // Before any status is set, the app answers with 支付未完成 and leaves the local VIP flag off.
        TestUtil.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> order = backend.order(backend.lastOrderId());
        assertEquals("alipay", order.get("pay_type"));
        assertEquals("188.00", order.get("amount"));
        assertEquals("3", order.get("vip"));
        assertFalse(SPUtils.isVip(app));

        // Paid: Alipay answers 9000 and its server has told the backend before the app asks.
        PayTask.setResultStatusForTests("9000");
        // Order id of the unpaid attempt; the loop below waits until the backend records a newer
        // one.
        String unpaid = backend.lastOrderId();
        activity.findViewById(R.id.btnAliPay).performClick();
        // The main looper is not idled here, so the app has not read the order answer yet.
        long end = System.currentTimeMillis() + 10_000;
        // Busy-waits with Thread.yield instead of the looper, so the new order exists on the
        // backend while the app's handling of the answer is still queued on the main thread.
        while (unpaid.equals(backend.lastOrderId()) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertNotEquals(unpaid, backend.lastOrderId());
        // The order is marked paid before the app reads the answer, so its follow-up check finds
        // it paid; waitFor then idles the looper until the flag turns on.
        assertTrue(backend.markPaid(backend.lastOrderId()));
        TestUtil.waitFor(() -> SPUtils.isVip(app));
    }

    @Test
    public void wxPaySuccessEvent_refreshesVipFromUserInfo() {
        // The backend reports VIP while the local flag is off, so the flag turning on shows that
        // the event made the app refresh from user info.
        login(true);
        openVip();
        EventBus.getDefault().post(new WxPaySuccess());
        TestUtil.waitFor(() -> SPUtils.isVip(app));
    }

    @Subscribe
    public void onWxPaySuccess(WxPaySuccess event) {
        wxPaySuccessCount++;
    }

    private static WXPayEntryActivity wxPayResult(int errCode) {
        // Only errCode is set; wxResult writes the response into the bundle that the entry
        // activity receives.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return TestUtil.wxResult(resp, WXPayEntryActivity.class);
    }

    @Test
    public void wxPayEntry_closesOnEveryResult_postsWxPaySuccessOnlyOnSuccess() {
        // Registered for this test only; finally unregisters even when an assertion fails, so the
        // default bus does not keep this instance.
        EventBus.getDefault().register(this);
        try {
            assertTrue(wxPayResult(BaseResp.ErrCode.ERR_COMM).isFinishing());
            assertEquals("支付错误", ShadowToast.getTextOfLatestToast());
            assertTrue(wxPayResult(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
            assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
            // Neither the error result nor the cancel result posts WxPaySuccess.
            assertEquals(0, wxPaySuccessCount);

            // ERR_OK posts exactly one WxPaySuccess, and the entry activity finishes on this
            // result as well.
            assertTrue(wxPayResult(BaseResp.ErrCode.ERR_OK).isFinishing());
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals(1, wxPaySuccessCount);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
