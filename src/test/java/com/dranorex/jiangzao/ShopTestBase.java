package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.shop.ShopServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the shop stand-in for each test and points HttpHelper at it (jiangzao.server).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected ShopServer server;
    protected final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // a fresh EventBus, so that screens left from earlier tests hear nothing of this one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = ShopServer.start();
        // Set before every test body, so every screen the test builds sends its requests to this
        // test's server.
        System.setProperty("jiangzao.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        // the tab fragments stay registered on EventBus until their activity is destroyed
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("jiangzao.server");
        server.stop();
    }

    /** Waits for every request in flight and runs what they post to the main thread, until nothing is left. */
    public static void settle() {
        // Tries up to 500 times with a 10 ms sleep between, so a request still running after
        // roughly 5 s fails the test rather than hanging it.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked twice around a second idle, because a callback run by the first idle may
            // start a new request before the method can return.
            if (!requestsInFlight()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!requestsInFlight()) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("requests still running");
    }

    private static boolean requestsInFlight() {
        // Requests are recognised only by the thread name "HttpHelper"; a worker thread with any
        // other name is never waited for, and settle() returns while it runs.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && "HttpHelper".equals(thread.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Writes the prefs the app's login writes for the seed member m1001, who is bound to salon s1. */
    protected static void signIn() {
        signIn("m1001", "13800000001", "GENERAL");
        // shop_id is written separately from the three-argument overload, so only this sign-in
        // sets the member's salon.
        MyUtil.writePreferences(RuntimeEnvironment.getApplication(), "shop_id", "s1");
    }

    protected static void signIn(String member, String phone, String type) {
        Application app = RuntimeEnvironment.getApplication();
        MyUtil.writePreferences(app, "vip", member);
        MyUtil.writePreferences(app, "phone", phone);
        // type is written with writeUserType, the others with writePreferences.
        MyUtil.writeUserType(app, "type", type);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that stopServer() destroys it, and settled so the screen's first requests
        // have answered before the test reads it.
        started.add(controller);
        settle();
        return controller.get();
    }

    protected MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** Starts the activity that the last tap started, which must be of that type. */
    protected <T extends Activity> T follow(Class<T> type) {
        // Read from the application rather than from one activity, so starts from any screen are
        // seen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The next activity started, which must be the given screen. */
    protected static Intent next(Activity activity, Class<?> screen) {
        // Robolectric removes the intent from the queue, so consecutive calls return consecutive
        // starts; with nothing started, this throws a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A finger pulling the list down from its top, which starts its refresh. */
    protected static void pull(View list) {
        long time = SystemClock.uptimeMillis();
        // Down at y 10 and up at y 900, 50 ms later, with no move events in between.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View view) {
        view.performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts of a view and its children, in layout order. */
    protected static String texts(View view) {
        // A hidden or gone view contributes nothing, and neither does anything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        String text = "";
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = texts(group.getChildAt(i));
                // Children are joined with one space and empty ones are skipped, e.g. "A", "" and
                // "B" give "A B", never "A  B".
                text += text.isEmpty() || child.isEmpty() ? child : " " + child;
            }
        }
        return text;
    }

    /** Answers the latest confirm dialog with its ok button, after checking its question. */
    protected static void confirm(String question) {
        // Only the latest dialog is checked, so any dialog shown after the confirm would be
        // checked in its place.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_two_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_two_dialog_ok).performClick();
        settle();
    }

    protected static void layout(Activity activity) {
        layout(activity, 720, 1280);
    }

    protected static void layout(Activity activity, int width, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** Lays a view out 1080 wide and 20000 high, so that a list shows all its rows. */
    protected static <T extends View> T layout(T view) {
        // Rows below 20000 px are still not laid out, and neither getChildAt nor
        // findViewHolderForAdapterPosition can reach them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view;
    }

    protected static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // then throws here.
        return layout(list).findViewHolderForAdapterPosition(position).itemView;
    }
}
