/*
 * Shared IM constants: string event names, mostly in request and "_RESULT" pairs, plus a table
 * from numeric IM or server codes to Chinese messages.
 */
package im;

import android.util.SparseArray;

public class ImConstants {
    /**
     * Most event names pair with a "_RESULT" name. RESEND_MSG, RECEIVE_MSG and SESSIONS_MERGE have
     * no result partner.
     */
    public static final String LOGIN = "hbc_im_login";
    public static final String LOGIN_RESULT = "hbc_im_login_result";

    public static final String SEND_MSG = "hbc_im_send_msg";
    public static final String SEND_MSG_RESULT = "hbc_im_send_msg_result";
    public static final String RESEND_MSG = "hbc_im_resend_msg";

    public static final String RECEIVE_MSG = "hbc_im_receive_msg";

    public static final String GET_SESSIONS_FROM_API = "hbc_get_sessions_from_api";
    public static final String GET_SESSIONS_FROM_API_RESULT = "hbc_get_sessions_from_api_result";

    public static final String GET_SESSION_LIST = "hbc_im_get_session_list";
    public static final String GET_SESSION_LIST_RESULT = "hbc_im_get_session_list_result";
    public static final String SESSIONS_MERGE = "hbc_im_sessions_merge";

    public static final String GET_HISTORY_MSG = "hbc_im_get_history_msg";
    public static final String GET_HISTORY_MSG_RESULT = "hbc_im_get_history_msg_result";

    public static final String DELETE_SESSION = "hbc_im_delete_session";
    public static final String DELETE_SESSION_RESULT = "hbc_im_delete_session_result";

    /**
     * SparseArray is keyed by int code. get(code) returns null for an unmapped code, so callers
     * wanting text for any code should use get(code, fallback) or fall back to the -1 entry.
     */
    public static final SparseArray<String> ERROR_MESSAGES = new SparseArray<String>();

    static {
        // -1 is the generic unknown-error text, available as a fallback.
        ERROR_MESSAGES.put(-1, "未知错误");
        // The table also holds non-error outcomes: 200 means success, and 808 and 810 below are
        // success messages too.
        ERROR_MESSAGES.put(200, "操作成功");
        ERROR_MESSAGES.put(201, "客户端版本不对，需升级sdk");
        ERROR_MESSAGES.put(301, "被封禁");
        ERROR_MESSAGES.put(302, "用户名或密码错误");
        ERROR_MESSAGES.put(315, "IP限制");
        ERROR_MESSAGES.put(403, "非法操作或没有权限");
        ERROR_MESSAGES.put(404, "对象不存在");
        ERROR_MESSAGES.put(405, "参数长度过长");
        ERROR_MESSAGES.put(406, "对象只读");
        ERROR_MESSAGES.put(408, "客户端请求超时");
        ERROR_MESSAGES.put(413, "验证失败(短信服务)");
        ERROR_MESSAGES.put(414, "参数错误");
        ERROR_MESSAGES.put(415, "客户端网络问题");
        ERROR_MESSAGES.put(416, "频率控制");
        ERROR_MESSAGES.put(417, "重复操作");
        ERROR_MESSAGES.put(419, "数量超过上限");
        ERROR_MESSAGES.put(422, "账号被禁用");
        ERROR_MESSAGES.put(431, "HTTP重复请求");
        ERROR_MESSAGES.put(500, "服务器内部错误");
        ERROR_MESSAGES.put(503, "服务器繁忙");
        ERROR_MESSAGES.put(508, "消息撤回时间超限");
        ERROR_MESSAGES.put(509, "无效协议");
        ERROR_MESSAGES.put(514, "服务不可用");
        ERROR_MESSAGES.put(998, "解包错误");
        ERROR_MESSAGES.put(999, "打包错误");

        // 801–810 are group codes, covering limits, permissions, membership state and application
        // or invite results.
        ERROR_MESSAGES.put(801, "群人数达到上限");
        ERROR_MESSAGES.put(802, "没有权限");
        ERROR_MESSAGES.put(803, "群不存在");
        ERROR_MESSAGES.put(804, "用户不在群");
        ERROR_MESSAGES.put(805, "群类型不匹配");
        ERROR_MESSAGES.put(806, "创建群数量达到限制");
        ERROR_MESSAGES.put(807, "群成员状态错误");
        ERROR_MESSAGES.put(808, "申请成功");
        ERROR_MESSAGES.put(809, "已经在群内");
        ERROR_MESSAGES.put(810, "邀请成功");

        // These are call and channel codes (9102, 9103, 11001), chatroom codes (13001–13005) and
        // registration or account codes (10431–10441). The 1043x entries come after 13005, but
        // order of put calls does not matter because SparseArray keeps its keys sorted.
        ERROR_MESSAGES.put(9102, "通道失效");
        ERROR_MESSAGES.put(9103, "已经在他端对这个呼叫响应过了");
        ERROR_MESSAGES.put(11001, "通话不可达，对方离线状态");
        ERROR_MESSAGES.put(13001, "IM主连接状态异常");
        ERROR_MESSAGES.put(13002, "聊天室状态异常");
        ERROR_MESSAGES.put(13003, "账号在黑名单中,不允许进入聊天室");
        ERROR_MESSAGES.put(13004, "在禁言列表中,不允许发言");
        ERROR_MESSAGES.put(13005, "用户的聊天室昵称、头像或成员扩展字段被反垃圾");
        ERROR_MESSAGES.put(10431, "输入email不是邮箱");
        ERROR_MESSAGES.put(10432, "输入mobile不是手机号码");
        ERROR_MESSAGES.put(10433, "注册输入的两次密码不相同");
        ERROR_MESSAGES.put(10434, "企业不存在");
        ERROR_MESSAGES.put(10435, "登陆密码或账号不对");
        ERROR_MESSAGES.put(10436, "app不存在");
        ERROR_MESSAGES.put(10437, "email已注册");
        ERROR_MESSAGES.put(10438, "手机号已注册");
        ERROR_MESSAGES.put(10441, "app名字已经存在");

    }

}
