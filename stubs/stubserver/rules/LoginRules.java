/*
 * Stand-in server rules for logging in: password login checks the stored password as the
 * app sends it (upper-case MD5 hex), auto-login checks the token the last login handed out, the
 * account-lock query counts failed password logins (six lock the account for a minute of the
 * server's clock, password login refused), and the market login checks the plain password.
 */
package stubserver.rules;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;

public class LoginRules implements StubServer.Rules {

    /** Failed password logins a phone may make before the lock query reports a lock. */
    static final int LOCK_AFTER = 6;
    /** How long a locked phone stays locked, in milliseconds. */
    public static final long LOCK_MS = 60 * 1000;
    static final String LOCKED = "密码错误次数过多，账号已锁定，请稍后再试";

    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** When each locked phone was locked (its LOCK_AFTER-th failure). */
    private final Map<String, Long> lockedAt = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.rule("loginapi", (req, store) -> {
            JsonObject user = user(store, req.param("phone"));
            if (locked(req.param("phone"))) throw new StubServer.Fail("0003", LOCKED);
            String sent = req.param("pwd");
            // "pwd": the digest a registration or password reset stored (see CoreRules).
            String expected = user.has("pwd") ? user.get("pwd").getAsString() : md5(user.get("password").getAsString());
            if (sent == null || !sent.equalsIgnoreCase(expected)) {
                if (failures.merge(req.param("phone"), 1, Integer::sum) >= LOCK_AFTER) lockedAt.put(req.param("phone"), System.currentTimeMillis());
                throw new StubServer.Fail("0002", "密码错误");
            }
            failures.remove(req.param("phone"));
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return publicView(user);
        });
        server.rule("loginautoapi", (req, store) -> {
            JsonObject user = user(store, req.param("phone"));
            String token = req.param("token");
            if (token == null || !user.has("token") || !token.equals(user.get("token").getAsString())) {
                throw new StubServer.Fail("10007", "登录已失效，请重新登录");
            }
            return publicView(user);
        });
        server.rule("lockuserwithintime", (req, store) -> {
            JsonObject lock = new JsonObject();
            lock.addProperty("msg", locked(req.param("phone")) ? LOCKED : "");
            return lock;
        });
        server.rule("/market/mobile/user_login", (req, store) -> {
            JsonObject user = user(store, req.param("loginName"));
            String sent = req.param("password");
            boolean right = user.has("pwd") ? sent != null && md5(sent).equalsIgnoreCase(user.get("pwd").getAsString())
                    : user.get("password").getAsString().equals(sent);
            if (!right) {
                throw new StubServer.Fail("false", "密码错误");
            }
            JsonObject market = new JsonObject();
            market.addProperty("id", user.get("uid").getAsString());
            return market;
        });
    }

    /** Whether the phone is locked now; a lock whose time has passed ends, with its count of failures. */
    private boolean locked(String phone) {
        Long at = phone == null ? null : lockedAt.get(phone);
        if (at == null || System.currentTimeMillis() - at < LOCK_MS) return at != null;
        lockedAt.remove(phone);
        failures.remove(phone);
        return false;
    }

    static JsonObject user(StubServer.Store store, String phone) throws StubServer.Fail {
        JsonObject user = phone == null ? null : store.find("users", "phone", phone);
        if (user == null) throw new StubServer.Fail("0001", "用户不存在");
        return user;
    }

    /** The user as the app reads it: everything but the password. */
    static JsonObject publicView(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        return out;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
