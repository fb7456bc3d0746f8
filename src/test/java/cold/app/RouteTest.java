package cold.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cold.app.model.AreaModel;
import cold.app.model.HomeItem;
import cold.app.model.RouteItemModel;
import cold.app.tools.Utils;
import cold.app.view.activity.AddRouteActivity;
import cold.app.view.activity.DetailActivity;
import cold.app.view.activity.HomeActivity;
import cold.app.view.activity.LoginActivity;
import cold.app.view.activity.RegularRouteActivity;
import cold.app.view.activity.RouteResultActivity;
import cold.app.view.app.CApp;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Regular routes, add a route, listings on a route. */
public class RouteTest extends AppTestBase {

    @Test
    public void savedRoutesAreListedAndDeleted() throws Exception {
        save("广州", "济南", "", "");
        save("成都", "南京", "深圳", "青岛");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, "常跑路线");
        RegularRouteActivity routes = next(home, RegularRouteActivity.class);
        ListView list = routes.findViewById(R.id.ll_regular_route_list);
        assertEquals(2, list.getAdapter().getCount());
        View second = row(list, 1);
        assertEquals("深圳", text(second, R.id.tv_route_2_from));
        assertEquals("无", text(row(list, 0), R.id.tv_route_2_to));

        row(list, 0).findViewById(R.id.btn_regular_route_delete).performClick();
        assertEquals("确定要删除吗", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_operate_dialog_text));
        dialogView(R.id.tv_operate_dialog_ok).performClick();
        assertEquals("删除成功", toast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("成都", text(row(list, 0), R.id.tv_route_1_from));
        assertEquals(1, Utils.getManager().findAll(RouteItemModel.class).size());
    }

    @Test
    public void aRouteIsAddedRowByRow() throws Exception {
        RegularRouteActivity routes = Robolectric.buildActivity(RegularRouteActivity.class).setup().get();
        click(routes, "添加路线");
        AddRouteActivity add = next(routes, AddRouteActivity.class);
        waitFor(() -> PublishTest.areaCount() == 15);
        ListView rows = add.findViewById(R.id.ll_add_route_show_item);
        View addButton = add.findViewById(R.id.btn_add_route_add);

        click(add, "完成");
        assertEquals("请至少添加一条线路", toast());
        for (int i = 0; i < 5; i++) {
            click(add, "添加");
        }
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals(View.GONE, addButton.getVisibility());
        for (int i = 0; i < 3; i++) {
            row(rows, 0).findViewById(R.id.tv_route_item_delete).performClick();
            dialogView(R.id.tv_operate_dialog_ok).performClick();
        }
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, addButton.getVisibility());

        click(add, "完成");
        assertEquals("请选择出发地", toast());
        row(rows, 0).findViewById(R.id.tv_route_item_start).performClick();
        ListView cities = dialogView(R.id.ll_choose_area_c);
        assertEquals("广州", ((AreaModel) cities.getAdapter().getItem(0)).getName()); // sorted by sId
        ShadowDialog.getLatestDialog().dismiss();
        PublishTest.pick(row(rows, 0), R.id.tv_route_item_start, 0, 0);
        click(add, "完成");
        assertEquals("请选择到达地", toast());
        PublishTest.pick(row(rows, 0), R.id.tv_route_item_end, 1, 0);
        PublishTest.pick(row(rows, 1), R.id.tv_route_item_start, 2, 1);
        PublishTest.pick(row(rows, 1), R.id.tv_route_item_end, 3, 0);
        assertEquals("济南", text(row(rows, 0), R.id.tv_route_item_end));
        click(add, "完成");
        assertEquals("确定只添加2条线路吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_operate_dialog_text));
        dialogView(R.id.tv_operate_dialog_ok).performClick();
        assertTrue(add.isFinishing());

        shadowOf(routes).receiveResult(shadowOf(routes).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView list = routes.findViewById(R.id.ll_regular_route_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("苏州", text(row(list, 0), R.id.tv_route_2_from));
        assertEquals("成都", text(row(list, 0), R.id.tv_route_2_to));
    }

    @Test
    public void theAreaDialogOpensAndClosesWhenNoAreasCame() throws Exception {
        serverUnreachable();
        AddRouteActivity add = Robolectric.buildActivity(AddRouteActivity.class).setup().get();
        waitFor(() -> "获取地区信息失败".equals(toast()));
        click(add, "添加");
        row(add.findViewById(R.id.ll_add_route_show_item), 0).findViewById(R.id.tv_route_item_start).performClick();
        assertEquals(0, ((ListView) dialogView(R.id.ll_choose_area_p)).getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
    }

    @Test
    public void aRouteListsItsListingsHighlightedAndPaged() throws Exception {
        String uid = register("13800000009", "pw");
        for (int i = 1; i <= 11; i++) {
            publish(uid, "广州到济南 " + i, "广东,广州", "山东,济南");
        }
        publish(uid, "苏州到成都", "江苏,苏州", "四川,成都");
        publish(uid, "广州到成都", "广东,广州", "四川,成都");
        save("广州", "济南", "苏州", "成都");
        RegularRouteActivity routes = Robolectric.buildActivity(RegularRouteActivity.class).setup().get();
        ListView saved = routes.findViewById(R.id.ll_regular_route_list);
        row(saved, 0).findViewById(R.id.btn_regular_route_switch).performClick();
        RouteResultActivity result = next(routes, RouteResultActivity.class);

        ListView list = result.findViewById(R.id.stretch_common_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("苏州到成都", ((HomeItem) list.getAdapter().getItem(0)).getContent());
        Spanned text = (Spanned) ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_home_item_content)).getText();
        assertEquals(2, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);

        PullToRefreshScrollView holder = result.findViewById(R.id.pull_refresh_common_holder);
        holder.getRefreshableView().scrollTo(0, 100000);
        drag(holder, -300);
        waitFor(() -> list.getAdapter().getCount() == 12);
        holder.getRefreshableView().scrollTo(0, 100000);
        drag(holder, -300);
        assertFalse(holder.isRefreshing());
        holder.getRefreshableView().scrollTo(0, 0);
        drag(holder, 300);
        waitFor(() -> list.getAdapter().getCount() == 10);

        list.performItemClick(null, 0, 0);
        next(result, LoginActivity.class);
        CApp.getApp().setUid(uid);
        list.performItemClick(null, 0, 0);
        DetailActivity detail = next(result, DetailActivity.class);
        assertEquals("编号：12", text(detail.getWindow().getDecorView(), R.id.cold_detail_code));
    }

    private static void save(String start1, String to1, String start2, String to2) throws Exception {
        RouteItemModel model = new RouteItemModel();
        model.setStart1(start1);
        model.setTo1(to1);
        model.setStart2(start2);
        model.setTo2(to2);
        Utils.getManager().save(model);
    }

    /** The list's row on screen. */
    private static View row(ListView list, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
