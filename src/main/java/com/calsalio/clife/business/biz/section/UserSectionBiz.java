/*
 * Message centre and feedback calls to the cloud. Messages are paged with a row count and the id
 * of the last message already held; delete and mark-handled share one helper and differ only in
 * URL. Every call builds a TreeMap of parameters and commits it through BaseBiz.request with the
 * builder's default method.
 */
package com.calsalio.clife.business.biz.section;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.constant.Urls;
import com.calsalio.clife.model.section.MessageListModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.dlplug.sdk.model.RetModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * 消息中心：分页取消息（新的在前）、删除、标记已处理；意见反馈
 */
public class UserSectionBiz extends BaseBiz {
    /**
     * Result type for calls that answer with a plain string.
     */
    private static final Type STRING = new TypeToken<RetModel<String>>() {
    }.getType();

    public void getListByPage(ICallback<MessageListModel> callback, String pageRows, int id) {
        // Passes a null message id, which asks for the newest page.
        getListByPage(callback, pageRows, null, id);
    }

    /**
     * 取 lastMessageId 之前（更早）的一页；lastMessageId 为 null 时取最新一页
     */
    public void getListByPage(ICallback<MessageListModel> callback, String pageRows, String lastMessageId, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Pager.PAGE_ROWS, pageRows);
        // Stored even when null; TreeMap accepts null values, only null keys fail.
        params.put(ParamContant.Message.MESSAGE_ID, lastMessageId);
        request(callback, Urls.Topics.GET_MESSAGE, new TypeToken<RetModel<MessageListModel>>() {
        }.getType(), params, id).commit();
    }

    public void del(ICallback<String> callback, String messageId, int id) {
        message(callback, Urls.Topics.DEL_MESSAGE, messageId, id);
    }

    public void update(ICallback<String> callback, String messageId, int id) {
        message(callback, Urls.Topics.UPDATE_MESSAGE, messageId, id);
    }

    /**
     * Shared by del and update: one message id parameter, string result.
     */
    private void message(ICallback<String> callback, String url, String messageId, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Message.MESSAGE_ID, messageId);
        request(callback, url, STRING, params, id).commit();
    }

    /**
     * Sends the contact and the feedback text; the result is a string.
     */
    public void feedback(ICallback<String> callback, String contact, String content, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.FEEDBACK_CONTACT, contact);
        params.put(ParamContant.FEEDBACK_CONTENT, content);
        request(callback, Urls.Other.FEEDBACK, STRING, params, id).commit();
    }
}
