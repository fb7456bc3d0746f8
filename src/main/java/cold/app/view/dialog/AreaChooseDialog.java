/*
 * Two-column picker for a province and then a city, backed by AreaModel rows in the local
 * database. The caller sets title, OK listener, provinces, cities, manager and activity before
 * findView runs, since findView reads all of them. Selecting a province marks it checked, clears
 * any chosen city, disables OK and reloads the right column with cities whose pId equals the
 * province's sId. Selecting a city marks it checked, stores its name and enables OK; the caller
 * then reads getData and getProvinceName.
 */
package cold.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cold.app.R;
import cold.app.model.AreaModel;
import cold.app.tools.LogUtil;
import cold.app.view.adapter.ChooseAreaAdapter;
import cold.app.view.core.AbsDialogCreator;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;

/**
 * 地址选择框
 */
public class AreaChooseDialog extends AbsDialogCreator {
    private ArrayList<AreaModel> provinces;
    private ArrayList<AreaModel> cities;
    private String title;
    private DbManager manager;
    private Activity activity;
    private TextView tv_choose_area_ok;
    private View.OnClickListener onOK;
    private ChooseAreaAdapter leftAdapter;
    private ChooseAreaAdapter rightAdapter;
    /**
     * Name of the chosen city; null until a city is picked and reset to null on every province
     * change.
     */
    private String data;
    /**
     * Name of the checked province; set to the first province when the view is built, so it is
     * null only when the list is empty.
     */
    private String provinceName;

    public AreaChooseDialog(Context context, int theme, boolean needInputMethod) {
        super(context, theme, needInputMethod);
    }

    @Override
    public int getRootViewId() {
        return R.layout.dialog_choose_area;
    }

    /**
     * OK starts disabled and is enabled only by setData, so it cannot be pressed before a city is
     * picked.
     */
    @Override
    public void findView(View rootView) {
        TextView tv_choose_area_title = (TextView) rootView.findViewById(R.id.tv_choose_area_title);
        tv_choose_area_ok = (TextView) rootView.findViewById(R.id.tv_choose_area_ok);
        ListView ll_choose_area_p = (ListView) rootView.findViewById(R.id.ll_choose_area_p);
        ListView ll_choose_area_c = (ListView) rootView.findViewById(R.id.ll_choose_area_c);
        tv_choose_area_title.setText(title);
        tv_choose_area_ok.setOnClickListener(onOK);
        tv_choose_area_ok.setEnabled(false);
        // Checks only the first province and unchecks the rest, for example three provinces A, B,
        // C leave A checked and provinceName A.
        for (int i = 0; i < provinces.size(); i++) {
            AreaModel area = provinces.get(i);
            if (i == 0) {
                provinceName = area.getName();
                area.setChecked(true);
            } else {
                area.setChecked(false);
            }
            provinces.set(i, area);
        }
        // Both adapters wrap the dialog's own lists; click handlers update these lists and push
        // them back with setDataList.
        leftAdapter = new ChooseAreaAdapter(provinces, activity);
        ll_choose_area_p.setAdapter(leftAdapter);
        rightAdapter = new ChooseAreaAdapter(cities, activity);
        ll_choose_area_c.setAdapter(rightAdapter);
        // The left listener is built here, so manager must already be set: its constructor asks
        // manager for a selector.
        ll_choose_area_p.setOnItemClickListener(new OnLeftItemClick());
        ll_choose_area_c.setOnItemClickListener(new OnRightItemClick());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnOK(View.OnClickListener onOK) {
        this.onOK = onOK;
    }

    public void setProvinces(ArrayList<AreaModel> provinces) {
        // null while the area table doesn't exist yet
        this.provinces = provinces == null ? new ArrayList<AreaModel>() : provinces;
    }

    /**
     * Null becomes an empty list, so the right adapter and the city loop always get a list.
     */
    public void setCities(ArrayList<AreaModel> cities) {
        this.cities = cities == null ? new ArrayList<AreaModel>() : cities;
    }

    public void setManager(DbManager manager) {
        this.manager = manager;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private class OnLeftItemClick implements AdapterView.OnItemClickListener {
        /**
         * Built once per listener; stays null if creating it throws, in which case a province
         * click fails when it calls where.
         */
        private Selector<AreaModel> selector;

        OnLeftItemClick() {
            try {
                this.selector = manager.selector(AreaModel.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // For a click on position 1 of A, B, C: B becomes checked, provinceName becomes B,
            // data is cleared, OK is disabled, and cities are reloaded where pId equals B's sId.
            for (int i = 0; i < provinces.size(); i++) {
                AreaModel model = provinces.get(i);
                if (i == position) {
                    model.setChecked(true);
                    provinceName = model.getName();
                    // a city of another province is no longer chosen
                    data = null;
                    tv_choose_area_ok.setEnabled(false);
                    int sId = model.getsId();
                    try {
                        // The query result replaces the cities field, so OnRightItemClick works on
                        // the newly loaded province's cities.
                        cities = (ArrayList<AreaModel>) selector.where("pId", "=", sId).findAll();
                        rightAdapter.setDataList(cities);
                        rightAdapter.notifyDataSetChanged();
                    } catch (DbException e) {
                        e.printStackTrace();
                        LogUtil.erro(e.getMessage());
                    }
                } else {
                    model.setChecked(false);
                }

                // Sets the final checked state of every row to whether it is the clicked one.
                model.setChecked(i == position);
                provinces.set(i, model);
            }
            leftAdapter.setDataList(provinces);
            leftAdapter.notifyDataSetChanged();
        }
    }

    private class OnRightItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Exactly one city stays checked; its name goes through setData, for example clicking
            // position 2 stores the third city's name and enables OK.
            for (int j = 0; j < cities.size(); j++) {
                AreaModel cmodel = cities.get(j);
                if (j == position) {
                    cmodel.setChecked(true);
                    setData(cmodel.getName());
                } else {
                    cmodel.setChecked(false);
                }
                cities.set(j, cmodel);
            }
            rightAdapter.setDataList(cities);
            rightAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The only place that enables the OK button.
     */
    private void setData(String name) {
        this.data = name;
        LogUtil.info("name=" + data);
        tv_choose_area_ok.setEnabled(true);
    }

    /**
     * Returns the chosen city name, or null if no city was picked since the last province change.
     */
    public String getData() {
        return data;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
