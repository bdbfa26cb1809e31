/*
 * Accounts area of the cloud stand-in: verification codes (printed on the console, no SMS), register,
 * check code, set/reset password, login with a token (a new login replaces the account's old token),
 * user info get/update.
 */
package cloud;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountsArea {
    /** An account; the password is transient, so json() leaves it out; a new account's nickname is empty, never null. */
    public static class User {
        public String userId, phone, userName = "", avatar, sex, birthday, height, weight, city;
        transient String password;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> randoms = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final CloudServer server;
    private int nextId = 10001;

    public AccountsArea(CloudServer s) {
        server = s;
        for (String kind : new String[]{"register", "password"}) {
            s.route("v1/account/" + kind + "/getVeriCode", false, r -> sendCode(kind, r.need("account")));
            s.route("v1/account/" + kind + "/checkVeriCode", false, r -> checkCode(kind, r.need("account"), r.need("code")));
        }
        s.route("v1/account/register/setAccount", false, r -> {
            String account = r.need("account");
            useRandom("register", account, r.get("random"));
            if (users.containsKey(account)) {
                throw new CloudServer.Fail("该账号已注册");
            }
            User u = new User();
            u.userId = String.valueOf(nextId++);
            u.phone = account;
            u.password = r.need("password");
            users.put(account, u);
            return auth(u);
        });
        s.route("v1/account/password/setPassword", false, r -> {
            String account = r.need("account");
            useRandom("password", account, r.get("random"));
            user(account).password = r.need("password");
            return null;
        });
        s.route("v1/account/login", false, r -> {
            User u = user(r.need("account"));
            if (!u.password.equals(r.need("password"))) {
                throw new CloudServer.Fail("密码错误");
            }
            return auth(u);
        });
        s.route("v1/user/get", true, r -> byId(r.userId));
        s.route("v1/user/update", true, r -> {
            User u = byId(r.userId);
            for (String f : new String[]{"userName", "sex", "birthday", "height", "weight", "city"}) {
                if (r.get(f) != null) {
                    try {
                        User.class.getField(f).set(u, r.get(f));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return null;
        });
    }

    /** The account (phone or e-mail), or Fail "账号不存在". */
    public User user(String account) {
        User u = users.get(account);
        if (u == null) {
            throw new CloudServer.Fail("账号不存在");
        }
        return u;
    }

    public User byId(String userId) {
        for (User u : users.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        throw new CloudServer.Fail("账号不存在");
    }

    /** The last verification code sent to the account, or null. */
    public String lastCode(String account) {
        synchronized (server) {
            return lastCodes.get(account);
        }
    }

    private Object sendCode(String kind, String account) {
        if (kind.equals("register") && users.containsKey(account)) {
            throw new CloudServer.Fail("该账号已注册");
        }
        if (kind.equals("password")) {
            user(account);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + account, code);
        lastCodes.put(account, code);
        System.out.println("[cloud] verification code for " + account + ": " + code);
        return null;
    }

    /** A right code is used up and gives a random string that setAccount/setPassword must bring. */
    private Object checkCode(String kind, String account, String code) {
        if (!code.equals(codes.get(kind + account))) {
            throw new CloudServer.Fail("验证码错误");
        }
        codes.remove(kind + account);
        String r = UUID.randomUUID().toString();
        randoms.put(kind + account, r);
        return r;
    }

    private void useRandom(String kind, String account, String r) {
        if (r == null || !r.equals(randoms.get(kind + account))) {
            throw new CloudServer.Fail("请先验证验证码");
        }
        randoms.remove(kind + account);
    }

    private Object auth(User u) {
        return CloudServer.map("accessToken", server.login(u.userId));
    }
}
