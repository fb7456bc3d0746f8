/*
 * Tests that opening a listing needs a login. One listing is seeded and tapped while logged out,
 * which must open the login screen. The uid is then set straight in CApp, and the same tap must
 * open DetailActivity with the row's fields.
 */
package cold.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cold.app.model.HomeItem;
import cold.app.view.activity.DetailActivity;
import cold.app.view.activity.HomeActivity;
import cold.app.view.activity.LoginActivity;
import cold.app.view.app.CApp;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Read a listing from HomeActivity. */
public class DetailTest extends AppTestBase {

    @Test
    public void aTappedRowAsksForLoginThenShowsTheDetail() throws Exception {
        String uid = register("13800000003", "pw");
        publish(uid, "冷冻肉 二十吨", "广东,广州", "山东,青岛");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.stretch_common_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        HomeItem item = (HomeItem) list.getAdapter().getItem(0);

        // CApp has no uid yet, so tapping the row asks for login instead of showing the detail.
        list.performItemClick(list.getChildAt(0), 0, 0);
        next(home, LoginActivity.class);

        // Setting the uid directly skips the login screen, which AccountTest already covers.
        CApp.getApp().setUid(uid);
        list.performItemClick(list.getChildAt(0), 0, 0);
        DetailActivity detail = next(home, DetailActivity.class);
        assertEquals(item.getPosttime(), text(detail, R.id.cold_detail_time));
        assertTrue(item.getPosttime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("冷冻肉 二十吨", text(detail, R.id.cold_detail_content));
        // The phone comes from the fixed value that AppTestBase.publish sends, not from the
        // account.
        assertEquals("13900000000", text(detail, R.id.cold_detail_contact));
        // On a fresh server, the single listing gets id 1, and the screen shows it after the code
        // label.
        assertEquals("编号：1", text(detail, R.id.cold_detail_code));
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
