/*
 * Wraps one page of messages. getList returns null when the field was never set, so check it
 * before iterating.
 */
package com.calsalio.clife.model.section;

import java.io.Serializable;
import java.util.List;

/**
 * 一页消息
 */
public class MessageListModel implements Serializable {
    private List<MessageModel> list;

    public List<MessageModel> getList() {
        return list;
    }
}
