/*
 * Tests the home list against a fresh server per test. Listings are seeded directly through
 * publish, pulls at the ends of the scroll view drive paging and reload, and waitFor keeps pumping
 * the looper until the adapter count or a toast matches.
 */
package cold.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import cold.app.view.activity.HomeActivity;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Browse listings from HomeActivity. */
public class BrowseTest extends AppTestBase {

    @Test
    public void listFillsReloadsAndPages() throws Exception {
        String uid = register("13800000001", "pw");
        // Twelve listings make one full page of ten plus two more rows for the next page.
        for (int i = 1; i <= 12; i++) {
            publish(uid, "货物" + i, "广东,广州", "山东,济南");
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.stretch_common_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // The newest listing comes first, so row 0 is the twelfth one posted.
        assertEquals("货物12", ((cold.app.model.HomeItem) list.getAdapter().getItem(0)).getContent());

        PullToRefreshScrollView holder = home.findViewById(R.id.pull_refresh_common_holder);
        holder.getRefreshableView().scrollTo(0, 100000);
        // Starting at the bottom and dragging upward triggers the pull-up load, which appends the
        // last two rows for 10 + 2 = 12.
        drag(holder, -300);
        waitFor(() -> list.getAdapter().getCount() == 12);

        publish(uid, "货物13", "广东,广州", "山东,济南");
        holder.getRefreshableView().scrollTo(0, 0);
        // Dragging down at the top reloads from page one: of 13 listings, only the newest ten
        // show, headed by the thirteenth.
        drag(holder, 300);
        waitFor(() -> list.getAdapter().getCount() == 10
                && "货物13".equals(((cold.app.model.HomeItem) list.getAdapter().getItem(0)).getContent()));
    }

    @Test
    public void noListingsShowsTheEmptyState() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View noData = home.findViewById(R.id.tv_refresh_common_no_data);
        // An empty reply shows the no-data view, and the test waits for it because the reply
        // arrives asynchronously.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // The server's latest version is 4: no update dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate_dialog_ok));
    }

    @Test
    public void anUnreachableServerGivesTheTip() throws Exception {
        // The proxy now points at a closed port, so the list request fails and the app shows its
        // retry tip.
        serverUnreachable();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> "获取列表失败，请重试".equals(toast()));
    }
}
