package cold.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cold.app.tools.SpUtils;
import cold.app.tools.Utils;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * Starts the API server stand-in, points the app's HTTPS at it through the JVM's proxy settings and
 * trust, and pumps the main looper until the app has handled a reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    private int port;

    protected int latestVersion() {
        return 4;
    }

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(latestVersion());
        port = server.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.sslContext().getSocketFactory());
        // The app's singletons outlive one test in Robolectric's class loader.
        Field save = SpUtils.class.getDeclaredField("save");
        save.setAccessible(true);
        save.set(null, null);
        Utils.getManager().dropDb();
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop();
    }

    /** Points the app at a port where nothing listens. */
    protected static void serverUnreachable() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity that the given one asked for, asserting its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> clazz) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(clazz.getName()));
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** Taps the shown, tappable view whose text is the given one. */
    protected static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && view.hasOnClickListeners()
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view of the dialog shown last. */
    protected static <T extends View> T dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** A finger dragged from top to bottom (dy > 0) or bottom to top over the view. */
    protected static void drag(View view, float dy) {
        long t = System.currentTimeMillis();
        float y = dy > 0 ? 10 : 10 - dy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** One call to the server, signed as the app signs it; returns the JSON reply. */
    protected String call(String... keyValues) throws Exception {
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder query = new StringBuilder("timeStamp=" + stamp + "&secret=" + Utils.get32MD5Str(stamp + "YOUR_SECRET_SALT"));
        for (int i = 0; i < keyValues.length; i += 2) {
            query.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create("https://api.example/?" + query)).build();
        return HttpClient.newBuilder().proxy(ProxySelector.of(new InetSocketAddress("127.0.0.1", port)))
                .sslContext(ApiServer.sslContext()).build().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Registers a user on the server and returns its uid. */
    protected String register(String phone, String password) throws Exception {
        String reply = call("c", "user", "m", "user_register", "phone", phone, "password", password);
        return reply.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
    }

    protected void publish(String uid, String content, String start, String end) throws Exception {
        call("c", "goodsource", "m", "publish_goods_source", "uid", uid, "content", content, "phone", "13900000000",
                "start_address", start, "end_address", end);
    }
}
