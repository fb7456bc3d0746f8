/*
 * Holds one page of a list response: the HomeItem list with page, pages, perpage and totals
 * counters, an android_version number and a boolean msg, on top of Model's status.
 */
package cold.app.model;

import java.util.ArrayList;

public class HomeModel extends Model {
    private boolean msg;

    private ArrayList<HomeItem> list;
    private int page;
    private int pages;
    private int perpage;
    private int totals;
    private int android_version;

    public boolean isMsg() {
        return msg;
    }

    public ArrayList<HomeItem> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public int getPerpage() {
        return perpage;
    }

    public int getTotals() {
        return totals;
    }

    public int getAndroid_version() {
        return android_version;
    }
}
