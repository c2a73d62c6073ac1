/*
 * Gathers app-wide constants: server addresses, intent extra keys, chat types, message attribute
 * names, account status strings and UI message codes, most of them final. Three fields are mutable
 * statics: BaseUrl, defaultBaseUrl and defaultHxAppkey start from literals, and initBaseUrl
 * replaces them from saved preferences unless CUSTOM_HOSPATIL_CODE is set. That call must run
 * before other code reads these fields. wx_api has no initializer here and stays null until some
 * caller assigns it.
 */
package com.telrero.patient.constans;

import android.content.Context;
import android.text.TextUtils;

import com.telrero.patient.utils.PreferencesUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class Constans {

    /**
     * Mutable, unlike OCRBaseUrl, because initBaseUrl may overwrite it with the saved request_ip
     * value.
     */
    public static String BaseUrl = "http://mtm.medapp.example:8080";
    //ocr的接口ip
    public static final String OCRBaseUrl = "http://203.0.113.10:8013";

    /**
     * Serves as the fallback for the request_ip lookup and is then overwritten with the lookup's
     * result, so after one call it equals the stored address if one exists.
     */
    public static String defaultBaseUrl = "http://mtm.medapp.example:8080";

    /**
     * Empty by default; a non-empty value makes initBaseUrl skip its preference reads and keep the
     * current addresses and key.
     */
    public static String CUSTOM_HOSPATIL_CODE = "";//自定义医院码

    public static boolean isAutoLogin = false;
    public static String defaultHxAppkey = "YOUR_HX_APPKEY";

    /**
     * Rewrites the three statics only when the hospital code is empty; TextUtils.isEmpty treats
     * null as empty too.
     */
    public static void initBaseUrl(Context context) {
        if (TextUtils.isEmpty(CUSTOM_HOSPATIL_CODE)) {
            // The chained assignment puts one looked-up string into defaultBaseUrl and then into
            // BaseUrl. With no saved request_ip, both keep the starting address; with one saved,
            // both take it.
            BaseUrl = defaultBaseUrl = PreferencesUtils.getInstance().getString("request_ip", defaultBaseUrl);
            // Falls back to the same literal as the field's initializer, not to the current value,
            // so an earlier change to defaultHxAppkey is lost when hx_appkey is absent.
            defaultHxAppkey = PreferencesUtils.getInstance().getString("hx_appkey", "YOUR_HX_APPKEY");
        }
    }

    /**
     * Non-final and unset here; readers get null until some code stores an IWXAPI in it.
     */
    public static IWXAPI wx_api;
    public static final String EM_CONFERENCE_OP = "em_conference_op";
    public static final String OP_INVITE = "invite";
    public static final String EM_CONFERENCE_TYPE = "em_conference_type";

    public static final int RequestCode = 200;

    public static final String EM_CONFERENCE_PASSWORD = "em_conference_password";

    public static final String MESSAGE_TYPE_RECALL = "message_recall";

    //参数
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_CONFERENCE_ID = "confId";
    public static final String EXTRA_CONFERENCE_PASS = "password";
    public static final String EXTRA_CONFERENCE_INVITER = "inviter";
    public static final String EXTRA_CONFERENCE_IS_CREATOR = "is_creator";
    public static final String EXTRA_CONFERENCE_GROUP_ID = "group_id";
    //intent type
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    //消息类型
    public static final int CHAT_ITEM_TYPE_LEFT = 1; //接收，文字
    public static final int CHAT_ITEM_TYPE_RIGHT = 2; //发送，文字
    //消息状态
    public static final int CHAT_ITEM_SENDING = 3;  //发送中
    public static final int CHAT_ITEM_SEND_ERROR = 4;  //发送错误
    public static final int CHAT_ITEM_SEND_SUCCESS = 5;  //发送成功


    public static final String EM_CONFERENCE_ID = "em_conference_id";

    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String CHAT_ROOM = "item_chatroom";

    //accout login status
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    //被修改密码
    public static final String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";
    public static final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";


    //extension msg
    public static final String MSG_ATTR_EXTENSION = "msg_extension";

    //conference invite action
    public static final String MSG_ATTR_CONF_ID = "conferenceId";
    /**
     * Same string as EXTRA_CONFERENCE_PASS, so both keys name one entry wherever they share a map.
     */
    public static final String MSG_ATTR_CONF_PASS = "password";
    //conference name and member name
    public static final String EM_MEMBER_NAME = "em_member_name";

    public static final String APP_ID = "values/5";
    // voice call
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    public static final int DEFAULT_TIME = 50000;
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";



    //emoticon, used to identify if it's big expression
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

    public static final String OP_REQUEST_TOBE_SPEAKER = "request_tobe_speaker";
    public static final String OP_REQUEST_TOBE_AUDIENCE = "request_tobe_audience";

    //chat file
    public static final String CHAT_FILE_TYPE_CONTACT = "contact";  //文件：名片
    public static final String CHAT_FILE_TYPE_FILE = "file";  //文件：name ,time，size，path
    public static final String CHAT_FILE_TYPE_LINK = "LINK";  //文件：自定义
    public static final String CHAT_FILE_TYPE_IMAGE = "image";  //文件：image
    public static final String CHAT_FILE_TYPE_TEXT = "text";  //文件：text
    public static final String CHAT_FILE_TYPE_VOICE = "voice";  //文件：voice

    public static final String AUTHORITY = "com.chatui.fileprovider";

    //拍照和照片
    public static final int IMG_QUALITY = 80;
    /**
     * Hex codes 39321 and 39320, far above the small type and status codes in this class.
     */
    public static final int MSG_LODING_START = 0x9999;
    public static final int MSG_LODING_STOP = 0x9998;

    /**
     * These reuse 4 and 3, the same numbers as CHAT_ITEM_SEND_ERROR and CHAT_ITEM_SENDING, so an
     * int holding one of them cannot show which group it came from.
     */
    public static final int CHAT_ITEM_TYPE_HISTORY_SPLIT_LINE = 4;
    public static final int CHAT_ITEM_TYPE_SYSTEM = 3;
}
