/*
 * Fetches a page of the goods source list or a search: type is always sent, content only when type
 * is not 1, and LoadMoreHttp appends the page last.
 */
package cold.app.net.get;

import cold.app.net.ReqCode;
import cold.app.net.core.IResultHandler;
import cold.app.net.core.LoadMoreHttp;
import cold.app.net.core.ReqParam;

public class HomeNewGet extends LoadMoreHttp {

    private int type;
    private String content;

    public HomeNewGet(IResultHandler httpHandler) {
        super(httpHandler, ReqCode.HOME_NEW);
    }

    @Override
    protected ReqParam setParams(ReqParam builder) {
        builder.put("c", "goodsource");
        builder.put("m", "get_goods_source_list_or_search");
        builder.put("type", String.valueOf(type));

        // Type 1 sends no content; any other type, including the default 0, sends whatever
        // setContent left, so set it before sending.
        if (type != 1) {
            builder.put("content", content);
        }
        return super.setParams(builder);
    }

    @Override
    protected boolean addFile(ReqParam params) {
        return false;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
