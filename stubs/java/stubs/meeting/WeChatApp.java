/*
 * Stand-in for the WeChat app (com.tencent.mm), an outside program: after the user has answered the
 * app's login request in WeChat, WeChat opens <package>.wxapi.WXEntryActivity with the answer. This
 * builds that Intent from the answer (a SendAuth.Resp, or any BaseResp), signed the way the WeChat SDK's
 * IWXAPI.handleIntent checks it (token key, message content, SDK version, package and checksum).
 */
package stubs.meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";

    /** The SDK version WeChat reports with a response. */
    private static final int SDK_VERSION = 0x27000D00;

    private WeChatApp() {
    }

    /** The Intent WeChat starts to hand the response to the app of the context. */
    public static Intent respond(Context context, String appId, BaseResp resp) {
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
