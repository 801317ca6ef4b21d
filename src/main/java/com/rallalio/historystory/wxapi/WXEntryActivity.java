/*
 * Receives WeChat SDK callbacks for login and turns a successful authorization into an app
 * session. The SDK passes its result through handleIntent, in onCreate or onNewIntent, to onResp.
 * A denied, cancelled or failed response closes the screen, while success sends the authorization
 * code to HttpEngine.getAccessToken. On a successful reply, the response is posted on EventBus,
 * the token, client id and VIP flag are saved through SPUtils, and the activity closes.
 */
package com.rallalio.historystory.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.historystory.net.HttpEngine;
import com.rallalio.mylibrary.bean.LoginResponse;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler
{
    private static final String TAG = WXEntryActivity.class.getSimpleName();

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // false is passed as the SDK's checkSignature flag.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // An exception while the launch intent is handled is printed, and the activity stays open.
        try{
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when this activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI api;
    @Override
    public void onReq(BaseReq baseReq)
    {
    }

    @Override
    public void onResp(BaseResp resp)
    {
        // Denied, cancelled and failed requests close at once.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                //发送取消
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                finish();
                break;
        }

        // The response is read as a SendAuth reply in order to take its authorization code.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK){
            //登录成功
            String code = ((SendAuth.Resp) resp).code;
            Log.e(TAG, "登录成功");
            Log.e("mxyang", "登录成功");

            getAccessToken(code);
        }
    }

    private void getAccessToken(String code) {
        // A null or empty code stops here and leaves the activity open.
        if (TextUtils.isEmpty(code)) return;
        HttpEngine.getAccessToken(code, new BaseObserver<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                ToastUtils.show("登陆成功");
                // Subscribers receive the full LoginResponse before it is saved to preferences.
                EventBus.getDefault().post(loginResponse);
                saveLoginUser(loginResponse);
                finish();
            }

            @Override
            public void onFail(String msg) {
                finish();
            }

            // onFinish closes the activity as well.
            @Override
            public void onFinish() {
                super.onFinish();
                finish();
            }
        });
    }

    /**
     * Saves the login flag, access token, client id and VIP flag into preferences for later
     * SPUtils reads.
     */
    private void saveLoginUser(LoginResponse loginResponse) {
        SPUtils.setHasLogin(this,true);
        SPUtils.setAccessToken(this, loginResponse.getAccess_token());
        SPUtils.setUid(this, loginResponse.getClient().getId());
        SPUtils.setVip(this, loginResponse.getClient().getIs_vip());
    }
}
