/*
 * Messages area of the cloud stand-in: each account's message list (system messages, friend and
 * device-share requests), kept in memory. Other areas post with add(...). The app pages through it
 * newest first (pageRows, and messageId: only older ones), deletes its messages and marks one handled.
 */
package cloud;

import java.util.ArrayList;
import java.util.List;

public class MessagesArea {
    /** One message; messageType 0 system, 1 friend request, 2 device share, 3 comment; status "2" once accepted. */
    public static class Message {
        public String messageId, messageType, title, description, businessParam, sender, icon = "", createTime, status = "0", readed = "0";
        transient String owner;
    }

    final List<Message> messages = new ArrayList<>();
    private final CloudServer server;
    private int nextId = 1;

    public MessagesArea(CloudServer s) {
        server = s;
        s.route("v1/app/cms/message/getListByPage", true, r -> {
            int rows = Integer.parseInt(r.need("pageRows"));
            int before = r.get("messageId") == null ? Integer.MAX_VALUE : Integer.parseInt(r.get("messageId"));
            List<Message> page = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0 && page.size() < rows; i--) {
                Message m = messages.get(i);
                if (m.owner.equals(r.userId) && Integer.parseInt(m.messageId) < before) {
                    page.add(m);
                }
            }
            return CloudServer.map("list", page);
        });
        s.route("v1/app/cms/message/delete", true, r -> {
            messages.remove(mine(r));
            return null;
        });
        s.route("v1/app/cms/message/update", true, r -> {
            Message m = mine(r);
            m.readed = "1";
            m.status = "2";
            return null;
        });
    }

    private Message mine(CloudServer.Req r) {
        String id = r.need("messageId");
        for (Message m : messages) {
            if (m.messageId.equals(id) && m.owner.equals(r.userId)) {
                return m;
            }
        }
        throw new CloudServer.Fail("消息不存在");
    }

    /** Posts a message to an account and returns it. */
    public Message add(String toUserId, int type, String title, String description, String businessParam, String sender) {
        synchronized (server) {
            Message m = new Message();
            m.messageId = String.valueOf(nextId++);
            m.messageType = String.valueOf(type);
            m.title = title;
            m.description = description;
            m.businessParam = businessParam;
            m.sender = sender;
            m.createTime = String.valueOf(System.currentTimeMillis());
            m.owner = toUserId;
            messages.add(m);
            return m;
        }
    }
}
