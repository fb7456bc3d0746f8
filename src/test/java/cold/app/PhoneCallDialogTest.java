package cold.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cold.app.view.dialog.PhoneCallDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The call dialog. */
public class PhoneCallDialogTest extends AppTestBase {

    @Test
    public void showsTheNumberCancelClosesAndCallRunsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] called = {false};
        PhoneCallDialog dialog = new PhoneCallDialog(activity);
        dialog.setPhone("13900000000");
        dialog.setOnOK(v -> called[0] = true);
        dialog.create();
        dialog.show();
        assertEquals("13900000000", ((TextView) dialogView(R.id.tv_make_phone_text)).getText().toString());
        dialogView(R.id.tv_make_phone_cancel).performClick();
        assertFalse(dialog.isShowing());

        dialog.create();
        dialog.show();
        dialogView(R.id.tv_make_phone_call).performClick();
        assertTrue(called[0]);
    }
}
