/*
 * Tests login and registration against a fresh server per test. register seeds accounts directly,
 * and the screens are driven through text-matched taps and typed fields. waitFor pumps the main
 * looper until an asynchronous reply has arrived, then the test checks toasts, finishing state and
 * the uid in CApp.
 */
package cold.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cold.app.view.activity.HomeActivity;
import cold.app.view.activity.LoginActivity;
import cold.app.view.activity.PublishActivity;
import cold.app.view.activity.RegActivity;
import cold.app.view.activity.WebViewActivity;
import cold.app.view.app.CApp;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Log in, and register with the terms page. */
public class AccountTest extends AppTestBase {

    @Test
    public void logInFromHomeThenPublishOpens() throws Exception {
        // The account is created on the server directly, so the app itself starts logged out.
        String uid = register("13800000004", "secret");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tapping the publish entry while logged out opens the login screen.
        click(home, "发货");
        LoginActivity login = next(home, LoginActivity.class);
        type(login, R.id.edit_loin_phone, "13800000004");
        type(login, R.id.edit_loin_pwd, "secret");
        click(login, "登录");
        // The login reply arrives asynchronously, and the screen closes itself only after success,
        // so the test waits for that.
        waitFor(login::isFinishing);
        assertEquals(uid, CApp.getApp().getUid());
        // With a uid now set, the same tap opens the publish screen instead of login.
        click(home, "发货");
        next(home, PublishActivity.class);
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheRefusal() throws Exception {
        register("13800000005", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "登录");
        // The checks run locally in order, so an empty phone is refused before any request is
        // sent.
        assertEquals("请输入手机号", toast());
        type(login, R.id.edit_loin_phone, "13800000005");
        click(login, "登录");
        assertEquals("请输入密码", toast());
        type(login, R.id.edit_loin_pwd, "wrong");
        click(login, "登录");
        // Only a wrong password reaches the server, and its refusal text is shown as a toast.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertNull(CApp.getApp().getUid());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void registerFromLoginSignsInAndOpensHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, "发货");
        LoginActivity login = next(home, LoginActivity.class);
        click(login, "注册");
        RegActivity reg = next(login, RegActivity.class);
        // Both passwords match and every field is filled, so registration goes to the server.
        fill(reg, "13800000006", "pw", "pw", "110101199001011234", "张三");
        click(reg, "注册");
        waitFor(reg::isFinishing);
        assertEquals("注册成功", toast());
        // Each test gets a new ApiServer, so the first account registered here receives uid 1.
        assertEquals("1", CApp.getApp().getUid());
        next(reg, HomeActivity.class);

        // The finished RegActivity still holds its views, so the terms link can be tapped on it.
        reg.findViewById(R.id.tv_reg_user_agreement).performClick();
        WebViewActivity terms = next(reg, WebViewActivity.class);
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.tv_base_title)).getText().toString());
        WebView web = terms.findViewById(R.id.wv_web_view);
        // The title and page come from the extras that RegActivity sets for WebViewActivity.
        assertEquals("http://terms.example/lczj/index_service.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void registerChecksInOrderAndShowsTheRefusal() throws Exception {
        register("13800000007", "pw");
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        // The rows follow the check order: each row leaves one field wrong while the fields before
        // it are valid, and the mismatch row checks the passwords only after every field is
        // filled.
        String[][] cases = {
                {"", "pw", "pw", "id", "name", "请输入手机号"},
                {"23800000007", "pw", "pw", "id", "name", "请输入正确手机号"},
                {"1380000000", "pw", "pw", "id", "name", "请输入正确手机号"},
                {"13800000007", "", "pw", "id", "name", "请输入密码"},
                {"13800000007", "pw", "", "id", "name", "请输入确认密码"},
                {"13800000007", "pw", "pw", "", "name", "请输入身份证号码"},
                {"13800000007", "pw", "pw", "id", "", "请输入真实姓名"},
                {"13800000007", "pw", "other", "id", "name", "两次密码输入不一致"},
        };
        for (String[] c : cases) {
            fill(reg, c[0], c[1], c[2], c[3], c[4]);
            click(reg, "注册");
            // The phone and confirmation text label which row failed.
            assertEquals(c[0] + c[2], c[5], toast());
        }
        fill(reg, "13800000007", "pw", "pw", "id", "name");
        click(reg, "注册");
        // With valid fields, the request reaches the server, which refuses the phone seeded above.
        waitFor(() -> "该手机号已注册".equals(toast()));
        assertNull(CApp.getApp().getUid());
    }

    /**
     * Fills all five registration fields at once, so that every case overwrites what the previous
     * case left behind.
     */
    private static void fill(RegActivity reg, String phone, String pwd, String ensure, String id, String name) {
        type(reg, R.id.edit_reg_phone, phone);
        type(reg, R.id.edit_reg_pwd, pwd);
        type(reg, R.id.edit_reg_ensure, ensure);
        type(reg, R.id.edit_reg_id_code, id);
        type(reg, R.id.edit_reg_name, name);
    }

    /**
     * Replaces the text of one EditText on the given screen.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
