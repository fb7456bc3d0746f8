/*
 * Gives code without a Context a static handle to the running application, such as Utils.getIMEI.
 * onCreate also starts xUtils before any database or network call. uid keeps the logged-in user's
 * id in memory and stays null until a login or registration sets it.
 */
package cold.app.view.app;

import android.app.Application;

import org.xutils.x;

public class CApp extends Application {

    private static CApp app;
    private String uid;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        x.Ext.init(this);
    }

    public static CApp getApp() {
        return app;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
