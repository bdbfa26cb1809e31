/*
 * One message record in which every field is a string, including the numeric type code, the status
 * and the creation time. Only status has a setter, so a message can be marked locally without
 * rebuilding it. Serializable, so it can go into ACache or be passed between screens.
 */
package com.calsalio.clife.model.section;

import java.io.Serializable;

/**
 * 一条消息：messageType 0 系统消息、1 好友请求、2 设备分享、3 评论；status "2" 为已处理
 */
public class MessageModel implements Serializable {
    private String messageId;
    /**
     * A digit string such as "1", so compare it with equals rather than as a number.
     */
    private String messageType;
    private String title;
    private String description;
    /**
     * Opaque extra data whose format depends on messageType.
     */
    private String businessParam;
    private String sender;
    private String icon;
    private String createTime;
    /**
     * Compared as text, so the value is "2" and not the number 2.
     */
    private String status;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBusinessParam() {
        return businessParam;
    }

    public String getSender() {
        return sender;
    }

    public String getIcon() {
        return icon;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes only this object; nothing here sends the new status to the server.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
