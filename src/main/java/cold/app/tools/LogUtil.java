/*
 * Thin wrapper over android.util.Log: each one-argument method logs under the default tag "kj",
 * and each two-argument method passes its level to showLog, which picks the matching Log call.
 */
package cold.app.tools;

import android.util.Log;

public class LogUtil {

    // default tag
    private static String defaultTag = "kj";

    public static void verbose(String log) {
        verbose(defaultTag, log);
    }

    public static void debug(String log) {
        debug(defaultTag, log);
    }

    /**
     * info is the level AbsHttp uses for its parameter, result and error logs.
     */
    public static void info(String log) {
        info(defaultTag, log);
    }

    public static void warning(String log) {
        warning(defaultTag, log);
    }

    /**
     * erro logs at error level through Log.e.
     */
    public static void erro(String log) {
        erro(defaultTag, log);
    }

    public static void wtf(String log) {
        wtf(defaultTag, log);
    }

    private static void checkTag(String tag) {
        if (tag == null || tag.equals(Config.EMPTY_STRING)) {
            tag = defaultTag;
        }
    }

    public static void verbose(String tag, String log) {
        showLog(LEVEL_VERBOSE, tag, log);
    }

    public static void debug(String tag, String log) {
        showLog(LEVEL_DEBUG, tag, log);
    }

    public static void info(String tag, String log) {
        showLog(LEVEL_INFO, tag, log);
    }

    public static void warning(String tag, String log) {
        showLog(LEVEL_WARNING, tag, log);
    }

    public static void erro(String tag, String log) {
        showLog(LEVEL_ERROR, tag, log);
    }

    public static void wtf(String tag, String log) {
        showLog(LEVEL_WTF, tag, log);
    }

    /**
     * Levels are only switch keys; nothing compares them, so their order filters no output.
     */
    private static final int LEVEL_ERROR = 4;
    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_VERBOSE = 0;
    private static final int LEVEL_WTF = 5;

    /**
     * A level outside the six constants matches no case, and nothing is logged.
     */
    private static void showLog(int level, String tag, String log) {
        checkTag(tag);
        switch (level) {
            case LEVEL_ERROR:
                Log.e(tag, log);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, log);
                break;
            case LEVEL_INFO:
                Log.i(tag, log);
                break;
            case LEVEL_VERBOSE:
                Log.v(tag, log);
                break;
            case LEVEL_WARNING:
                Log.w(tag, log);
                break;
            case LEVEL_WTF:
                // Log.wtf reports a condition that should never happen; depending on system
                // settings the platform may do more than log it.
                Log.wtf(tag, log);
                break;
        }
    }
}
