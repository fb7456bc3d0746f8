/*
 * Central constants: the database name and directory, a file directory and APK path under coldHome
 * on external storage, a remote APK location, and two action strings.
 */
package cold.app.tools;

import android.os.Environment;

public class Config {

    static final String DB_NAME = "data.db";

    /**
     * Evaluated once when the class loads, so later storage changes are not picked up.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/coldHome/";
    static final String DB_DIR = ROOT_DIR + "database/";
    public static final String FILE_DIR = ROOT_DIR + "file/";

    public static final String APK_PATH = FILE_DIR + "lczj.apk";

    public static final String EMPTY_STRING = "";
    public static final String NEW_VERSION_PATH = "http://api.example/uploads/others/lczj.apk";
    public static final String DOWN_LOAD_CMD= "action.cold.app.download.start";
    public static final String DOWN_LOAD_RESULT_OK= "action.cold.app.download.ok";
}
