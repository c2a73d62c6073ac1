/*
 * Models a chat history response with a success flag, a code, a message and a list of Data
 * records, and turns each record into a MessageInfo for the chat list. netData2Ui branches on the
 * record's content type: 1 builds a text message, 2 an image, and 3 a voice message whose duration
 * comes from a JSON extraParameter. The photo and file paths go through
 * CommonUtil.getRealImageUrl. The creation time is scaled by 1000, and the sender side is taken
 * from mesType.
 */
package com.telrero.patient.push.bean;

import android.text.TextUtils;

import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.DateUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ChatMessageBean {

    public boolean success;
    public int code;
    public String message;
    public List<Data> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so any field added here must also be of a serializable type.
     */
    public static class Data implements Serializable {
        private int contentType;
        private String extraParameter;
        private String id;
        private String content;
        /**
         * Creation time in the unit that netData2Ui multiplies by 1000 before formatting.
         */
        private long createTime;
        /**
         * Sender side flag: 1 maps to MessageInfo type 2, and any other value maps to type 1.
         */
        private int mesType;
        private String sendUserCode;
        private String sendUserName;
        private String sendUserPhoto;

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public String getExtraParameter() {
            return extraParameter;
        }

        public void setExtraParameter(String extraParameter) {
            this.extraParameter = extraParameter;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSendUserCode() {
            return sendUserCode;
        }

        public void setSendUserCode(String sendUserCode) {
            this.sendUserCode = sendUserCode;
        }

        public String getSendUserName() {
            return sendUserName;
        }

        public void setSendUserName(String sendUserName) {
            this.sendUserName = sendUserName;
        }

        public String getSendUserPhoto() {
            return sendUserPhoto;
        }

        public void setSendUserPhoto(String sendUserPhoto) {
            this.sendUserPhoto = sendUserPhoto;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getMesType() {
            return mesType;
        }

        public void setMesType(int mesType) {
            this.mesType = mesType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Returns null for a null input, for a text message (type 1) with empty content and for an
     * unknown contentType, which the chat list has no row for.
     */
    public static MessageInfo netData2Ui(ChatMessageBean.Data historyBean) {
        MessageInfo info = null;
        if (historyBean != null) {
            info = new MessageInfo();
            String str = historyBean.getContent();

            String header = CommonUtil.getRealImageUrl(historyBean.getSendUserPhoto());
            // Multiplied as a long before boxing, so 60 becomes 60000; the same value feeds both
            // setTimestamp and getNewChatTime.
            Long timstamp = historyBean.getCreateTime()*1000;
            String userName = historyBean.getSendUserName();
            // 区分自己发送的和对方发送的
            int isSelf = historyBean.getMesType() ==1? 2:( historyBean.getMesType()==2?1:1);
            if (historyBean.getContentType() == 1) {  //文本
                // A null or empty text makes the whole conversion return null rather than a
                // message with no content.
                if (TextUtils.isEmpty(str)) {
                    return null;
                }
                info.setMsgId(historyBean.getId());
                info.setHeader(header);//设置头像
                info.setType(isSelf);//设置是自己发送的对方发送的
                info.setFileType("text");
                // Send state 5 is set only for text rows; image and voice rows leave it at
                // whatever MessageInfo holds by default.
                info.setSendState(5);
                info.setContent(str);
                info.setTimestamp(timstamp);
                info.setTime(DateUtil.getNewChatTime(timstamp));//计算时间距离现在的时间
            } else if (historyBean.getContentType() == 2) { //图片
                // For images and voice the content field holds the file path, which is resolved
                // through the same URL helper as the header.
                String fileUrl = CommonUtil.getRealImageUrl(historyBean.getContent());
                info.setMsgId(historyBean.getId());
                info.setFilepath(fileUrl);
                info.setFileType("image");
                info.setType(isSelf);
                info.setHeader(header);
                info.setTimestamp(timstamp);
                info.setTime(DateUtil.getNewChatTime(timstamp));//计算时间距离现在的时间
            }
            else if (historyBean.getContentType() == 3) { //语音
                String fileUrl = CommonUtil.getRealImageUrl(historyBean.getContent());
                // Duration stays 0 when extraParameter is empty, is not valid JSON or lacks an
                // integer voiceTime; the exception is swallowed, so the message is still built.
                int voiceTime = 0;
                String extraParameter = historyBean.getExtraParameter();
                if (!TextUtils.isEmpty(extraParameter)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraParameter);
                        voiceTime = jsonObject.getInt("voiceTime");
                    } catch (Exception ignore) {
                    }
                }
                info.setMsgId(historyBean.getId());
                info.setFilepath(fileUrl);
                // voiceTime is scaled by 1000, so 15 becomes 15000 milliseconds.
                info.setVoiceTime(voiceTime * 1000);//设置语音时长毫秒制
                info.setFileType("voice");
                info.setType(isSelf);
                info.setHeader(header);
                info.setTimestamp(timstamp);
                info.setTime(DateUtil.getNewChatTime(timstamp));//计算时间距离现在的时间
            } else {
                // Unknown content types discard the info already created and return null.
                return null;
            }
        }
        return info;
    }
}
