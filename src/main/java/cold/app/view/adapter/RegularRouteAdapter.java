/*
 * Binds saved frequent-route records to list rows and handles the two buttons on each row. getView
 * fills ten text fields from the record at a position and attaches fresh OnSwitchClick and
 * OnDeleteClick listeners that capture the backing list, this adapter and that position.
 * OnSwitchClick serializes the record to JSON and opens RouteResultActivity with it. OnDeleteClick
 * asks for confirmation through DialogOperate, then removes the record from the database held in
 * manager and from the shared list, and redraws the list.
 */
package cold.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cold.app.R;
import cold.app.model.RouteItemModel;
import cold.app.tools.Utils;
import cold.app.view.activity.RouteResultActivity;
import cold.app.view.core.AbsAdapter;
import cold.app.view.dialog.DialogOperate;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 常走路线适配器
 */
public class RegularRouteAdapter extends AbsAdapter<RouteItemModel> {
    /**
     * Database handle used only by OnDeleteClick to delete a route row by its id.
     */
    private DbManager manager;

    /**
     * The list and activity go to AbsAdapter, which later hands them back through getDataList and
     * getContext.
     */
    public RegularRouteAdapter(ArrayList<RouteItemModel> dataList, Activity activity, DbManager manager) {
        super(dataList, activity);
        this.manager = manager;
    }

    /**
     * Reuses a recycled row when one is passed in, so the findViewById lookups run once per
     * inflated row rather than on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The Holder travels with the row through setTag and getTag, so a recycled convertView
        // always already has one.
        Holder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_regular_route, null);
            holder = new Holder();
            holder.tv_route_1_from = (TextView) convertView.findViewById(R.id.tv_route_1_from);
            holder.tv_route_2_from = (TextView) convertView.findViewById(R.id.tv_route_2_from);
            holder.tv_route_3_from = (TextView) convertView.findViewById(R.id.tv_route_3_from);
            holder.tv_route_4_from = (TextView) convertView.findViewById(R.id.tv_route_4_from);
            holder.tv_route_5_from = (TextView) convertView.findViewById(R.id.tv_route_5_from);
            holder.tv_route_1_to = (TextView) convertView.findViewById(R.id.tv_route_1_to);
            holder.tv_route_2_to = (TextView) convertView.findViewById(R.id.tv_route_2_to);
            holder.tv_route_3_to = (TextView) convertView.findViewById(R.id.tv_route_3_to);
            holder.tv_route_4_to = (TextView) convertView.findViewById(R.id.tv_route_4_to);
            holder.tv_route_5_to = (TextView) convertView.findViewById(R.id.tv_route_5_to);
            holder.btn_regular_route_switch = (Button) convertView.findViewById(R.id.btn_regular_route_switch);
            holder.btn_regular_route_delete = (Button) convertView.findViewById(R.id.btn_regular_route_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Each record carries exactly five start/destination pairs; every pair is shown, even when
        // empty.
        RouteItemModel data = getDataList().get(position);
        String start1 = data.getStart1();
        String start2 = data.getStart2();
        String start3 = data.getStart3();
        String start4 = data.getStart4();
        String start5 = data.getStart5();
        String to1 = data.getTo1();
        String to2 = data.getTo2();
        String to3 = data.getTo3();
        String to4 = data.getTo4();
        String to5 = data.getTo5();

        // Null or empty values show the placeholder text, so a record with only routes 1 and 2 set
        // displays the placeholder in rows 3 to 5.
        holder.tv_route_1_from.setText(TextUtils.isEmpty(start1) ? "无" : start1);
        holder.tv_route_1_to.setText(TextUtils.isEmpty(to1) ? "无" : to1);

        holder.tv_route_2_from.setText(TextUtils.isEmpty(start2) ? "无" : start2);
        holder.tv_route_2_to.setText(TextUtils.isEmpty(to2) ? "无" : to2);

        holder.tv_route_3_from.setText(TextUtils.isEmpty(start3) ? "无" : start3);
        holder.tv_route_3_to.setText(TextUtils.isEmpty(to3) ? "无" : to3);

        holder.tv_route_4_from.setText(TextUtils.isEmpty(start4) ? "无" : start4);
        holder.tv_route_4_to.setText(TextUtils.isEmpty(to4) ? "无" : to4);

        holder.tv_route_5_from.setText(TextUtils.isEmpty(start5) ? "无" : start5);
        holder.tv_route_5_to.setText(TextUtils.isEmpty(to5) ? "无" : to5);

        // Listeners are rebuilt on every bind so that they always hold the current position of a
        // recycled row.
        OnSwitchClick onSwitchClick = new OnSwitchClick(getDataList(), this, position);
        holder.btn_regular_route_switch.setOnClickListener(onSwitchClick);

        // After a delete, notifyDataSetChanged rebinds the rows, which gives each row below the
        // removed one a listener with its new, shifted position.
        OnDeleteClick onDeleteClick = new OnDeleteClick(getDataList(), this, position);
        holder.btn_regular_route_delete.setOnClickListener(onDeleteClick);
        return convertView;
    }

    /**
     * Cached child views of one row; one instance per inflated row.
     */
    private class Holder {
        TextView tv_route_1_from;
        TextView tv_route_2_from;
        TextView tv_route_3_from;
        TextView tv_route_4_from;
        TextView tv_route_5_from;
        TextView tv_route_1_to;
        TextView tv_route_2_to;
        TextView tv_route_3_to;
        TextView tv_route_4_to;
        TextView tv_route_5_to;
        Button btn_regular_route_switch;
        Button btn_regular_route_delete;
    }

    /**
     * 即刻切换点击事件
     */
    private class OnSwitchClick implements View.OnClickListener {
        /**
         * The adapter is kept only to reach its activity through getContext.
         */
        private RegularRouteAdapter adapter;
        private int pos;
        private ArrayList<RouteItemModel> list;

        OnSwitchClick(ArrayList<RouteItemModel> list, RegularRouteAdapter adapter, int pos) {
            this.list = list;
            this.adapter = adapter;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // The record is looked up again at click time from the shared list, using the position
            // captured at bind.
            RouteItemModel routeItemModel = list.get(pos);
            // The whole record is passed as a JSON string under the key route, so
            // RouteResultActivity must read that extra and convert it back.
            String json = Utils.bean2Json(routeItemModel);
            Activity activity = adapter.getContext();
            Intent intent = new Intent();
            intent.setClass(activity, RouteResultActivity.class);
            intent.putExtra("route", json);
            activity.startActivity(intent);
        }
    }

    /**
     * 删除点击事件
     */
    private class OnDeleteClick implements View.OnClickListener {
        /**
         * Holds the same shared list as the adapter, so removing an item here changes the
         * adapter's data directly.
         */
        private RegularRouteAdapter adapter;
        private int pos;
        private ArrayList<RouteItemModel> list;

        OnDeleteClick(ArrayList<RouteItemModel> list, RegularRouteAdapter adapter, int pos) {
            this.list = list;
            this.adapter = adapter;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            showDeleteDialog();
        }

        /**
         * The delete happens only after the user presses OK; the dialog does not close itself, so
         * the OK listener dismisses it first.
         */
        private void showDeleteDialog() {
            final DialogOperate operate = new DialogOperate(adapter.getContext());
            operate.setContent("确定要删除吗");
            operate.setOnOK(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    operate.dismiss();
                    // The database id is read from the record, so the position is needed only to
                    // find the record and to remove it from the list.
                    RouteItemModel data = list.get(pos);
                    int id = data.getId();
                    deleteRoute(id, list, pos, adapter);
                }
            });
            operate.create();
            operate.show();
        }

        /**
         * Deletes the database row first and touches the list only if that succeeds; on a
         * DbException the list and screen stay unchanged and the failure message is shown instead.
         */
        private void deleteRoute(int id, ArrayList<RouteItemModel> list, int pos, RegularRouteAdapter adapter) {
            try {
                manager.deleteById(RouteItemModel.class, id);
                // Removing by index shifts every later record down by one, for example deleting
                // position 1 of three records leaves the old position 2 at position 1.
                list.remove(pos);
                adapter.setDataList(list);
                // Needed so the row disappears and the remaining rows get listeners with corrected
                // positions.
                adapter.notifyDataSetChanged();
                showTips("删除成功");
            } catch (DbException e) {
                e.printStackTrace();
                showTips("删除失败");
            }
        }
    }
}
