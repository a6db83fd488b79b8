/*
 * Handles the result of an authorization request sent through the API object held by WXControl.
 * handleIntent delivers that result to onResp. ERR_OK hands the one-time code to doAccessSuccess,
 * which asks HttpRequest.requestWXTokent to swap it for a token using the app id and secret. The
 * wxCallback then parses access_token and openid from the JSON reply, stores them in GlobalData as
 * a WeChat LoginResponse and opens LoadingActivity. Every other result code, a parse error or a
 * failed request just finishes this activity.
 */
package com.drabefen.fastmeetingcloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String TAG = "WXEntryActivity";
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without handleIntent the delivered intent is never read, and neither onReq nor onResp is
        // called.
        WXControl.getInstance(this).getAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // An intent delivered to an instance that is already running arrives here instead of
        // onCreate, so it goes to the same handler.
        WXControl.getInstance(this).getAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are only logged, and the activity stays open.
        LogUtil.i(TAG, "onReq()");
        
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK leaves the activity open, waiting for the token request. Every listed error,
        // a user cancel and any unknown code (through default) close it at once.
        int errCode = resp.errCode;
        
        switch (errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogUtil.i(TAG, "onResp() ERR_AUTH_DENIED");
                finish();
                break;
            case BaseResp.ErrCode.ERR_BAN:
                LogUtil.i(TAG, "onResp() ERR_BAN");
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                LogUtil.i(TAG, "onResp() ERR_COMM");
                finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                LogUtil.i(TAG, "onResp() ERR_SENT_FAILED");
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                LogUtil.i(TAG, "onResp() ERR_UNSUPPORT");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast expects this result to come from an auth request, because only
                // SendAuth.Resp carries the code.
                doAccessSuccess((SendAuth.Resp) resp);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    private HttpCallback wxCallback = new HttpCallback() {

        @Override
        public void success(Call call, Response response) {
            try {
                // string() reads and consumes the body, so it can be read only once.
                String body = response.body().string();
                JSONObject json = new JSONObject(body);
                // getString throws if a key is missing, for example on an error body without
                // access_token. The catch below then finishes the activity.
                String token = json.getString("access_token");
                String openid = json.getString("openid");
                
                // 设置微信登录信息
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.setToken(token);
                loginResponse.setOpenId(openid);
                loginResponse.setType(LoginResponse.LoginType.WeChat);
                
                // Stored in GlobalData before LoadingActivity is started with the
                // INTENT_QQ_WX_LOGIN action.
                GlobalData.setBindingLoginResponse(loginResponse);
                
                Intent intent = new Intent(WXEntryActivity.this, LoadingActivity.class);
                intent.setAction("INTENT_QQ_WX_LOGIN");
                startActivity(intent);
                // The transition must be set right after startActivity so that it applies to this
                // switch.
                overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            // The error code is ignored, and any failed token request just closes the activity.
            finish();
        }
    };
    
    /**
     * 授权成功，用code获取access_token
     */
    private void doAccessSuccess(SendAuth.Resp resp) {
        // The code from the auth response is used here once, together with the app id and secret.
        String appid = WXControl.getInstance(this).getAPPID();
        String secret = WXControl.getInstance(this).getAppSecret();
        String code = resp.code;
        new HttpRequest(this).requestWXTokent(appid, secret, code, wxCallback);
    }

}
