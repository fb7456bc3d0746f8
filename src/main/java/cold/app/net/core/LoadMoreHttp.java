/*
 * Adds a page parameter for paged lists: refresh resets it to 1, loadMore increments it, and the
 * value is read only when the request is built.
 */
package cold.app.net.core;

import cold.app.net.ReqCode;

public abstract class LoadMoreHttp extends AbsHttp {

    private int page = 1;
    private boolean isRefresh = true;


    public LoadMoreHttp(IResultHandler iResultHandler, ReqCode reqCode) {
        super(iResultHandler, reqCode);
    }

    @Override
    protected ReqParam setParams(ReqParam builder) {
        builder.put("page", "" + page);
        return builder;
    }

    public void refresh() {
        page = 1;
        isRefresh = true;
    }

    /**
     * Call before get or post; starting from 1, two calls send page 3.
     */
    public void loadMore() {
        page++;
        isRefresh = false;
    }

    public boolean isRefresh(){
        return isRefresh;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
