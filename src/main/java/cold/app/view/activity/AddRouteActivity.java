/*
 * Lets the user build up to five start and destination rows and save them as one RouteItemModel
 * record in the local database through the xUtils DbManager. onCreate sets up an empty row list
 * and, if the stored area data is more than a week old, requests fresh area data; the answer comes
 * back through the IResultHandler callbacks and is saved as AreaModel rows. Each addRoute call
 * appends a blank RouteItem and refreshes the adapter, which edits the rows in place. btnMenu
 * checks the adapter's rows, copies them into numbered fields and asks for confirmation when fewer
 * than five exist, then saveData stores the record and returns RESULT_OK with a hasNew flag.
 */
package cold.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cold.app.R;
import cold.app.model.AreaModel;
import cold.app.model.AreaRes;
import cold.app.model.RouteItem;
import cold.app.model.RouteItemModel;
import cold.app.net.ReqCode;
import cold.app.net.core.IResultHandler;
import cold.app.net.get.AreaGet;
import cold.app.tools.LogUtil;
import cold.app.tools.SpUtils;
import cold.app.tools.Utils;
import cold.app.view.adapter.AddRouteItemAdapter;
import cold.app.view.core.AbsActivity;
import cold.app.view.dialog.DialogOperate;
import cold.app.view.layout.StretchableList;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 添加路线
 */
public class AddRouteActivity extends AbsActivity implements IResultHandler {

    private StretchableList ll_add_route_show_item;
    private Button btn_add_route_add;
    /**
     * Built anew on every btnMenu pass and read later by saveData, so saveData must only run after
     * btnMenu has filled it.
     */
    private RouteItemModel routeItemModel;
    /**
     * Created by the first addRoute; while it is still null the user has added no row, and btnMenu
     * treats that as no routes.
     */
    private AddRouteItemAdapter adapter;
    /**
     * Backing list given to the adapter; it grows by one blank RouteItem per addRoute call.
     */
    private ArrayList<RouteItem> routeList;
    /**
     * Gathers province and city rows from the area response so they can be saved in one batch.
     */
    private ArrayList<AreaModel> models;
    /**
     * Database handle from Utils, shared with the adapter and used to save both route records and
     * area rows.
     */
    private DbManager manager;

    @Override
    protected Activity getCurrActivity() {
        return this;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_add_route;
    }

    @Override
    protected void findView(View rootView) {
        ll_add_route_show_item = (StretchableList) getView(R.id.ll_add_route_show_item);
        btn_add_route_add = (Button) getView(R.id.btn_add_route_add);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("添加路线", "完成");
        routeList = new ArrayList<>();
        models = new ArrayList<>();
        manager = Utils.getManager();
        // Runs on every creation, so the area-age check happens each time this screen opens.
        checkAreas();
    }

    @Override
    public void btnMenu(View v) {
        // A null adapter means addRoute was never called, so there is nothing to save.
        if (adapter == null) {
            showTips("请至少添加一条线路");
            return;
        }

        ArrayList<RouteItem> list = adapter.getDataList();
        if (Utils.isListEmpty(list)) {
            showTips("请至少添加一条线路");
            return;
        }

        // Every row must have both ends chosen; the first incomplete row stops with a tip and
        // nothing is written.
        for (RouteItem item : list) {
            String start = item.getStart();
            if (TextUtils.isEmpty(start)) {
                showTips("请选择出发地");
                return;
            }
            String to = item.getTo();
            if (TextUtils.isEmpty(to)) {
                showTips("请选择到达地");
                return;
            }
        }

        // Rows map to numbered pairs by position, row 0 to start1/to1 through row 4 to start5/to5,
        // and rows past the fifth are ignored. Example: three rows fill pairs 1 to 3 and leave
        // pairs 4 and 5 unset.
        routeItemModel = new RouteItemModel();
        int size = list.size();
        if (size > 0) {
            RouteItem item = list.get(0);
            String start = item.getStart();
            String to = item.getTo();
            routeItemModel.setStart1(TextUtils.isEmpty(start) ? "" : start);
            routeItemModel.setTo1(TextUtils.isEmpty(to) ? "" : to);
        }

        if (size > 1) {
            RouteItem item = list.get(1);
            String start = item.getStart();
            String to = item.getTo();
            routeItemModel.setStart2(TextUtils.isEmpty(start) ? "" : start);
            routeItemModel.setTo2(TextUtils.isEmpty(to) ? "" : to);
        }

        if (size > 2) {
            RouteItem item = list.get(2);
            String start = item.getStart();
            String to = item.getTo();
            routeItemModel.setStart3(TextUtils.isEmpty(start) ? "" : start);
            routeItemModel.setTo3(TextUtils.isEmpty(to) ? "" : to);
        }

        if (size > 3) {
            RouteItem item = list.get(3);
            String start = item.getStart();
            String to = item.getTo();
            routeItemModel.setStart4(TextUtils.isEmpty(start) ? "" : start);
            routeItemModel.setTo4(TextUtils.isEmpty(to) ? "" : to);
        }

        if (size > 4) {
            RouteItem item = list.get(4);
            String start = item.getStart();
            String to = item.getTo();
            routeItemModel.setStart5(TextUtils.isEmpty(start) ? "" : start);
            routeItemModel.setTo5(TextUtils.isEmpty(to) ? "" : to);
        }

        // Fewer than five rows asks for confirmation first, while a full set of five saves at
        // once. Example: size 2 shows a prompt asking whether to add only 2 routes.
        if (size < 5) {
            showOperate(size);
        } else {
            saveData();
        }
    }

    /**
     * Only the OK button is given a listener here, and it saves; no cancel listener is set, so the
     * rows stay as they are for further editing.
     */
    private void showOperate(int size) {
        final DialogOperate operate = new DialogOperate(getCurrActivity());
        operate.setOk("确定");
        operate.setCancel("继续添加");
        String content = "确定只添加" + size + "条线路吗？";
        operate.setContent(content);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before saveData, which finishes this activity when the
                // save succeeds.
                operate.dismiss();
                saveData();
            }
        };

        operate.setOnOK(listener);
        operate.create();
        operate.show();
    }

    /**
     * On a database failure the error is logged, a retry tip is shown and the activity stays open;
     * only a successful save sets RESULT_OK with hasNew=true and finishes.
     */
    private void saveData() {
        try {
            manager.save(routeItemModel);
            LogUtil.info("保存成功");
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.erro(e.getMessage());
            showTips("保存失败，请重试");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("hasNew", true);
        setResult(RESULT_OK, intent);
        getCurrActivity().finish();
    }

    /**
     * 检查地区信息是否需要更新
     */
    private void checkAreas() {
        // Both times are in seconds: now is divided by 1000 to match the value that handleResult
        // stores with setDBTime.
        long now = System.currentTimeMillis() / 1000;
        long lastTime = SpUtils.getInstance(getCurrActivity()).getDBTime();
        long between = now - lastTime;
        // 7 * 24 * 3600 = 604800 seconds, one week. Example: a stored time eight days old gives
        // between = 691200, which exceeds 604800 and triggers a refresh.
        if (between > 7 * 24 * 3600) {
            getAreas();
            // A failed drop is only printed and does not cancel the request already sent.
            try {
                manager.dropTable(AreaModel.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private void getAreas() {
        // The activity is passed as the IResultHandler, so the AREA_GET callbacks below receive
        // this request's events.
        AreaGet get = new AreaGet(this);
        get.get();
    }

    /**
     * Click handler for the add button; each click adds one blank row, then updates the button's
     * visibility for the new count.
     */
    public void addRoute(View view) {
        RouteItem item = new RouteItem();
        routeList.add(item);
        notifyData(routeList);

        int size = routeList.size();
        showAdd(size);
    }

    /**
     * 是否显示添加路线的按钮
     */
    public void showAdd(int size) {
        // Five matches the five numbered pairs in RouteItemModel; at five or more rows the add
        // button is removed from the layout.
        if (size >= 5) {
            btn_add_route_add.setVisibility(View.GONE);
        } else {
            btn_add_route_add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call creates the adapter with the shared list, this activity and the DbManager;
     * later calls hand over the same list again and redraw.
     */
    private void notifyData(ArrayList<RouteItem> routeList) {
        if (adapter == null) {
            adapter = new AddRouteItemAdapter(routeList, getCurrActivity(), manager);
            adapter.setRouteActivity(this);
            ll_add_route_show_item.setAdapter(adapter);
        } else {
            adapter.setDataList(routeList);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onStart(ReqCode code) {
        // Each callback acts only on AREA_GET and ignores other request codes.
        if (code == ReqCode.AREA_GET) {
            showLoading("正在获取地区信息，请稍等...");
        }
    }

    @Override
    public void handleResult(String result, ReqCode code) {
        if (code == ReqCode.AREA_GET) {
            // Each province becomes an AreaModel with pId 0, and each of its cities an AreaModel
            // whose pId is that province's id, forming a two-level tree in one table. Example:
            // province 11 with cities 1101 and 1102 yields three rows, the last two with pId 11.
            AreaRes res = Utils.jsonToBean(result, AreaRes.class);
            boolean ok = res.isOk();
            if (ok) {
                ArrayList<AreaRes.Province> provinces = res.getList();
                for (AreaRes.Province province : provinces) {
                    int sId = province.getId();
                    String name = province.getName();

                    AreaModel sModel = new AreaModel();
                    sModel.setsId(sId);
                    sModel.setName(name);
                    sModel.setpId(0);
                    models.add(sModel);

                    ArrayList<AreaRes.City> cities = province.getCity();
                    for (AreaRes.City city : cities) {
                        int cId = city.getId();
                        String cName = city.getName();
                        AreaModel cModel = new AreaModel();
                        cModel.setsId(cId);
                        cModel.setName(cName);
                        cModel.setpId(sId);
                        models.add(cModel);
                    }
                }
                // The sync time is stored only after the batch save succeeds, so a failed save
                // keeps the old time and the next visit checks again.
                try {
                    manager.save(models);
                    long now = System.currentTimeMillis() / 1000;
                    SpUtils.getInstance(getCurrActivity()).setDBTime(now);
                } catch (DbException e) {
                    e.printStackTrace();
                    LogUtil.info("保存失败");
                }

            }
        }
    }

    @Override
    public void handleError(ReqCode code) {
        if (code == ReqCode.AREA_GET) {
            // No sync time is stored on failure, so the weekly check fires again on the next
            // visit.
            showTips("获取地区信息失败");
        }
    }

    @Override
    public void onFinish(ReqCode code) {
        if (code == ReqCode.AREA_GET) {
            hideLoading();
        }
    }
}
