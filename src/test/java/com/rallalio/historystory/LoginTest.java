/*
 * Exercises each login path against FakeBackend: the sheet MainActivity shows for a LoginEvent,
 * phone login with an SMS code, the WeChat result delivered to WXEntryActivity, and the QQ result
 * delivered through onActivityResult. Every test starts from a reset backend with the first-open
 * flag cleared, so MainActivity opens without the agreement dialog. A login counts as saved when
 * SPUtils holds the login flag and an access token equal to the backend's token for the saved uid.
 */
package com.rallalio.historystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.liys.dialoglib.LDialog;
import com.rallalio.backend.FakeBackend;
import com.rallalio.historystory.bean.LoginEvent;
import com.rallalio.historystory.login.LoginActivity;
import com.rallalio.historystory.wxapi.WXEntryActivity;
import com.rallalio.mylibrary.util.SPUtils;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-14: the login sheet, phone login, and the WeChat and QQ login results. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private FakeBackend backend;
    private Application app;
    /**
     * Set only by startMain, so tearDown destroys MainActivity just in the tests that built one.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        backend = FakeBackend.start();
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        SPUtils.setIsFirstOpen(app, false);
    }

    @After
    public void tearDown() {
        // MainActivity leaves EventBus only in onDestroy.
        if (main != null) {
            // Without destroy the old activity would stay registered, and a later test's
            // LoginEvent could reach it as well.
            main.pause().stop().destroy();
        }
    }

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    private LDialog openSheet() {
        // Posting LoginEvent is what makes MainActivity show the sheet; the newest dialog is taken
        // as the sheet and must be showing.
        EventBus.getDefault().post(new LoginEvent());
        LDialog sheet = (LDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void sheetButtons_wechatToastsWithoutClient_phoneOpensLogin_qqStartsNothing() {
        MainActivity activity = startMain();
        LDialog sheet = openSheet();
        // Robolectric has no WeChat client installed, so this button toasts instead of starting an
        // authorization and closes the sheet.
        sheet.findViewById(R.id.wxLogin).performClick();
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        // Each button press needs a fresh sheet because the previous one was dismissed.
        openSheet().findViewById(R.id.phoneLogin).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        sheet = openSheet();
        // The QQ button closes the sheet and starts no activity through MainActivity; its result
        // is simulated separately in the QQ test.
        sheet.findViewById(R.id.qqLogin).performClick();
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void phoneLogin_refusesEmptyAndWrongCode_savesLoginWithIssuedCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phoneEdit);
        EditText code = login.findViewById(R.id.codeEdit);
        // Each empty field is refused on the spot with its own toast, before any request is sent.
        login.findViewById(R.id.getCodeButton).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.getCodeButton).performClick();
        // The code request runs off the main thread, so the test polls until the sent toast
        // appears before asking the backend which code it issued.
        TestUtil.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String issued = backend.smsCode("13800138000");

        // The toast count is taken first so the wait below ends on any new toast, whatever its
        // text.
        int toasts = ShadowToast.shownToastCount();
        // The wrong code always differs from the issued one: if "000000" was issued, "111111" is
        // used, otherwise "000000" (for example, issued "482913" gives "000000").
        code.setText("000000".equals(issued) ? "111111" : "000000");
        login.findViewById(R.id.loginButton).performClick();
        TestUtil.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(SPUtils.isLogin(app));
        assertFalse(login.isFinishing());

        code.setText(issued);
        login.findViewById(R.id.loginButton).performClick();
        TestUtil.waitFor(login::isFinishing);
        assertTrue(SPUtils.isLogin(app));
        // The saved token must be the backend's token for the uid the login saved.
        assertEquals(backend.token(SPUtils.getUid(app)), SPUtils.getAccessToken(app));
    }

    /**
     * Builds a WeChat SendAuth response with the given error code and auth code and delivers it to
     * WXEntryActivity through TestUtil.
     */
    private static WXEntryActivity wxResult(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return TestUtil.wxResult(resp, WXEntryActivity.class);
    }

    @Test
    public void wechatResult_deniedClosesWithoutLogin_codeEndsInSavedLogin() {
        // A denied authorization finishes the activity at once and sends no wx-login request,
        // which the backend's request count of 0 confirms.
        WXEntryActivity denied = wxResult(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertTrue(denied.isFinishing());
        assertFalse(SPUtils.isLogin(app));
        assertEquals(0, backend.requestCount("/api/v1/wx-login"));

        WXEntryActivity entry = wxResult(BaseResp.ErrCode.ERR_OK, "wx-auth-code-1");
        // With ERR_OK the activity finishes only after the code has been exchanged for a login, so
        // the test waits for that.
        TestUtil.waitFor(entry::isFinishing);
        assertTrue(SPUtils.isLogin(app));
        assertEquals(backend.token(SPUtils.getUid(app)), SPUtils.getAccessToken(app));
    }

    @Test
    public void qqResult_cancelIsNoLogin_resultFromClientEndsInSavedLogin() {
        MainActivity activity = startMain();
        openSheet().findViewById(R.id.qqLogin).performClick();
        // A cancelled result for the QQ login request toasts the cancellation and saves nothing.
        shadowOf(activity).callOnActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_CANCELED, null);
        assertEquals("已取消QQ登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLogin(app));

        // These extras take the place of the QQ client's result; the avatar address points at the
        // backend, so any image fetch goes there too.
        Intent result = new Intent()
                .putExtra("openid", "qq-openid-1")
                .putExtra("access_token", "qq-access-1")
                .putExtra("expires_in", "7776000")
                .putExtra("nickname", "小明")
                .putExtra("figureurl_qq_2", backend.baseUrl() + "img/avatar.png");
        shadowOf(activity).callOnActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_OK, result);
        // The exchange with the backend is asynchronous, so the test waits for the login flag
        // before checking the token.
        TestUtil.waitFor(() -> SPUtils.isLogin(app));
        assertEquals(backend.token(SPUtils.getUid(app)), SPUtils.getAccessToken(app));
    }
}
