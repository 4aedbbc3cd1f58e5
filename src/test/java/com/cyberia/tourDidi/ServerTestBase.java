/*
 * Base class for the tests that talk to the server. A class setup starts one StubServer per JVM on
 * a free port and publishes its address in the tourdidi.server system property. A before-hook
 * restores the seed data and clears static app state, and an after-hook drops app singletons tied
 * to the finished test's Application. The helpers let tests read the store, look up strings and
 * view texts, check the latest toast, sign in through the login screen, and wait on the main
 * looper for answers that arrive later.
 */
package com.cyberia.tourDidi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.GuideLoginActivity;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.util.ClickUtil;
import com.hyphenate.chat.EMClient;

import server.Store;
import server.StubServer;

/**
 * 各任务测试共用的基类：在本进程里启动一次服务器替身（空闲端口），把设置 tourdidi.server 指向它，
 * 每个测试前把数据恢复为种子；并提供等待主线程上服务器应答的 {@link #idleUntil}。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /** 本类加载器里启动的服务器（Robolectric 可能在别的沙箱里再加载本类，那时为 null）。 */
    private static StubServer server;

    /** 每个 JVM 只启动一次：tourdidi.server 已设置时说明服务器已在运行。 */
    @BeforeClass
    public static void startServer() throws IOException {
        if (System.getProperty("tourdidi.server") == null) {
            server = new StubServer();
            // Port 0 lets the system pick a free port, which is read back through getPort.
            server.start(0);
            System.setProperty("tourdidi.server", "http://localhost:" + server.getPort());
        }
    }

    /** 每个测试从种子数据开始；防连点的上次点击时间和聊天登录不留到下一个测试（各测试的时钟从头开始）。 */
    @Before
    public void resetStore() throws ReflectiveOperationException {
        if (server != null) {
            server.getStore().reset();
        }
        // A private static field, so it is set by reflection with a null instance.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // An instance field on the EMClient singleton; clearing it makes the next test start
        // signed out of chat.
        Field chat = EMClient.class.getDeclaredField("currentUser");
        chat.setAccessible(true);
        chat.set(EMClient.getInstance(), null);
    }

    /**
     * The app's request and image singletons hold the Application they were built with; each test
     * has a new one, so they are built again. Requests still on their way are cancelled, so that
     * no answer reaches the next test's main looper.
     */
    @After
    public void resetSingletons() throws ReflectiveOperationException {
        Field requests = RequestManager.class.getDeclaredField("instance");
        requests.setAccessible(true);
        // The field is read directly, so a test that never made a request skips this teardown.
        if (requests.get(null) != null) {
            // The filter matches every request, so all queued and running requests are cancelled
            // before the queue stops.
            RequestManager.getInstance().getQueue().cancelAll(request -> true);
            RequestManager.getInstance().getQueue().stop();
            requests.set(null, null);
        }
        Field images = ImageLoaderHolder.class.getDeclaredField("instance");
        images.setAccessible(true);
        if (images.get(null) != null) {
            ImageLoaderHolder.getInstance().getImageLoader().destroy();
            images.set(null, null);
        }
    }

    /** 服务器替身的数据（查看服务器存了什么）。 */
    protected static Store store() {
        // Valid only in the class loader that started the server; in any other, server is null.
        return server.getStore();
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static boolean toastIs(String text) {
        // Compared in this order so that having no toast yet (a null latest text) gives false
        // instead of an exception.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** 像用户一样在登录页输入手机号和密码并点登录，等登录页关闭；返回登录页。 */
    protected static GuideLoginActivity signIn(String phone, String password) {
        GuideLoginActivity login = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password_login)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // Waits up to 30 s for the login request to answer and the screen to close; on time-out
        // the test fails with an AssertionError.
        if (!idleUntil(login::isFinishing, 30000)) {
            throw new AssertionError("登录页没有关闭");
        }
        return login;
    }

    /** 反复处理主线程的消息（每次间隔一会儿），直到条件成立或超时；返回条件最后是否成立。 */
    protected static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline uses wall-clock time, not the main looper's clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs only the messages that are already due; callers that need delayed messages
            // advance the clock themselves, as AppStartTest does inside its condition.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each drain, so it is tested at least once even with a
            // zero timeout.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause lets background threads, such as network replies, finish and post back
                // before the next drain.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports failure instead of waiting any longer.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
