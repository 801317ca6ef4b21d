/*
 * Robolectric tests call HttpEngine's static request methods against a FakeBackend and collect
 * each outcome in Rec, an observer that waits until onFinish and checks that its callbacks ran on
 * the main thread. Login state set through SPUtils and the channel read from the APK at the
 * application's sourceDir both go into the auth header, which the backend records per path. apk
 * builds a minimal zip with an APK Signing Block spliced in before the central directory, so that
 * WalleChannelReader can find the channel JSON in it.
 */
package com.rallalio.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.rallalio.backend.FakeBackend;
import com.rallalio.historystory.TestUtil;
import com.rallalio.historystory.bean.AdvertingResponse;
import com.rallalio.historystory.bean.PhoneLoginResponse;
import com.rallalio.historystory.bean.QiMengBean;
import com.rallalio.historystory.bean.QiMengList;
import com.rallalio.historystory.net.HttpEngine;
import com.rallalio.mylibrary.bean.AgreeMentResponse;
import com.rallalio.mylibrary.bean.AliPayResponse;
import com.rallalio.mylibrary.bean.CustomerServiceResponse;
import com.rallalio.mylibrary.bean.LoginResponse;
import com.rallalio.mylibrary.bean.PayConfigResponse;
import com.rallalio.mylibrary.bean.PayType;
import com.rallalio.mylibrary.bean.UserInfoResponse;
import com.rallalio.mylibrary.bean.WeChartPayResponse;
import com.rallalio.mylibrary.channel.WalleChannelReader;
import com.rallalio.mylibrary.net.BaseResponse;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.util.SPUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17 (request header) and 18 (HttpEngine against the backend stand-in). */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {
    private FakeBackend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = FakeBackend.start();
        backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void headerCarriesChannelAndLogin() throws Exception {
        Rec<CustomerServiceResponse> service = new Rec<>();
        // This call is made before any login and with the default sourceDir, so the header holds
        // only three dash-separated parts.
        HttpEngine.getCustomerService(service);
        assertEquals("800123456", service.await().value.getQq());
        assertEquals("165-vivo-lishi", backend.lastAuth("/api/v1/get-customer-service"));

        HttpEngine.getCode("13800000000", new Rec<>());
        // getCode's callback is not awaited; the code is read from the backend once it has
        // recorded one for the number.
        TestUtil.waitFor(() -> backend.smsCode("13800000000") != null);
        Rec<PhoneLoginResponse> login = new Rec<>();
        HttpEngine.phoneLogin("13800000000", backend.smsCode("13800000000"), login);
        int uid = login.await().value.getClient().getId();
        String token = login.value.getAccess_token();
        SPUtils.setHasLogin(app, true);
        SPUtils.setUid(app, uid);
        SPUtils.setAccessToken(app, token);
        // Points the app at a built APK, so the next header carries its channel xyz instead of the
        // default one.
        app.getApplicationInfo().sourceDir = apk("{\"channel\":\"xyz\"}").getPath();

        Rec<UserInfoResponse> info = new Rec<>();
        HttpEngine.getUserInfo(info);
        assertEquals(uid, info.await().value.getId());
        // After login the uid and token follow the channel: for uid 7 and token t the header would
        // read 165-xyz-lishi-7-t.
        assertEquals("165-xyz-lishi-" + uid + "-" + token, backend.lastAuth("/api/v1/user-info"));
    }

    @Test
    public void channelComesFromSigningBlock() throws Exception {
        app.getApplicationInfo().sourceDir = apk("{\"channel\":\"xyz\"}").getPath();
        assertEquals("xyz", WalleChannelReader.getChannel(app));
        // A block without a channel key gives null rather than a default.
        app.getApplicationInfo().sourceDir = apk("{\"other\":\"1\"}").getPath();
        assertNull(WalleChannelReader.getChannel(app));
    }

    @Test
    public void contentAndInfoCalls() {
        Rec<QiMengList> albums = new Rec<>();
        HttpEngine.getHomeData(1, 76, albums);
        QiMengList.InfoBean.DataBean album = albums.await().value.getInfo().getData().get(0);
        // 25 rows at 10 per page make 3 pages, the last holding 5, which the page-3 request below
        // confirms.
        assertEquals(25, album.getCount());
        Rec<QiMengBean> rows = new Rec<>();
        HttpEngine.getVideoList(3, album.getId(), rows);
        QiMengBean.InfoBean page = rows.await().value.getInfo();
        assertEquals(3, page.getLast_page());
        assertEquals(5, page.getData().size());
        assertTrue(page.getData().get(0).getUrl().startsWith(backend.baseUrl() + "audio/"));

        Rec<AgreeMentResponse> agreement = new Rec<>();
        HttpEngine.getAgreementInfo(agreement);
        assertEquals(backend.baseUrl() + "agreement/user.html", agreement.await().value.getUser_agreement());
        Rec<AdvertingResponse> ad = new Rec<>();
        HttpEngine.getAdverting(ad);
        assertEquals(backend.baseUrl() + "img/ad.png", ad.await().value.getInfo().image);
        Rec<List<Object>> stat = new Rec<>();
        // The model argument is what the backend records, and it is checked below.
        HttpEngine.statistical(1, "Pixel", "google", 35, "15", stat);
        stat.await();
        assertEquals("Pixel", backend.statReports().get(0).get("model"));
    }

    @Test
    public void loginAndPayCalls() {
        Rec<LoginResponse> wx = new Rec<>();
        HttpEngine.getAccessToken("wx-code", wx);
        // A fresh login from a WeChat code starts as non-VIP.
        assertFalse(wx.await().value.getClient().getIs_vip());
        Rec<LoginResponse> qq = new Rec<>();
        // The uid and token from the QQ login are stored, so the pay calls below are made as this
        // user.
        HttpEngine.qqLogin("Li", "http://a/1.png", "open-1", qq);
        int uid = qq.await().value.getClient().getId();
        SPUtils.setHasLogin(app, true);
        SPUtils.setUid(app, uid);
        SPUtils.setAccessToken(app, qq.value.getAccess_token());

        Rec<PayConfigResponse> plans = new Rec<>();
        HttpEngine.getPayConfig(plans);
        // Plan index 1 is used for both channels, each with its own amount.
        PayConfigResponse.InfoBean plan = plans.await().value.getInfo().get(1);
        Rec<List<PayType>> types = new Rec<>();
        HttpEngine.getPayType(types);
        assertEquals("alipay", types.await().value.get(1).getType());
        Rec<AliPayResponse> ali = new Rec<>();
        HttpEngine.aliPay(plan.getAlipay_amount(), plan.getId(), ali);
        // The order string contains the backend's newest order id, which ties the Alipay call to a
        // recorded order.
        assertTrue(ali.await().value.getOrder_str().contains(backend.lastOrderId()));
        Rec<WeChartPayResponse> wechat = new Rec<>();
        HttpEngine.pay(plan.getWechat_amount(), plan.getId(), wechat);
        assertEquals("Sign=WXPay", wechat.await().value.getPackageValue());

        // payAll marks both orders, Alipay and WeChat, as paid; after that, user info reports VIP.
        assertEquals(2, backend.payAll(uid));
        Rec<UserInfoResponse> info = new Rec<>();
        HttpEngine.getUserInfo(info);
        assertTrue(info.await().value.getIs_vip());
    }

    @Test
    public void failuresReachOnFailThenOnFinish() {
        Rec<PhoneLoginResponse> login = new Rec<>();
        // 000000 is not a code the backend sent, so the login fails with the backend's message.
        HttpEngine.phoneLogin("13800000000", "000000", login);
        assertEquals("验证码错误", login.await().fail);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A failed request never calls onSuccess, so value stays null.
        assertNull(login.value);

        Rec<String> offline = new Rec<>();
        // An IOException from a plain Observable reaches onFail with the exception's message and
        // then onFinish, which await needs in order to return.
        Observable.<BaseResponse<String>>error(new IOException("offline")).subscribe(offline);
        assertEquals("offline", offline.await().fail);
    }

    /** A zip whose APK Signing Block holds the Walle pair 0x71777777 = json. */
    private static File apk(String json) throws IOException {
        // A one-entry zip supplies the local header, central directory and end record that the
        // block is spliced between.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
        }
        byte[] value = json.getBytes(StandardCharsets.UTF_8);
        // Layout: an 8-byte size, one pair (8-byte length, 4-byte id, value), the 8-byte size
        // again, then the 16-byte magic; for the 17-byte json {"channel":"xyz"} that gives 8 + 12
        // + 17 + 24 = 61 bytes.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        // Both size fields leave out the leading size field itself: 61 - 8 = 53 in the example.
        long size = block.capacity() - 8;
        // The pair length covers the id plus the value, 4 + 17 = 21 for the example.
        block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        byte[] zip = bytes.toByteArray();
        ByteBuffer eocd = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // With no zip comment, the end record is the last 22 bytes and its central directory
        // offset sits at byte 16 of it, which is length - 6.
        int centralDir = eocd.getInt(zip.length - 6);
        // The offset moves forward by the block's size because the block is written in front of
        // the central directory.
        eocd.putInt(zip.length - 6, centralDir + block.capacity());
        File file = File.createTempFile("channel", ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Entries first, then the block, then the central directory and end record, so the
            // block sits right before the directory the new offset points to.
            out.write(zip, 0, centralDir);
            out.write(block.array());
            out.write(zip, centralDir, zip.length - centralDir);
        }
        return file;
    }

    /** Records one outcome and whether every callback came on the main thread. */
    static class Rec<T> extends MyObserver<T> {
        /**
         * The last onSuccess value; it stays null after a failure.
         */
        T value;
        String fail;
        boolean done;
        /**
         * Starts true and is ANDed in each callback, so a single call off the main thread makes
         * await fail.
         */
        boolean onMain = true;

        @Override
        public void onSuccess(T t) {
            value = t;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFail(String msg) {
            super.onFail(msg);
            fail = msg;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFinish() {
            // Only onFinish ends the wait, and its thread is not checked.
            done = true;
        }

        Rec<T> await() {
            // waitFor idles the main looper, which lets results posted back to it arrive.
            TestUtil.waitFor(() -> done);
            assertTrue(onMain);
            return this;
        }
    }
}
