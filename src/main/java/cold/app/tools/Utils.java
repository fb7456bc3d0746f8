/*
 * Collects stateless helpers used across the app: hashing, JSON through one shared Gson, keyboard,
 * toast and drawable calls, list checks, phone validation, device id lookup, and opening the
 * xUtils database. getIMEI relies on CApp.onCreate having already stored the application instance.
 */
package cold.app.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cold.app.view.app.CApp;

import com.google.gson.Gson;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class Utils {

    /**
     * One Gson instance is shared by jsonToBean and bean2Json, since Gson needs no per-call state.
     */
    private static final Gson GSON = new Gson();

    /**
     * 32位小写MD5
     */
    public static String get32MD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive. BigInteger drops leading zero bytes, so %032x
            // pads back to 32 hex digits; a digest starting with 0x0a would otherwise print only
            // 31.
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps an exception that should
            // not occur.
            throw new IllegalStateException(e);
        }
    }

    public static Drawable getDrawable(Context context, int id) {
        // The two-argument Resources.getDrawable resolves theme attributes with the context's
        // theme; it needs API 21 or later.
        return context.getResources().getDrawable(id, context.getTheme());
    }

    /**
     * 关闭软键盘
     */
    public static void closeInput(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the EditText's window, so the view must be attached; flags 0 hides
        // the keyboard unconditionally.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * 把第二个列表接到第一个后面
     */
    public static <T> ArrayList<T> mergeList(ArrayList<T> first, List<T> second) {
        if (second != null) {
            // The first list must be non-null; it is changed in place and the same instance is
            // returned, and a null second list leaves it as it was.
            first.addAll(second);
        }
        return first;
    }

    public static void showTips(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }

    public static DbManager getManager() {
        // The directory and name come from Config, so each call opens the same database.
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbDir(new File(Config.DB_DIR))
                .setDbName(Config.DB_NAME);
        try {
            return x.getDb(config);
        } catch (DbException e) {
            LogUtil.erro(e.getMessage());
            // On failure this logs and returns null, so callers must check the result before using
            // it.
            return null;
        }
    }

    /**
     * 11位手机号，以1开头
     */
    public static boolean checkPhone(String phone) {
        // matches needs the whole string to fit, so 13800000007 passes, while 23800000007 (wrong
        // first digit) and 1380000000 (ten digits) fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 设备号，取不到时为空字符串
     */
    public static String getIMEI() {
        // This goes through the application context, so it returns null-free results only after
        // CApp.onCreate has run.
        TelephonyManager tm = (TelephonyManager) CApp.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
