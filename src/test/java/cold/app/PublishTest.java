package cold.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cold.app.model.AreaModel;
import cold.app.model.HomeItem;
import cold.app.tools.SpUtils;
import cold.app.tools.Utils;
import cold.app.view.activity.HomeActivity;
import cold.app.view.activity.LoginActivity;
import cold.app.view.activity.PublishActivity;
import cold.app.view.app.CApp;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Publish a listing. */
public class PublishTest extends AppTestBase {

    @Test
    public void publishWithPickedPlacesIsThenListed() throws Exception {
        CApp.getApp().setUid(register("13800000008", "pw"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, "发货");
        PublishActivity publish = next(home, PublishActivity.class);
        waitFor(() -> areaCount() == 15);
        assertTrue(SpUtils.getInstance(publish).getDBTime() > 0);

        click(publish, "发布");
        assertEquals("请选择出发地", toast());
        publish.findViewById(R.id.tv_route_item_start).performClick();
        ListView provinces = dialogView(R.id.ll_choose_area_p);
        ListView cities = dialogView(R.id.ll_choose_area_c);
        TextView ok = dialogView(R.id.tv_choose_area_ok);
        assertEquals(4, provinces.getAdapter().getCount());
        assertTrue(((AreaModel) provinces.getAdapter().getItem(0)).isChecked());
        assertEquals(3, cities.getAdapter().getCount());
        assertFalse(ok.isEnabled());
        cities.performItemClick(null, 0, 0);
        provinces.performItemClick(null, 1, 1);
        assertFalse(ok.isEnabled()); // the other province's city is no longer chosen
        assertEquals("青岛", ((AreaModel) cities.getAdapter().getItem(1)).getName());
        cities.performItemClick(null, 0, 0);
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals("济南", ((TextView) publish.findViewById(R.id.tv_route_item_start)).getText().toString());

        click(publish, "发布");
        assertEquals("请选择到达地", toast());
        pick(publish.getWindow().getDecorView(), R.id.tv_route_item_end, 2, 1);
        click(publish, "发布");
        assertEquals("请输入发布信息", toast());
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("冷冻水饺 三吨");
        click(publish, "发布");
        assertEquals("请输入联系方式", toast());
        ((EditText) publish.findViewById(R.id.edit_publish_contact)).setText("13700000000");
        click(publish, "发布");
        waitFor(publish::isFinishing);
        assertEquals("发布成功", toast());

        assertTrue(call("c", "goodsource", "m", "get_goods_source_list_or_search", "type", "3", "page", "1",
                "content", "山东,江苏@济南,苏州@").contains("\"totals\":1"));
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = again.findViewById(R.id.stretch_common_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("冷冻水饺 三吨", ((HomeItem) list.getAdapter().getItem(0)).getContent());

        // Within the week the areas are not fetched again (nor the table dropped).
        Robolectric.buildActivity(PublishActivity.class).setup();
        assertEquals(15, areaCount());
    }

    @Test
    public void publishAsksForLoginAndShowsTheRefusal() throws Exception {
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        waitFor(() -> areaCount() == 15);
        pick(publish.getWindow().getDecorView(), R.id.tv_route_item_start, 0, 0);
        pick(publish.getWindow().getDecorView(), R.id.tv_route_item_end, 3, 1);
        ((EditText) publish.findViewById(R.id.edit_publish_content)).setText("鲜花");
        ((EditText) publish.findViewById(R.id.edit_publish_contact)).setText("13700000000");
        click(publish, "发布");
        assertEquals("请先登录", toast());
        next(publish, LoginActivity.class);

        CApp.getApp().setUid("999");
        click(publish, "发布");
        waitFor(() -> "发布失败，请重试".equals(toast()));
        assertFalse(publish.isFinishing());
    }

    static long areaCount() {
        try {
            return Utils.getManager().selector(AreaModel.class).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the city of the province in the area dialog that the place view opens. */
    static void pick(android.view.View root, int placeView, int province, int city) {
        root.findViewById(placeView).performClick();
        ((ListView) dialogView(R.id.ll_choose_area_p)).performItemClick(null, province, province);
        ((ListView) dialogView(R.id.ll_choose_area_c)).performItemClick(null, city, city);
        dialogView(R.id.tv_choose_area_ok).performClick();
    }
}
