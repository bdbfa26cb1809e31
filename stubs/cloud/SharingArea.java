/*
 * Sharing area of the cloud stand-in: who may use which heater (share requests from the owner,
 * accepted by the other account), friend requests and friends, and looking up a user by account.
 * Each share or friend request also becomes a message for the other account (MessagesArea).
 */
package cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Share and friend requests wait in string-keyed sets until the receiving account agrees, and
 * agreeing removes the request, so each one can be agreed only once. Agreeing to a share adds the
 * account to the heater's users, which DevicesArea checks through uses. An owner may remove any
 * shared user, and a call without userId removes the caller itself. When the account lookup fails,
 * a friend invite only prints a line and returns null.
 */
public class SharingArea {
    /** deviceId -> userIds that may use it besides the owner */
    final Map<String, Set<String>> users = new HashMap<>();
    /** pending requests "deviceId/userId" (shares) and "from>to" (friends); friendships "a>b" both ways */
    private final Set<String> shares = new HashSet<>(), requests = new HashSet<>(), friends = new HashSet<>();

    public SharingArea(CloudServer s) {
        AccountsArea accounts = s.area(AccountsArea.class);
        s.route("v1/user/getUserByAccount", true, r -> accounts.user(r.need("account")));
        s.route("v1/device/auth/getDeviceAuthUser", true, r -> {
            List<Object> list = new ArrayList<>();
            for (String id : users.getOrDefault(s.area(DevicesArea.class).owned(r.need("deviceId"), r.userId).deviceId, Set.of())) {
                AccountsArea.User u = accounts.byId(id);
                list.add(CloudServer.map("userId", u.userId, "userName", name(u), "avatar", u.avatar));
            }
            return list;
        });
        s.route("v1/device/auth/del", true, r -> {
            String deviceId = r.need("deviceId"), userId = r.get("userId");
            if (userId == null || userId.isEmpty()) {
                userId = r.userId;
            } else {
                s.area(DevicesArea.class).owned(deviceId, r.userId);
            }
            if (!users.getOrDefault(deviceId, Set.of()).contains(userId)) {
                throw new CloudServer.Fail("该用户没有使用权限");
            }
            users.get(deviceId).remove(userId);
            return null;
        });
        s.route("v1/device/auth/invite", true, r -> {
            DevicesArea.Device d = s.area(DevicesArea.class).owned(r.need("deviceId"), r.userId);
            AccountsArea.User to = accounts.user(r.need("account"));
            if (to.userId.equals(r.userId)) {
                throw new CloudServer.Fail("不能授权给自己");
            }
            shares.add(d.deviceId + "/" + to.userId);
            s.area(MessagesArea.class).add(to.userId, 2, "设备授权", name(accounts.byId(r.userId)) + " 把设备“" + d.deviceName + "”分享给你", d.deviceId, r.userId);
            return null;
        });
        s.route("v1/device/auth/agree", true, r -> {
            String deviceId = r.need("deviceId");
            if (!shares.remove(deviceId + "/" + r.userId) || s.area(DevicesArea.class).devices.get(deviceId) == null) {
                throw new CloudServer.Fail("授权邀请不存在");
            }
            users.computeIfAbsent(deviceId, k -> new LinkedHashSet<>()).add(r.userId);
            return null;
        });
        s.route("v1/friend/invite", true, r -> {
            String account = r.need("account");
            AccountsArea.User u;
            try {
                u = accounts.user(account);
            } catch (CloudServer.Fail f) {
                System.out.println("[cloud] invitation to register sent to " + account);
                return null;
            }
            return request(s, r.userId, u.userId);
        });
        s.route("v1/friend/add", true, r -> request(s, r.userId, accounts.byId(r.need("friendId")).userId));
        s.route("v1/friend/agree", true, r -> {
            String from = r.need("friendId");
            if (!requests.remove(from + ">" + r.userId)) {
                throw new CloudServer.Fail("好友请求不存在");
            }
            friends.add(from + ">" + r.userId);
            friends.add(r.userId + ">" + from);
            return null;
        });
    }

    /** Whether the account may use the heater as a shared user. */
    public boolean uses(String deviceId, String userId) {
        return users.getOrDefault(deviceId, Set.of()).contains(userId);
    }

    private Object request(CloudServer s, String from, String to) {
        if (from.equals(to) || friends.contains(from + ">" + to)) {
            throw new CloudServer.Fail(from.equals(to) ? "不能添加自己" : "已经是好友");
        }
        requests.add(from + ">" + to);
        s.area(MessagesArea.class).add(to, 1, "好友请求", name(s.area(AccountsArea.class).byId(from)) + " 请求添加你为好友", null, from);
        return null;
    }

    private static String name(AccountsArea.User u) {
        return u.userName == null || u.userName.isEmpty() ? u.phone : u.userName;
    }
}
