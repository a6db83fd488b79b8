/*
 * Defines the integer result codes returned by the servers and maps a code to a localized message.
 * switchResult uses reflection to find the constant whose value equals the code, then looks up the
 * string resource named after that constant. The constant names therefore double as resource keys
 * and must stay in step with the string resources.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;

import java.lang.reflect.Field;

public class ProtocolError {
    /**
    * 未知错误
    */
    public static final int WPROTOCOL_RESULT_UNKNOWN = 0x1001;
    /**
    * 异常
    */
    public static final int WPROTOCOL_RESULT_EXCEPTION = 0x1002;
    /**
    * 服务器错误
    */
    public static final int WPROTOCOL_RESULT_SERVERERROR = 0x1003;
    /**
    * sessionID错误
    */
    public static final int WPROTOCOL_RESULT_INVALIDSESSION = 0x1004;
    /**
    * 用户不存在
    */
    public static final int WPROTOCOL_RESULT_USERNOTFOUND = 0x1005;
    /**
    * 用户令牌验证失败
    */
    public static final int WPROTOCOL_RESULT_VERIFYFAILED = 0x1006;
    /**
    * 无权访问
    */
    public static final int WPROTOCOL_RESULT_ACCESSDENIED = 0x1007;
    /**
    * 无效的参数
    */
    public static final int WPROTOCOL_RESULT_INVALIDARG = 0x1008;
    /**
    * 服务器处于维护状态
    */
    public static final int WPROTOCOL_RESULT_NOWMAINTENANCE = 0x1009;

    public static final int WPROTOCOL_RESULT_TOOACCESS   =  0x100a;				// 访问太过频繁

    public static final int WPROTOCOL_RESULT_UNAUTHORIZED        =   0x1801;  //HTTP无验证信息错误
    public static final int WPROTOCOL_RESULT_UNSUPPORTED         =   0x1802; //HTTP请求命令不支持

    /**
    * 网络断开
    */
    public static final int	WPROTOCOL_RESULT_NET_ERROR		=0x7d1;


    /**
     * 文件查询点不存在
     */
    public static final int WPROTOCOL_RESULT_CHANNELNOTFOUND  = 0x2004;
    /**
     * 列表已经存在
     */
    public static final int WPROTOCOL_RESULT_LISTEXISTED  = 0x2003;
    /**
     * 列表不存在
     */
    public static final int WPROTOCOL_RESULT_LISTNOTFOUND  = 0x2002;
    /**
     * 文件信息查询点不存在
     */
    public static final int WPROTOCOL_RESULT_FILENOTFOUND  = 0x2001;

    /**
     * 文件正在上传
     */
    public static final int WPROTOCOL_RESULT_FILEUPLOADING  = 0x2005;
    /**
     * 文件过大
     */
    public static final int WPROTOCOL_RESULT_FILEOVERSIZE  = 0x2006;

    /**
     * 文件未上传完成
     */
    public static final int WPROTOCOL_RESULT_FILENOTUPLOADED  = 0x2007;

    /**
     * 文件已经存在
     */
    public static final int WPROTOCOL_RESULT_FILEEXISTED  = 0x2008;

    /**
     * app版本不匹配
     **/
    public static final int WPROTOCOL_RESULT_APPMISMATCH = 0x2104;

    /**
     * 密码错误
     */
    public static final int WPROTOCOL_RESULT_PASSWORDERROR = 0x2101;
    /**
     * 会议室不存在
     */
    public static final int WPROTOCOL_RESULT_ROOMNOTFOUND = 0x2102;
    /**
     * 会议中用户达到最大值
     */
    public static final int WPROTOCOL_RESULT_ROOMOVERFLOW = 0x2103;

    /**
     * 服务器版本不匹配
     */
    public static final int WPROTOCOL_RESULT_SRVMISMATCH = 0x2105;
    /**
     * 服务器未找到
     */
    public static final int WPROTOCOL_RESULT_SRVNOTFOUND = 0x2106;
    /**
     * 服务器负载过高
     */
    public static final int WPROTOCOL_RESULT_SRVOVERFLOW = 0x2107;
    /**
     * 会议用户已存在
     */
    public static final int WPROTOCOL_RESULT_USEREXISTED = 0x2108;
    /**
     * 会议室需要输入密码
     */
    public static final int WPROTOCOL_RESULT_NEEDROOMPASSWORD = 0x2109;

    /* * 会议室封停 */
    public static final int WPROTOCOL_RESULT_ROOMLOCKED = 0x210a;
    /* * 会议室超过限制 */
    public static final int WPROTOCOL_RESULT_ROOMOVERTIME = 0x210b;
    /* * 会议室未启动或者已结束 */
    public static final int WPROTOCOL_RESULT_ROOMOFF = 0x210c;
    /* * 拒绝敲门申请 */
    public static final int WPROTOCOL_RESULT_DENYKNOCK = 0x210d;
    /* * 多路拒绝敲门 */
    public static final int WPROTOCOL_RESULT_MULTIDENYKNOCK = 0x210e;
    /* * SAC服务器异常 */
    public static final int WPROTOCOL_RESULT_SERVERCASFAILED = 0x210f;
    /* * SAC服务器未启动 */
    public static final int WPROTOCOL_RESULT_SRVNOSTART = 0x2110;
    /* * SAC服务器停止服务 */
    public static final int WPROTOCOL_RESULT_SRVSTOPED = 0x2111;
    /* * 需要付费 */
    public static final int WPROTOCOL_RESULT_NEEDPAYMENT = 0x2112;
    /* * 产品服务已经停止 */
    public static final int WPROTOCOL_RESULT_PRODUCTSRVSTOPED = 0x2113;
    /* * 主持人权限密码错误 */
    public static final int WPROTOCOL_RESULT_CHAIR_PASSWORD_ERROR = 0x2114;		// 主持人权限密码错误

    /**
     * Its message comes from the RESULT_USERPWDLOG string resource, like any other code.
     */
    public static final int WPROTOCOL_RESULT_USERPWDLOG = 0x2116;
    public static final int WPROTOCOL_RESULT_ROOM_NOT_EXIST = 0x2115;// 会议号不存在
    public static final int WPROTOCOL_RESULT_ROOM_NOT_ALLOW_REQUEST_MAIN = 0x2117;// 不允许申请主讲
    public static final int WPROTOCOL_RESULT_ROOM_NUM_NOT_EXIST = 0x2119;// 会议主持号不存在
    public static final int WPROTOCOL_RESULT_NOT_SUPPOTRT_PHONE = 0x211b;// 不支持手机入会


    /**
     * The same rule holds here: RESULT_MEETING_ARRIVE and RESULT_MEETING_FULL must exist as string
     * resources for these messages to appear.
     */
    public static final int WPROTOCOL_RESULT_MEETING_ARRIVE         =0x211c;
    public static final int WPROTOCOL_RESULT_MEETING_FULL         =0x211d;



    /**
     * 根据服务器返回的结果码获取相应的错误信息字符串
     * @param context	上下文环境
     * @param result	服务器返回的结果码
     * @return	字符串-错误信息
     */
    public static String switchResult(Context context, int result) {
        // Starts from the unknown-error message, which is used when no constant equals result or
        // the matching resource name is missing.
        int id = R.string.RESULT_UNKNOWN;
        // The constants are static, so the object passed to getInt is ignored and each field's
        // value is read directly.
        Field[] fields = ProtocolError.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                int m = fields[i].getInt(ProtocolError.class);
                // Every declared value is distinct, so at most one field matches. For example,
                // 0x2101 matches WPROTOCOL_RESULT_PASSWORDERROR and leads to
                // R.string.RESULT_PASSWORDERROR.
                if (m == result) {
                    // 去掉 "WPROTOCOL_" 前缀后即为字符串资源名
                    Field field = R.string.class.getDeclaredField(fields[i].getName().substring(10));
                    id = field.getInt(R.string.class);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context.getResources().getString(id);
    }

}
