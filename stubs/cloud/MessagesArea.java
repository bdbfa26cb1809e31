/*
 * Messages area of the cloud stand-in: each account's message list (system messages, friend and
 * device-share requests), kept in memory. Other areas post with add(...).
 */
package cloud;

import java.util.ArrayList;
import java.util.List;

public class MessagesArea {
    /** One message; messageType 0 system, 1 friend request, 2 device share, 3 comment; status "2" once accepted. */
    public static class Message {
        public String messageId, messageType, title, description, businessParam, sender, status = "0", readed = "0";
        transient String owner;
    }

    final List<Message> messages = new ArrayList<>();
    private int nextId = 1;

    public MessagesArea(CloudServer s) {
    }

    /** Posts a message to an account and returns it. */
    public Message add(String toUserId, int type, String title, String description, String businessParam, String sender) {
        Message m = new Message();
        m.messageId = String.valueOf(nextId++);
        m.messageType = String.valueOf(type);
        m.title = title;
        m.description = description;
        m.businessParam = businessParam;
        m.sender = sender;
        m.owner = toUserId;
        messages.add(m);
        return m;
    }
}
