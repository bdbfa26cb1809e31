package cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsalio.clife.AppContext;
import com.calsalio.clife.business.biz.user.LoginBiz;
import com.calsalio.clife.business.biz.user.RegisterBiz;
import com.calsalio.clife.business.biz.user.UserBiz;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.common.callback.ICallback;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Test helper: the cloud stand-in in-process, the setting cloud.url pointed at it, and waiting for callbacks.
 */
public final class Cloud {
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L);
    private static CloudServer server;
    /** Message of the last ITokenExpired.logout since start(), or null. */
    public static String expired;

    /** One callback's outcome. */
    public static class Result<T> implements ICallback<T> {
        public boolean done, ok;
        public T data;
        public int code, id;
        public String msg;

        @Override
        public void onSuccess(T t, int id) {
            done = ok = true;
            data = t;
            this.id = id;
        }

        @Override
        public void onFailure(int code, String msg, int id) {
            done = true;
            this.code = code;
            this.msg = msg;
            this.id = id;
        }
    }

    /** Starts the stand-in (once per JVM and Robolectric sandbox), points cloud.url at it, inits AppContext on the test's app, signs out. */
    public static CloudServer start() {
        try {
            if (server == null) {
                server = new CloudServer(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("cloud.url", server.url());
        expired = null;
        AppContext.getInstance().init(RuntimeEnvironment.getApplication(), ParamContant.AppSecret.APP_ID_VALUE,
                ParamContant.AppSecret.APP_SECRET, message -> expired = message);
        UserBiz.logout();
        return server;
    }

    public static <A> A area(Class<A> type) {
        return server.area(type);
    }

    /** Runs the call with a recording callback and waits for it. */
    public static <T> Result<T> call(Consumer<ICallback<T>> call) {
        Result<T> r = new Result<>();
        call.accept(r);
        waitFor(() -> r.done);
        return r;
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        waitFor(cond, 10000, Duration.ZERO);
    }

    /** Runs the main looper and its clock (posted delays) until cond holds; fails after 20 s. */
    public static void until(BooleanSupplier cond) {
        waitFor(cond, 20000, Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier cond, long limit, Duration step) {
        long end = System.currentTimeMillis() + limit;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A phone number no test used yet. */
    public static String phone() {
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** The last verification code the stand-in sent to the phone. */
    public static String code(String phone) {
        return area(AccountsArea.class).lastCode(phone);
    }

    /** Registers a new phone with the password (as the register screens do) and signs it in; returns the phone. */
    public static String signIn(String password) {
        String phone = phone();
        RegisterBiz biz = new RegisterBiz();
        Cloud.<String>call(cb -> biz.getVeriCode(cb, phone, -1));
        String random = Cloud.<String>call(cb -> biz.checkVeriCode(cb, phone, code(phone), -1)).data;
        Cloud.<AuthModel>call(cb -> biz.setAccount(cb, phone, password, random, -1));
        assertTrue(Cloud.<AuthModel>call(cb -> new LoginBiz().login(cb, phone, password, -1)).ok);
        return phone;
    }
}
