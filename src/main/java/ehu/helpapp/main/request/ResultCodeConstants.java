/*
 * Turns a server result code into a Chinese message for the user, and prefers any message the
 * server already sent. The int constants name the codes, grouped loosely by range: 200, 400 and
 * 500 for general status, 10xxx for account, login, password and profile, 11xxx for location and
 * address, 12xxx for feedback, 20xxx for express pickup, 50xxx for tools, 60xxx for help requests,
 * and the 3xxxx and 8xxxx values mostly for goods and orders. getCodeMessage(Result) unpacks a
 * Result and hands off to getCodeMessage(int, String), whose switch maps each listed code to its
 * text.
 */
package ehu.helpapp.main.request;

import android.text.TextUtils;

import ehu.helpapp.main.entry.Result;

/**
 * Holds only static members. Any constant used as a case label in getCodeMessage must stay a
 * compile-time constant whose value is unique among the labels, or the switch no longer compiles.
 */
public class ResultCodeConstants {

    /**
     * Success also has a fallback text, so getCodeMessage returns "操作成功" for 200 when the server
     * message is empty.
     */
    public static final int SUCCESS = 200;
    /**
     * 未登录
     */
    public static final int UN_LOGIN = 400;
    /**
     * 服务器异常
     */
    public static final int SERVER_EXCEPTION = 500;
    /**
     * 密码错误
     */
    public static final int PASSWORD_ERROR = 1008;

    /**
     * 手机号为空
     */
    public static final int PHONE_NULL = 10001;

    /**
     * 手机号格式错误
     */
    public static final int PHONE_FORMAT_ERROR = 10002;

    /**
     * 验证码和密码同时为空
     */
    public static final int CODE_AND_PASSWORD_NULL = 10003;
    /**
     * 登录验证码长度错误
     */
    public static final int CODE_LENGTH_ERROR = 10004;

    /**
     * 密码格式错误
     */
    public static final int PASSWORD_FORMAT_ERROR = 10005;

    /**
     * 推送appid错误
     */
    public static final int PUSH_TOKEN_ERROR = 10006;

    /**
     * 设备型号参数为空
     */
    public static final int TERMTYP_NULL = 10007;

    /**
     * 设备型号参数错误
     */
    public static final int TERMTYP_ERROR = 10008;

    /**
     * 该账号尚未注册
     */
    public static final int USER_NULL = 10009;

    /**
     * 验证码错误
     */
    public static final int LOGIN_CODE_ERROR = 10011;

    /**
     * 注册失败
     */
    public static final int REGISTER_FAIL = 10012;

    /**
     * 获取token失败
     */
    public static final int GET_TOKEN_FAIL = 10013;

    /**
     * 获取短信验证码类型为空
     */
    public static final int SMSCODE_TYPE_NULL = 10014;

    /**
     * 获取短信验证码类型错误
     */
    public static final int SMSCODE_TYPE_ERROR = 10015;

    /**
     * 获取短信验证码失败
     */
    public static final int GET_SMSCODE_FAIL = 10016;

    /**
     * 该账号尚未注册
     */
    public static final int USER_NON_EXISTENT = 10017;

    /**
     * 验证码为空
     */
    public static final int CODE_NULL = 10018;

    /**
     * 密码为空
     */
    public static final int PASSWORD_NULL = 10019;

    /**
     * 设置密码验证码错误
     */
    public static final int SET_PWD_CODE_ERROR = 10020;
    /**
     * 设置密码失败
     */
    public static final int SET_PWD_FAIL = 10021;

    /**
     * 邀请码格式错误
     */
    public static final int INVIRECODE_ERROR = 10040;

    /**
     * 该用户已注册
     */
    public static final int HASED_USERNAME = 10041;



    /**
     * 图片上传失败
     */
    public static final int IMAGE_UPLOAD_FAILED_ERROR = 810017;

    /**
     * 经度为空
     */
    public static final int LONGITUDE_NULL = 11001;
    /**
     * 经度参数错误
     */
    public static final int LONGITUDE_ERROR = 11002;
    /**
     * 纬度为空
     */
    public static final int LATITUDE_NULL = 11003;
    /**
     * 纬度参数错误
     */
    public static final int LATITUDE_ERROR = 11004;
    /**
     * 小区id为空
     */
    public static final int CIID_NULL = 11005;
    /**
     * 房间地址为空
     */
    public static final int ROOM_ADDRESS_NULL = 11006;
    /**
     * No case in getCodeMessage handles 11010, so with an empty server message it renders as
     * "未知异常(11010)".
     */
    public static final int CELL_INFO_NULL = 11010;
    /**
     * 房间地址长度过长
     */
    public static final int ROOM_ADDRESS_ERROR = 11007;
    /**
     * 联系人姓名为空
     */
    public static final int LINKMAN_NULL = 11008;

    /**
     * 入住失败，请重新入住
     */
    public static final int ADD_ADDRESS_FAIL = 11012;

    /**
     * 联系人姓名格式不正确
     */
    public static final int LINKMAN_ERROR = 11009;
    /**
     * 用户地址已存在
     */
    public static final int USER_ADDRESS_EXIST = 11011;


    /**
     * 入住失败，请重新入住
     */
    public static final int CHANGE_ADDRESS_FAIL = 11016;
    /**
     * 用户地址id为空
     */
    public static final int UAID_NULL = 11013;
    /**
     * 修改地址参数都为空
     */
    public static final int CHANGE_ADDRESS_PARAM_NULL = 11014;
    /**
     * 用户地址不存在
     */
    public static final int USER_ADDRESS_NULL = 11015;
    /**
     * 删除地址失败
     */
    public static final int DELETE_ADDRESS_FAIL = 11017;
    /**
     * 退款原因过长
     */
    public static final int MARKET_REASON_TOO_LONG_ERROR_82006 = 82007;
    /**
     * 31004 has no case in the switch either: code 31004 with no message gives "未知异常(31004)".
     */
    public static final int PRICE_UNMATCH = 31004;
    /**
     * 商品已不存在
     */
    public static final int MARKET_SGI_NOT_EXIST_ERROR = 81008;
    /**
     * 商品标题长度超过限制
     */
    public static final int MARKET_SGI_NAME_ERROR = 81010;
    /**
     * Declared after 81010, but declaration order has no effect. 81009 has no case, so it reaches
     * the default text.
     */
    public static final int MARKET_SGI_PRICE_ERROR = 81009;
    /**
     * 商品活动已存在
     */
    public static final int MARKET_GOODS_ACT_ERROR = 810032;
    /**
     * 商品库存不足
     */
    public static final int MARKET_SMI_REST_ERROR = 810011;
    /**
     * 用户地址过多
     */
    public static final int USER_ADDRESS_COUNT_ERROR = 810023;


    /**
     * No switch case, so it falls to the default text with 31003 in parentheses.
     */
    public static final int FRESH_INEXISTENCE = 31003;


    /**
     * 当前密码为空
     */
    public static final int OLD_PASSWORD_NULL = 10022;

    /**
     * This code and the codes through 10032 below each have their own case in getCodeMessage.
     */
    public static final int OLD_PASSWORD_FORMAT_ERROR = 10023;

    public static final int PASSWORD_SAME = 10024;

    public static final int CHANGE_PWD_FAIL = 10025;
    public static final int IMAGE_TYPE_ERROR = 10026;
    public static final int IMAGE_DATA_NULL = 10027;
    public static final int CHANGE_AVATAR_FAIL = 10028;

    public static final int NICK_NAME_NULL = 10029;
    public static final int NICK_NAME_ERROR = 10030;
    public static final int CHANGE_NICK_NAME_FAIL = 10031;
    public static final int LOG_OUT_FAIL = 10032;
    /**
     * 1分钟内无法重复发送验证码
     */
    public static final int SEND_SMS_TIME_ERROR = 10033;
    /**
     * 获取短信验证码次数超每日限制
     */
    public static final int SEND_SMS_COUNT_ERROR = 10034;

    /**
     * 反馈内容为空
     */
    public static final int FEEDBACK_CONTENT_NULL = 12001;
    /**
     * 反馈内容格式错误
     */
    public static final int FEEDBACK_CONTENT_ERROR = 12002;
    /**
     * 反馈失败
     */
    public static final int FEEDBACK_FAIL = 12003;



    /**
     * 寄件人地址为空
     */
    public static final int EXPRESS_ADDRESS_NULL = 20001;

    /**
     * Its text in getCodeMessage tells the user that a pickup was already called and to wait for
     * staff, rather than reporting a failure.
     */
    public static final int SEND_EXPRESS_EXIST = 20002;

    public static final int SEND_EXPRESS_FAIL = 20003;


    public static final int TIID_NULL = 50001;
    public static final int TOOL_NULL = 50002;


    /**
     * Codes 60001 to 60005 cover help requests, and each has a case in getCodeMessage.
     */
    public static final int CONTENT_NULL = 60001;
    /**
     * 帮帮忙内容不支持表情
     */
    public static final int CONTENT_FORMAT_ERROR = 60002;
    public static final int TIP_NULL = 60003;
    /**
     * 小费金额不再范围内
     */
    public static final int TIP_SCOPE_ERROR = 60004;

    public static final int SEND_HELP_FAIL = 60005;


    /**
     * Reads resultCode and resultMessage straight from the fields, so result must be non-null or
     * this throws NullPointerException.
     */
    public static String getCodeMessage(Result result) {
        return getCodeMessage(result.resultCode, result.resultMessage);
    }

    /**
     * Example: (1008, null) or (1008, "") gives "密码错误", (1008, "xyz") gives "xyz", and (99999,
     * null) gives "未知异常(99999)".
     */
    public static String getCodeMessage(int resultCode, String resultMessage) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so only a non-empty
        // server message bypasses the local table. A message made only of spaces still counts as
        // non-empty and is returned as is.
        if (!TextUtils.isEmpty(resultMessage)) {
            return resultMessage;
        }

        // Several codes share one text, so the returned string alone cannot tell them apart:
        // USER_NULL and USER_NON_EXISTENT both give "该账号尚未注册", LOGIN_CODE_ERROR and
        // SET_PWD_CODE_ERROR both give "验证码错误", and ADD_ADDRESS_FAIL and CHANGE_ADDRESS_FAIL share
        // the move-in failure text.
        switch (resultCode) {
            case SUCCESS:
                return "操作成功";
            case UN_LOGIN:
                return "亲，您还没有登录哟";
            case SERVER_EXCEPTION:
                return "服务器已飞往火星";
            case PASSWORD_ERROR:
                return "密码错误";

            // Account and login codes 10001 to 10021 follow. 10010 is not defined among the
            // constants, so it would fall to the default.
            case PHONE_NULL:
                return "手机号为空";
            case PHONE_FORMAT_ERROR:
                return "手机号格式有误哟";
            case CODE_AND_PASSWORD_NULL:
                return "验证码和密码同时为空";
            case CODE_LENGTH_ERROR:
                return "登录验证码长度错误哟";
            case PASSWORD_FORMAT_ERROR:
                return "密码格式有误哟";
            case PUSH_TOKEN_ERROR:
                return "appid错误";
            case TERMTYP_NULL:
                return "设备型号参数为空";
            case TERMTYP_ERROR:
                return "设备型号参数错误";
            case USER_NULL:
                return "该账号尚未注册";

            case LOGIN_CODE_ERROR:
                return "验证码错误";
            case REGISTER_FAIL:
                return "注册失败，请重试";
            case GET_TOKEN_FAIL:
                return "获取token失败";
            case SMSCODE_TYPE_NULL:
                return "获取短信验证码类型为空";
            case SMSCODE_TYPE_ERROR:
                return "获取短信验证码类型错误";
            case GET_SMSCODE_FAIL:
                return "获取短信验证码失败，请重试";
            case USER_NON_EXISTENT:
                return "该账号尚未注册";
            case CODE_NULL:
                return "验证码为空";
            case PASSWORD_NULL:
                return "密码为空";
            case SET_PWD_CODE_ERROR:
                return "验证码错误";
            case SET_PWD_FAIL:
                return "设置密码失败，请重试";
            // Codes 11001 to 11017 cover location and address. CELL_INFO_NULL (11010) is the only
            // value in that run with no case here.
            case LONGITUDE_NULL:
                return "经度参数为空";
            case LONGITUDE_ERROR:
                return "经度参数错误";
            case LATITUDE_NULL:
                return "纬度参数为空";
            case LATITUDE_ERROR:
                return "纬度参数错误";
            case CIID_NULL:
                return "小区id为空";
            case ROOM_ADDRESS_NULL:
                return "房间地址为空";
            case ROOM_ADDRESS_ERROR:
                return "房间地址长度过长";
            case LINKMAN_NULL:
                return "联系人姓名为空";
            case LINKMAN_ERROR:
                return "联系人姓名格式不正确";
            case USER_ADDRESS_EXIST:
                return "用户地址已存在";
            case ADD_ADDRESS_FAIL:
                return "入住失败，请重新入住";

            case CHANGE_ADDRESS_FAIL:
                return "入住失败，请重新入住";
            case UAID_NULL:
                return "用户地址id为空";
            case CHANGE_ADDRESS_PARAM_NULL:
                return "修改地址参数都为空";
            case USER_ADDRESS_NULL:
                return "用户地址不存在";
            case DELETE_ADDRESS_FAIL:
                return "删除地址失败";
            // Matches the value 82007 held by the constant.
            case MARKET_REASON_TOO_LONG_ERROR_82006:
                return "退款原因过长";

            case OLD_PASSWORD_NULL:
                return "当前密码为空";
            case OLD_PASSWORD_FORMAT_ERROR:
                return "当前密码格式不正确";
            case PASSWORD_SAME:
                return "您的密码好像并未发生改变";
            case CHANGE_PWD_FAIL:
                return "修改密码失败";
            case IMAGE_TYPE_ERROR:
                return "图片类型错误";
            case IMAGE_DATA_NULL:
                return "图片数据为空";
            case CHANGE_AVATAR_FAIL:
                return "修改头像失败";

            case NICK_NAME_NULL:
                return "昵称为空";
            case NICK_NAME_ERROR:
                return "昵称格式不正确";
            case CHANGE_NICK_NAME_FAIL:
                return "修改昵称失败";
            case LOG_OUT_FAIL:
                return "退出登录失败";

            case USER_ADDRESS_COUNT_ERROR:
                return "用户地址过长";

            case INVIRECODE_ERROR:
                return "邀请码格式错误";
            case HASED_USERNAME:
                return "该用户已注册";
            // The two SMS limit codes are listed in reverse numeric order. Case order in a switch
            // does not affect which case matches.
            case SEND_SMS_COUNT_ERROR:
                return "获取短信验证码次数超每日限制";
            case SEND_SMS_TIME_ERROR:
                return "1分钟内无法重复发送验证码";


            case FEEDBACK_CONTENT_NULL:
                return "反馈内容不能为空";
            case FEEDBACK_CONTENT_ERROR:
                return "反馈内容格式错误(无法使用表情)";
            case FEEDBACK_FAIL:
                return "反馈意见失败";

            case EXPRESS_ADDRESS_NULL:
                return "寄件人地址尚未填写";
            case SEND_EXPRESS_EXIST:
                return "已为您呼叫，请耐心等待工作人员上门";
            case SEND_EXPRESS_FAIL:
                return "呼叫快递上门失败，请重新呼叫";

            case TIID_NULL:
                return "工具id为空";
            case TOOL_NULL:
                return "该工具已下架";


            case CONTENT_NULL:
                return "帮帮忙需求内容为空";
            case CONTENT_FORMAT_ERROR:
                return "帮帮忙内容不支持表情";
            case TIP_NULL:
                return "小费金额参数为空";
            case TIP_SCOPE_ERROR:
                return "小费金额不再范围内";
            case SEND_HELP_FAIL:
                return "呼叫帮帮忙服务失败";
            // Every int without a case, including IMAGE_UPLOAD_FAILED_ERROR, PRICE_UNMATCH and the
            // goods codes such as 81008, lands here with the number appended, so the raw code
            // stays visible to the user.
            default:
                return "未知异常(" + resultCode + ")";
        }
    }
}
