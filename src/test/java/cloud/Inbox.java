package cloud;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the messages the cloud stand-in holds for an account. */
public final class Inbox {
    public static List<MessagesArea.Message> of(String userId) {
        List<MessagesArea.Message> list = new ArrayList<>();
        for (MessagesArea.Message m : Cloud.area(MessagesArea.class).messages) {
            if (userId.equals(m.owner)) {
                list.add(m);
            }
        }
        return list;
    }
}
