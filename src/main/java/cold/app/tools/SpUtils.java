/*
 * Lazily created singleton over the private preferences file "91kj": the first getInstance call
 * opens it and keeps the SharedPreferences and its editor in static fields shared by every later
 * call. Typed save methods write through that editor and commit, and get methods read with a
 * caller-supplied or fixed default.
 */
package cold.app.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {


    public static final String FILE_NAME = "91kj";
    private static SpUtils save;
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    private String FIRST_START = "first_start";
    private final String DB_TIME = "db_time";


    private SpUtils(Context context) {
        //get sp
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        //get editor
        editor = sp.edit();
        // Applies an editor with no pending changes, so nothing is written here.
        editor.apply();

    }

    /**
     * The context matters only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static SpUtils getInstance(Context context) {
        if (save == null) {
            save = new SpUtils(context);
        }
        return save;
    }

    public void saveString(String key, String value) {
        editor.putString(key, value);
        // commit writes before returning, unlike apply.
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putFirstStart(boolean value) {
        saveBoolean(FIRST_START, value);
    }

    public boolean getFirstStart() {
        // Defaults to true, so a fresh install reads as a first start until putFirstStart(false)
        // is stored.
        return getBoolean(FIRST_START, true);
    }

    public long getDBTime() {
        // Returns 0 when no time has been saved.
        return getLong(DB_TIME, 0);
    }

    public void setDBTime(long time) {
        saveLong(DB_TIME, time);
    }

    private void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    private int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    private void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    private long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    private void saveFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    private float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    private void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

}
