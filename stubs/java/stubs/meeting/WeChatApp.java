/*
 * Stand-in for the WeChat app (com.tencent.mm), an outside program. Installed, it is signed with WeChat's
 * certificate, which the WeChat SDK checks before IWXAPI.sendReq hands a request to WeChat (packageInfo).
 * WeChat answers the app's login request (answer): its user authorises the app, WeChat's server (the
 * cloud stand-in) gives a one-use code, and WeChat opens <package>.wxapi.WXEntryActivity with the answer.
 * respond builds that Intent from the answer (a SendAuth.Resp, or any BaseResp), signed the way the WeChat
 * SDK's IWXAPI.handleIntent checks it (token key, message content, SDK version, package and checksum).
 */
package stubs.meeting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;
import java.util.Arrays;

public final class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";

    /** The SDK version WeChat reports with a response. */
    private static final int SDK_VERSION = 0x27000D00;

    private WeChatApp() {
    }

    /** WeChat as the package manager lists it, with WeChat's certificate as the SDK holds it. */
    public static PackageInfo packageInfo() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        try {
            Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            certificate.setAccessible(true);
            info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    /**
     * WeChat, signed in as the user, answers the request the app sent it (the Intent that IWXAPI.sendReq
     * started): a login request with a valid checksum gets a code for the user, with the request's state
     * and transaction. Returns the Intent WeChat starts.
     */
    public static Intent answer(Context context, Intent request, CloudServer server, String openId) {
        String content = request.getStringExtra("_mmessage_content");
        byte[] checksum = com.tencent.mm.opensdk.channel.a.a.a(content,
                request.getIntExtra("_mmessage_sdkVersion", 0), request.getStringExtra("_mmessage_appPackage"));
        if (!PACKAGE.equals(request.getComponent().getPackageName())
                || !Arrays.equals(checksum, request.getByteArrayExtra("_mmessage_checksum"))
                || request.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDAUTH) {
            throw new IllegalArgumentException("not a WeChat login request: " + request);
        }
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = server.weChatAuthorize(openId);
        resp.state = req.state;
        resp.transaction = req.transaction;
        return respond(context, Uri.parse(content).getQueryParameter("appid"), resp);
    }

    /** The Intent WeChat starts to hand the response to the app of the context. */
    private static Intent respond(Context context, String appId, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + appId;
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(extras);
        intent.putExtra("_mmessage_sdkVersion", SDK_VERSION);
        intent.putExtra("_mmessage_appPackage", PACKAGE);
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, SDK_VERSION, PACKAGE));
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
