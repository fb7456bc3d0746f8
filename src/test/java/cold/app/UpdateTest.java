package cold.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cold.app.tools.Config;
import cold.app.view.activity.HomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Update the app when the server knows a newer version. */
public class UpdateTest extends AppTestBase {

    @Override
    protected int latestVersion() {
        return 5;
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate_dialog_ok) != null);
        TextView ok = dialogView(R.id.tv_operate_dialog_ok);
        assertEquals("更新", ok.getText().toString());
        ok.performClick();

        TextView rate = dialogView(R.id.tv_processing_download_rate);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(rate.getText().toString().startsWith("正在下载："));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Config.APK_PATH, install.getData().getPath());
        assertTrue(Arrays.equals(Files.readAllBytes(Path.of("stubs/server/app.apk")),
                Files.readAllBytes(new File(Config.APK_PATH).toPath())));
    }
}
