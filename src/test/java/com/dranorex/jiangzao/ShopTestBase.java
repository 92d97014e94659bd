package com.dranorex.jiangzao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranorex.jiangzao.shop.ShopServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Starts the shop stand-in for each test and points HttpHelper at it (jiangzao.server).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // a fresh EventBus, so that screens left from earlier tests hear nothing of this one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = ShopServer.start();
        System.setProperty("jiangzao.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("jiangzao.server");
        server.stop();
    }

    /** Waits for every request in flight and runs what they post to the main thread, until nothing is left. */
    public static void settle() {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && "HttpHelper".equals(thread.getName())) {
                return true;
            }
        }
        return false;
    }
}
