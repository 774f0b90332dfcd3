package me.sysalor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.lidroid.xutils.HttpUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import mapi.MapiServer;
import me.sysalor.api.BaseApi;
import me.sysalor.api.XApi;
import me.sysalor.core.XApp;
import me.sysalor.core.XHelper;
import me.sysalor.core.XUri;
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

    /**
     * Logs in through the app's own XUser as the Weibo account uid, once the start's auto-login
     * has been answered (a later guest answer would log the user out again).
     */
    protected static void login(String uid) {
        settle();
        XUser.instance().oauthWeibo("token-" + uid, uid, 86400L);
        settle();
    }

    /** Sends a request of the app's own api objects, for what a test sets up beforehand. */
    protected static void send(BaseApi api) {
        api.send(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
        settle();
    }

    /** The XUri param of an intent. */
    protected static Serializable param(Intent intent, String name) {
        return XUri.getParams(intent).get(name);
    }

    /** The titles of the items a list shows (their title field), in order. */
    protected static List<String> titles(ListAdapter adapter) throws Exception {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                titles.add((String) adapter.getItem(i).getClass().getField("title").get(adapter.getItem(i)));
            }
        }
        return titles;
    }

    /** The intent of a sysalor:// uri with its XUri params, given as name, value, name, value... */
    protected static Intent uri(String uri, Serializable... params) {
        HashMap<String, Serializable> map = new HashMap<String, Serializable>();
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        return XUri.getIntent(uri, map);
    }

    /** Starts the activity that Android resolves the intent to, as it would, and waits for its answers. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent.getData(), resolved);
        T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(resolved.activityInfo.name), intent).setup().get();
        settle();
        return activity;
    }

    /** The intent of the activity that was started last, or null. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger down and up again at the same place. */
    protected static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
    }

    /** The load-more footer of a list of XPLAListView or XListView. */
    protected static View footer(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    /** Runs action and waits for its requests with the mapi server out of reach, as on a network failure. */
    protected static void offline(Runnable action) {
        String server = System.getProperty("mapi.server");
        System.setProperty("mapi.server", "http://127.0.0.1:1");
        try {
            action.run();
            settle();
        } finally {
            System.setProperty("mapi.server", server);
        }
    }

    /** Waits until every request sent has been answered and the main looper has nothing left to run. */
    protected static void settle() {
        try {
            Field field = HttpUtils.class.getDeclaredField("EXECUTOR");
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
