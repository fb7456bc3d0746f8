/*
 * Base list adapter that owns the rows, the Activity and a LayoutInflater made from it. Subclasses
 * only supply getView, and they can read rows and the inflater through the getters.
 */
package cold.app.view.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cold.app.tools.Utils;

import java.util.ArrayList;

/**
 * 适配器基类
 */
abstract public class AbsAdapter<T> extends BaseAdapter {
    private ArrayList<T> dataList;
    private Activity context;
    private LayoutInflater inflater;

    public AbsAdapter(ArrayList<T> dataList, Activity context) {
        this.dataList = dataList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing and does not fail.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // position must lie below getCount, and with a null list this call throws.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<T> dataList) {
        // This only swaps the reference; the caller must still call notifyDataSetChanged for the
        // list to redraw.
        this.dataList = dataList;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public Activity getContext() {
        return context;
    }

    protected void showTips(String tips) {
        Utils.showTips(context, tips);
    }
}
