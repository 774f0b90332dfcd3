package me.sysalor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.HttpUtils_2;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import mapi.MapiServer;
import me.sysalor.api.XApi;
import me.sysalor.core.XApp;
import me.sysalor.core.XHelper;
import me.sysalor.core.XUser;

/**
 * Runs the app against a mapi server stand-in of its own (one a test class), started before the
 * app is, and forgets the app's singletons after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static MapiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MapiServer();
        System.setProperty("mapi.server", "http://127.0.0.1:" + server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetSingletons() throws Exception {
        settle();
        for (Class<?> type : new Class<?>[]{XUser.class, XApi.class, XHelper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Starts the app again, as after a restart: new singletons, XApp.onCreate, its first answers. */
    protected static XApp restartApp() throws Exception {
        new AppTest() {
        }.forgetSingletons();
        XApp app = (XApp) RuntimeEnvironment.getApplication();
        app.onCreate();
        settle();
        return app;
    }

    /** Waits until every request sent has been answered and the main looper has nothing left to run. */
    protected static void settle() {
        try {
            Field field = HttpUtils_2.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                if (executor.getActiveCount() == 0 && executor.getQueue().isEmpty()) {
                    // a request just taken from the queue shows as neither: look again a moment later
                    Thread.sleep(20);
                    if (executor.getActiveCount() == 0 && executor.getQueue().isEmpty()
                            && shadowOf(Looper.getMainLooper()).isIdle()) {
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        fail("requests still open after 10 s");
    }
}
