/*
 * Lists the saved regular routes from the local database and opens AddRouteActivity from the title
 * menu button. Request code 100 ties that launch to onActivityResult, which reloads the list only
 * when the result is OK and carries a true hasNew extra.
 */
package cold.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cold.app.R;
import cold.app.model.RouteItemModel;
import cold.app.tools.Utils;
import cold.app.view.adapter.RegularRouteAdapter;
import cold.app.view.core.AbsActivity;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class RegularRouteActivity extends AbsActivity {
    private ListView ll_regular_route_list;
    private DbManager manager;

    @Override
    protected Activity getCurrActivity() {
        return this;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_regular_route_list;
    }

    @Override
    protected void findView(View rootView) {
        ll_regular_route_list = (ListView) getView(R.id.ll_regular_route_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("常跑路线","添加路线");
        manager = Utils.getManager();
        refreshData();
    }

    @Override
    public void btnMenu(View v) {
        Intent intent=getIntent(AddRouteActivity.class);
        // 100 must match the check in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            if (requestCode ==100){
                boolean hasNew = data.getBooleanExtra("hasNew", false);
                if (hasNew){
                    refreshData();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshData(){
        try {
            ArrayList<RouteItemModel> dataList = (ArrayList<RouteItemModel>) manager.findAll(RouteItemModel.class);
            // With no rows no adapter is set, so the list keeps its previous content, which is
            // empty on first load.
            if (!Utils.isListEmpty(dataList)){
                RegularRouteAdapter adapter = new RegularRouteAdapter(dataList,getCurrActivity(),manager);
                ll_regular_route_list.setAdapter(adapter);
            }
        } catch (DbException e) {
            // Errors are only printed, and the list stays unchanged.
            e.printStackTrace();
        }
    }
}
