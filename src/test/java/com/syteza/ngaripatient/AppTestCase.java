package com.syteza.ngaripatient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.syteza.ngaripatient.home.H5WebActivity;
import com.syteza.ngaripatient.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts stubs/server.py at Config.BASE_HOST unless it already answers there. */
    public static void startServer() throws Exception {
        if (!serverAnswers()) {
            final Process server = new ProcessBuilder("python3", "stubs/server.py",
                    String.valueOf(URI.create(Config.BASE_HOST).getPort())).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (int i = 0; i < 200 && !serverAnswers(); i++) {
                Thread.sleep(50);
            }
        }
    }

    private static boolean serverAnswers() {
        try (Socket socket = new Socket("127.0.0.1", URI.create(Config.BASE_HOST).getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds: background work answers through it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void startServerFirst() throws Exception {
        startServer();
    }

    @After
    public void destroyOpened() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the activity that the app started first of those not yet opened, as Android would. */
    protected Activity follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Logs in through the login screen; answers whether the screen closed. */
    protected boolean login(String mobile, String password) throws InterruptedException {
        final LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        final int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.submit).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login.isFinishing();
    }

    /** Logs in with the account that has an ID card and opens an H5 module, once its page loads. */
    protected H5WebActivity openModule(String boxLink) throws Exception {
        assertTrue(login("13800000001", "123456"));
        final H5WebActivity activity = open(H5WebActivity.class,
                new Intent().putExtra("boxLink", boxLink).putExtra("doctorId", 7));
        waitFor(() -> lastUrl(activity) != null);
        pageStarted(activity, lastUrl(activity));
        return activity;
    }

    /** Tells the web view's client that url starts, as the WebView does on each page. */
    protected static void pageStarted(Activity activity, String url) {
        WebView view = webView(activity);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
    }

    protected static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webview_fragment);
    }

    protected static String lastUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }
}
