/*
 * Sends the app's account, room and registration calls as asynchronous OkHttp requests to two
 * configurable servers: an OAuth server for tokens and an interface server for everything else. It
 * also sends one WeChat token call. Each public method stores the caller's HttpCallback in the
 * httpCallback field, builds a request whose builder stays in mBuilder, and hands it to
 * startRequest. The single shared Callback turns the HTTP status into success or one of the
 * HTTP_REQUEST_FAIL_ codes. A 403 on a first attempt runs refreshTokenRequest, which posts the
 * stored refresh token, saves the new HttpLoginInfo in GlobalData and replays mBuilder with a
 * fresh Bearer header and REPLAY_TAG. Both fields hold only the latest values, so a response to an
 * earlier request still in flight goes to the newest callback, and a refresh replays the newest
 * builder.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.RoomParameter;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetworkXML;
import com.drabefen.fastmeetingcloud.util.SystemUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Base64;

/**
 * Each instance has its own server settings, callback and builder, so separate instances never
 * overwrite each other's httpCallback or mBuilder.
 */
public class HttpRequest {
    // 请求服务器成功
    public static final int HTTP_REQUEST_SUCCESS_200 = 200;
    // 请求服务器失败（登录异常：HTTP response code - 400 账号或密码错误）
    public static final int HTTP_REQUEST_FAIL_400 = 400;
    // 请求服务器失败（token过期需要刷新：HTTP response code - 403）
    public static final int HTTP_REQUEST_FAIL_403 = 403;
    // 请求服务器失败（授权服务器停止响应：HTTP response code - 502）
    public static final int HTTP_REQUEST_FAIL_502 = 502;
    // 未知错误
    public static final int HTTP_REQUEST_FAIL_UKNOW = 2000;
    // 网络异常，请求超时
    public static final int HTTP_REQUEST_FAIL_NET = 2001;

    // 登录授权类型（账号密码）
    public static final String GRANT_TYPE_ACCOUNT_PWD = "password";
    // 登录授权类型（QQ）
    public static final String GRANT_TYPE_QQ = "third_party_qq";
    // 登录授权类型（WX）
    public static final String GRANT_TYPE_WX = "third_party_wx";

    // 账号绑定（手机号）
    public static final int BINDING_TYPE_PHONE = 1;
    // 账号绑定（邮箱）
    public static final int BINDING_TYPE_EMAIL = 2;
    // 账号绑定（微信）
    public static final int BINDING_TYPE_WX = 3;
    // 账号绑定（QQ）
    public static final int BINDING_TYPE_QQ = 4;

    // 用于重新请求
    private Request.Builder mBuilder;

    /**
     * Paths are appended to SERVER_OUTH or SERVER_INTERFACE; only this token path goes to the
     * OAuth server, and both login and the refresh-token grant post to it.
     */
    private final String HTTP_REQUEST_LOGIN_SERVER = "/oauth2/token";                          // 登录请求
    private final String HTTP_REQUEST_ROOM_LIST_SERVER = "/security/roomlookupservice/having"; // 获取会议列表
    private final String HTTP_REQUEST_CURRENT_USER_INFO = "/api/users/myself";                 // 请求当前登录用户信息
    private final String HTTP_REQUEST_EXPIRED_PRODUCTS_REMIND   = "/security/productservice/remind";      // 请求服务提醒
    private final String HTTP_REQUEST_MY_ROOM_LIST = "/security/roomlookupservice/mycreate";   // 获取自己创建的会议列表
    private final String HTTP_REQUEST_ROOM_INFO = "/security/roomservice/getroominfo";         // 获取房间数据
    private final String HTTP_REQUEST_CREATE_ROOM = "/security/roomservice/create";            // 创建房间
    private final String HTTP_REQUEST_EDIT_ROOM = "/security/roomservice/update";              // 编辑房间
    private final String HTTP_REQUEST_VERIFY_CODE    = "/open/smsservice/getverifycode";        // 获取短信验证码
    private final String HTTP_REQUEST_MOBILE_REGISTER = "/open/users/v2";                      // 手机注册
    private final String HTTP_REQUEST_DELETE_ROOM = "/security/roomservice/delete";            // 删除房间
    /**
     * The same Authorization name is used when a token is added and when refreshTokenRequest
     * removes it before a replay.
     */
    private final String HTTP_REQUEST_HEAD_AUTHORIZATION = "Authorization";
    private final String HTTP_REQUEST_HEAD_LANGUAGE = "Accept-Language";

    private final String TAG = "HttpRequest";

    /**
     * These defaults remain only when the constructor gets a null Context; otherwise all four are
     * read from NetworkXML.
     */
    private String SERVER_OUTH = "https://oauth.meeting.example";
    private String SERVER_INTERFACE = "https://interface.meeting.example";
    /**
     * Id and secret are joined as id:secret for the Basic header built by getAuthorization.
     */
    private String OUTH_ID = "YOUR_OAUTH_CLIENT_ID";
    private String OUTH_VALUE = "YOUR_OAUTH_CLIENT_SECRET";

    /**
     * Not cleared after a response; it is replaced whenever a public method accepts a non-null
     * callback, in some methods only after further argument checks.
     */
    private HttpCallback httpCallback;

    // 标记刷新token后重发的请求
    private static final Object REPLAY_TAG = new Object();

    /**
     * A null Context is accepted and leaves the default servers and client credentials in place.
     */
    public HttpRequest(Context activity) {
        if (activity == null)
            return;
        SERVER_OUTH = NetworkXML.getServerOuth(activity);
        SERVER_INTERFACE = NetworkXML.getServerInterface(activity);
        OUTH_ID = NetworkXML.getOuthID(activity);
        OUTH_VALUE = NetworkXML.getOuthValue(activity);
    }

    private String getAuthorization() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(OUTH_ID).append(":").append(OUTH_VALUE);
        String credentials = stringBuilder.toString();

        // Example: id a and secret b give a:b, which encodes to YTpi, so the header becomes Basic
        // YTpi; getBytes and new String use the platform default charset.
        byte[] bytes = Base64.encodeBase64(credentials.getBytes());

        StringBuilder authorization = new StringBuilder();
        authorization.append("Basic ").append(new String(bytes));
        return authorization.toString();
    }

    /**
     * en gives en-us, zh_tw gives zh-tw, and every other value, including an empty or null
     * language, gives zh-cn.
     */
    private String getAcceptLanguage() {
        String language = SystemUtils.getLanguage();
        if (TextUtils.isEmpty(language))
            return "zh-cn";

        // 中文简体 zh-cn, 中文繁体 zh-tw, 英文 en-us
        if (language.equals("en"))
            return "en-us";
        // The system value is compared with an underscore, while the header value uses a hyphen.
        if (language.equals("zh_tw"))
            return "zh-tw";
        return "zh-cn";
    }

    // 获取Authorization
    private String getAccessToken() {
        // Without stored login info or a token, the value is the bare word Bearer, so the header
        // is still sent; with token abc it is Bearer abc.
        HttpLoginInfo httpLoginInfo = GlobalData.getHttpLoginInfo();
        if (httpLoginInfo == null)
            return "Bearer";

        String accessToken = httpLoginInfo.getAccessToken();
        if (TextUtils.isEmpty(accessToken))
            return "Bearer";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Bearer ").append(accessToken);
        return stringBuilder.toString();
    }

    // build request参数
    private Request getRequest(String request, FormBody formBody) {
        // An empty URL yields null, which startRequest ignores, so the caller's callback never
        // fires.
        if (TextUtils.isEmpty(request))
            return null;

        // Kept in mBuilder so a 403 can be rebuilt after a token refresh; each call replaces the
        // previous builder.
        mBuilder = new Request.Builder();
        mBuilder.url(request);

        // 设置token
        mBuilder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAccessToken());
        // 设置语言类型
        mBuilder.addHeader(HTTP_REQUEST_HEAD_LANGUAGE, getAcceptLanguage());
        // 设置结束后立即关闭连接
        mBuilder.addHeader("connection", "close");
        // Without a form body OkHttp keeps its default GET; with one the request becomes a POST.
        if (formBody != null)
            mBuilder.post(formBody);

        return mBuilder.build();
    }

    /**
     * Like getRequest, but authenticates with the client's Basic credentials instead of the user's
     * Bearer token and sends no connection close header; the builder also lands in mBuilder, so a
     * replay after a 403 swaps its Basic header for the Bearer token.
     */
    private Request getBasicRequest(String request, FormBody formBody) {
        if (TextUtils.isEmpty(request))
            return null;
        mBuilder = new Request.Builder();
        mBuilder.url(request);
        mBuilder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAuthorization());
        mBuilder.addHeader(HTTP_REQUEST_HEAD_LANGUAGE, getAcceptLanguage());
        if (formBody != null)
            mBuilder.post(formBody);
        return mBuilder.build();
    }

    // 发起请求
    private void startRequest(Request request) {
        // A null request returns silently and no callback is invoked.
        if (request == null)
            return;

        // A new client is built for every request; only the connect timeout is set, and read and
        // write timeouts keep OkHttp's defaults.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // 设置30秒超时
        okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);

        // 执行异步任务
        OkHttpClient okHttpClient = okHttpBuilder.build();
        // enqueue runs the call on OkHttp's dispatcher threads, so both callback methods, and
        // through them httpCallback, run off the main thread.
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Shared by every request and by the replay after a refresh; it reads httpCallback when the
     * response arrives, not when the request was sent.
     */
    private Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // Timeouts and connection errors both land here and are reported as
            // HTTP_REQUEST_FAIL_NET.
            e.printStackTrace();

            // 回调任务
            if (httpCallback != null)
                httpCallback.fail(call, HTTP_REQUEST_FAIL_NET);
            call.cancel();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            int code = response.code();

            // Only 200, 400, 403 and 502 are told apart; any other status, such as 401 or 500,
            // falls to default and becomes HTTP_REQUEST_FAIL_UKNOW.
            switch (code) {
                // success gets the live Response, but its body is closed right after the switch,
                // so httpCallback.success must read it before returning.
                case HTTP_REQUEST_SUCCESS_200:
                    // 成功回调任务
                    if (httpCallback != null)
                        httpCallback.success(call, response);
                    break;

                case HTTP_REQUEST_FAIL_400:
                    // 账号或者密码异常
                    if (httpCallback != null)
                        httpCallback.fail(call, HTTP_REQUEST_FAIL_400);
                    break;

                case HTTP_REQUEST_FAIL_502:
                    // 授权服务器停止响应
                    if (httpCallback != null)
                        httpCallback.fail(call, HTTP_REQUEST_FAIL_502);
                    break;

                // A first 403 starts a refresh, and the result comes from the replayed request or
                // the refresh. A 403 for the replayed request is reported as HTTP_REQUEST_FAIL_403.
                case HTTP_REQUEST_FAIL_403:
                    // REPLAY_TAG is set only on the rebuilt request in refreshTokenRequest, so
                    // this check keeps a second 403 from starting another refresh.
                    if (call.request().tag() == REPLAY_TAG) {
                        if (httpCallback != null)
                            httpCallback.fail(call, HTTP_REQUEST_FAIL_403);
                    } else
                        // 需要刷新token
                        refreshTokenRequest();
                    break;

                default:
                    if (httpCallback != null)
                        httpCallback.fail(call, HTTP_REQUEST_FAIL_UKNOW);
                    break;
            }

            // Runs for every status, including the 403 that starts a refresh; the refresh sends
            // its own request and replays from mBuilder, so this body is not needed afterwards.
            ResponseBody responseBody = response.body();
            responseBody.close();
            call.cancel();
        }
    };

    // token到期后去刷新token
    private void refreshTokenRequest() {
        // With no stored login info or refresh token the method returns, and the 403 is never
        // reported to httpCallback.
        HttpLoginInfo httpLoginInfo = GlobalData.getHttpLoginInfo();
        if (httpLoginInfo == null)
            return;

        String refreshToken = httpLoginInfo.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken))
            return;

        // The refresh posts grant_type refresh_token to the same token endpoint as login and
        // carries no Authorization header.
        FormBody.Builder builder = new FormBody.Builder();
        // grant_type
        builder.add("grant_type", "refresh_token");
        // refresh_token
        builder.add("refresh_token", refreshToken);
        FormBody formBody = builder.build();

        Request.Builder tBuilder = new Request.Builder();
        StringBuilder url = new StringBuilder();
        url.append(SERVER_OUTH).append(HTTP_REQUEST_LOGIN_SERVER);
        tBuilder.url(url.toString());
        tBuilder.post(formBody);
        Request request = tBuilder.build();

        // A default client is used here, so the 30 second connect timeout set in startRequest does
        // not apply.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // token刷新失败（网络异常）
                httpCallback.fail(call, HTTP_REQUEST_FAIL_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                // Only a 200 leads to a replay. Any other status, an empty body or a null mBuilder
                // is reported to the caller as a failure.
                switch (response.code()) {
                    case HTTP_REQUEST_SUCCESS_200:
                        ResponseBody responseBody = response.body();
                        try {
                            // A body that cannot be read is reported as a network failure.
                            result = responseBody.string();
                        } catch (IOException e) {
                            if (httpCallback != null)
                                httpCallback.fail(call, HTTP_REQUEST_FAIL_NET);
                            return;
                        }
                        if (TextUtils.isEmpty(result)) {
                            if (httpCallback != null)
                                httpCallback.fail(call, HTTP_REQUEST_FAIL_UKNOW);
                            return;
                        }
                        LogUtil.i(TAG, "token refreshed");

                        // 保存刷新后的token
                        Gson gson = new Gson();
                        // The parsed login info replaces the stored one before the replay, so
                        // getAccessToken a few lines below reads the new access token.
                        HttpLoginInfo httpLoginInfo = gson.fromJson(result, HttpLoginInfo.class);
                        GlobalData.setHttpLoginInfo(httpLoginInfo);

                        // requestWXTokent sets mBuilder to null, so a 403 from that call ends in
                        // HTTP_REQUEST_FAIL_403 instead of a replay.
                        if (mBuilder == null) {
                            if (httpCallback != null)
                                httpCallback.fail(call, HTTP_REQUEST_FAIL_403);
                            return;
                        }

                        // Removing first leaves a single Authorization header; addHeader alone
                        // would also keep the old token.
                        mBuilder.removeHeader(HTTP_REQUEST_HEAD_AUTHORIZATION);
                        mBuilder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAccessToken());
                        // The tag stays on this builder, so any later build from the same builder
                        // also counts as a replay.
                        mBuilder.tag(REPLAY_TAG);

                        Request request = mBuilder.build();
                        OkHttpClient okHttpClient = new OkHttpClient();
                        // The replay goes through the shared callback. Its tag makes a second 403
                        // a failure instead of another refresh.
                        okHttpClient.newCall(request).enqueue(callback);
                        break;

                    default:
                        // Non-200 answers close the unread body here; in the 200 branch string()
                        // reads and closes it.
                        response.body().close();
                        if (httpCallback != null)
                            httpCallback.fail(call, HTTP_REQUEST_FAIL_403);
                        break;
                }
            }
        });
    }

    // 登录请求
    public void loginRequest(String account, String pwd, String loginAuthenticationType, HttpCallback httpCallback) {
        // The callback is stored before the input checks, so an empty account, password or grant
        // type returns with httpCallback replaced but no request sent and no callback made.
        if (httpCallback == null)
            return;
        this.httpCallback = httpCallback;

        if (TextUtils.isEmpty(account) ||
                TextUtils.isEmpty(pwd) ||
                TextUtils.isEmpty(loginAuthenticationType)) {
            return;
        }

        // The grant type is sent unchanged; the GRANT_TYPE_ constants hold password,
        // third_party_qq and third_party_wx.
        FormBody.Builder builder = new FormBody.Builder();
        // grant_type type
        builder.add("grant_type", loginAuthenticationType);
        // 账号
        builder.add("username", account);
        // 密码
        builder.add("password", pwd);

        FormBody formBody = builder.build();

        mBuilder = new Request.Builder();
        StringBuilder url = new StringBuilder();
        url.append(SERVER_OUTH).append(HTTP_REQUEST_LOGIN_SERVER);
        mBuilder.url(url.toString());
        // Login authenticates with the client's Basic credentials on the token endpoint, and its
        // builder is kept in mBuilder like any other request.
        mBuilder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAuthorization());
        mBuilder.addHeader("connection", "close");
        mBuilder.post(formBody);

        Request request = mBuilder.build();
        startRequest(request);
    }

    // 获取会议列表
    public void getRoomListRequest(HttpCallback httpCallback, String roomName, int pageSize) {
        if (httpCallback == null)
            return;
        this.httpCallback = httpCallback;

        FormBody.Builder builder = new FormBody.Builder();

        // roomName is left out when empty; pageSize is always sent as a decimal string, so 20
        // becomes the form value 20.
        if (!TextUtils.isEmpty(roomName))
            builder.add("roomName", roomName);
        builder.add("pageSize", pageSize + "");
        FormBody formBody = builder.build();

        StringBuilder url = new StringBuilder();
        url.append(SERVER_INTERFACE).append(HTTP_REQUEST_ROOM_LIST_SERVER);

        Request request = getRequest(url.toString(), formBody);
        startRequest(request);
    }

    // 请求当前登录用户信息
    public void getCurrentUserInfoRequest(HttpCallback httpCallback) {
        if (httpCallback == null)
            return;
        this.httpCallback = httpCallback;

        StringBuilder url = new StringBuilder();
        url.append(SERVER_INTERFACE).append(HTTP_REQUEST_CURRENT_USER_INFO);

        Request request = getRequest(url.toString(), null);
        startRequest(request);
    }

    // 查询到期产品提醒
    public void requestExpiredProductRemind(HttpCallback httpCallback) {
        if (httpCallback == null)
            return;
        this.httpCallback = httpCallback;
        // An empty form body still makes this a POST; passing null to getRequest would send a GET.
        FormBody formBody = new FormBody.Builder().build();

        StringBuilder url = new StringBuilder();
        url.append(SERVER_INTERFACE).append(HTTP_REQUEST_EXPIRED_PRODUCTS_REMIND);

        Request request = getRequest(url.toString(), formBody);
        startRequest(request);
    }

    // 获取自己创建的会议列表
    public void myRoomListRequest(HttpCallback httpCallback, int pageSize) {
        if (httpCallback == null)
            return;
        this.httpCallback = httpCallback;

        FormBody.Builder builder = new FormBody.Builder();

        builder.add("pageSize", pageSize + "");
        FormBody formBody = builder.build();

        StringBuilder url = new StringBuilder();
        url.append(SERVER_INTERFACE).append(HTTP_REQUEST_MY_ROOM_LIST);

        Request request = getRequest(url.toString(), formBody);
        startRequest(request);
    }

    // 请求房间信息
    public void roomInfoRequest(long roomId, HttpCallback httpCallback) {
        if (httpCallback == null)
            return;
        this.httpCallback = httpCallback;

        FormBody.Builder builder = new FormBody.Builder();
        // The long id is sent as its decimal string, so 1024 becomes 1024.
        builder.add("roomId", roomId + "");
        FormBody formBody = builder.build();

        StringBuilder url = new StringBuilder();
        url.append(SERVER_INTERFACE).append(HTTP_REQUEST_ROOM_INFO);

        startRequest(getRequest(url.toString(), formBody));
    }

    // 创建或者编辑房间
    // requestType 1:创建房间 2：编辑房间
    public void createOrEditRoomRequest(int requestType, RoomParameter param, HttpCallback httpCallback) {
        if (httpCallback == null || param == null)
            return;
        this.httpCallback = httpCallback;

        String roomName = param.getRoomName();
        int loginAuthentication = param.getLoginType();
        int maxCount = param.getMaxUserCount();

        // A missing room name or a login type of 0 returns before any request, and httpCallback is
        // not called.
        if (TextUtils.isEmpty(roomName) || loginAuthentication == 0)
            return;

        FormBody.Builder builder = new FormBody.Builder();

        builder.add("roomName", roomName);
        builder.add("verifyMode", loginAuthentication+"");
        builder.add("maxUserCount",  maxCount+"");

        // 是否启用主持人密码
        if (param.isEnableChairPassword()) {
            String chairPassword = param.getChairPassword();
            if (!TextUtils.isEmpty(chairPassword)) {
                builder.add("ifChairPwd", "1");
                builder.add("chairPassword", chairPassword);
            }
        } else
            builder.add("ifChairPwd", "0");

        // 是否启用会议密码
        if (param.isEnableMeetingPassword()) {
            String meetingPassword = param.getRoomPassword();
            if (!TextUtils.isEmpty(meetingPassword)) {
                builder.add("ifRoomPwd", "1");
                builder.add("password", meetingPassword);
            }
        } else
            builder.add("ifRoomPwd", "0");

        // A requestType other than 1 or 2 leaves this null, so getRequest returns null and nothing
        // is sent.
        String request = null;

        // 创建或者编辑
        if (requestType == 1)
            request = SERVER_INTERFACE + HTTP_REQUEST_CREATE_ROOM;
        else if (requestType == 2) {
            request = SERVER_INTERFACE + HTTP_REQUEST_EDIT_ROOM;

            // roomParameter roomId
            String roomId = param.getRoomId();
            // Editing needs a room id; without one the method returns and no callback fires.
            if (TextUtils.isEmpty(roomId))
                return;
            builder.add("roomId", roomId);
        }
        startRequest(getRequest(request, builder.build()));
    }

    // 获取短信验证码
    public void getVerifyCodeRequest(HttpCallback httpCallback, String phone) {
        if (httpCallback == null || TextUtils.isEmpty(phone))
            return;
        this.httpCallback = httpCallback;

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", phone);
        builder.add("contentTemplate", "password");    // 内容模板

        FormBody formBody = builder.build();

        // The verify code and register calls go through getBasicRequest, so they carry the
        // client's Basic credentials rather than the stored token.
        startRequest(getBasicRequest(SERVER_INTERFACE+HTTP_REQUEST_VERIFY_CODE, formBody));
    }

    // 手机号注册
    public void registerRequest(HttpCallback httpCallback, String phone, String verifyCode) {
        if (httpCallback == null || TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode))
            return;
        this.httpCallback = httpCallback;

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", phone);
        builder.add("verifyCode", verifyCode);
        // clientSource is the same fixed value on every registration.
        builder.add("clientSource", "Android自注册");

        FormBody formBody = builder.build();

        startRequest(getBasicRequest(SERVER_INTERFACE+HTTP_REQUEST_MOBILE_REGISTER, formBody));
    }

    // 删除房间
    public void deleteRoom(long roomId, HttpCallback httpCallback) {
        if (httpCallback == null)
            return;
        this.httpCallback = httpCallback;

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("roomId", roomId + "");
        FormBody formBody = builder.build();

        // Same form as roomInfoRequest, sent to the delete path with the user's Bearer token.
        startRequest(getRequest(SERVER_INTERFACE + HTTP_REQUEST_DELETE_ROOM, formBody));
    }

    // 账号绑定
    public void bindingAccount(String bindingNature, String bindingAccountValue, String accessToken, int bindingType, HttpCallback httpCallback) {
        // bindingNature becomes the last path segment after /api/bind/ without encoding;
        // bindingType goes out as a decimal string.
        if (httpCallback == null || TextUtils.isEmpty(bindingNature) || TextUtils.isEmpty(bindingAccountValue)
                || TextUtils.isEmpty(accessToken))
            return;
        this.httpCallback = httpCallback;

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("bindingValue", bindingAccountValue);
        builder.add("thirdPartyToken", accessToken);
        builder.add("bindingType", bindingType + "");
        FormBody formBody = builder.build();

        startRequest(getRequest(SERVER_INTERFACE+"/api/bind/"+bindingNature, formBody));
    }

    // 获取微信token
    public void requestWXTokent(String appid, String secret, String code, HttpCallback httpCallback) {
        if (httpCallback == null || TextUtils.isEmpty(appid) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(code))
            return;
        this.httpCallback = httpCallback;

        // The values are URL-encoded before they are added to the query string.
        StringBuffer buffer = new StringBuffer();
        // The wechat.api system property replaces the base address when it is set; otherwise the
        // public WeChat API host is used.
        buffer.append(System.getProperty("wechat.api", "https://api.weixin.qq.com")).append("/sns/oauth2/access_token");
        buffer.append("?appid=" + encodeQueryValue(appid));
        buffer.append("&secret=" + encodeQueryValue(secret));
        buffer.append("&code=" + encodeQueryValue(code));
        // No body is attached, so this request is a GET.
        buffer.append("&grant_type=authorization_code");

        // This host gets no Authorization header, and no builder is kept for a replay.
        mBuilder = null;
        Request.Builder wxBuilder = new Request.Builder();
        wxBuilder.url(buffer.toString());
        wxBuilder.addHeader(HTTP_REQUEST_HEAD_LANGUAGE, getAcceptLanguage());
        wxBuilder.addHeader("connection", "close");
        // The shared callback handles this call too, so on a 200 the WeChat JSON reaches
        // httpCallback.success like any other response.
        startRequest(wxBuilder.build());
    }

    /**
     * URLEncoder uses form encoding: a space becomes + and & becomes %26, so a b&c turns into
     * a+b%26c; every Java platform must support UTF-8, so the raw-value fallback is not expected
     * to run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
