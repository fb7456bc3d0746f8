/*
 * Requests the province and city list: only the c and m body fields plus AbsHttp's common ones,
 * with no files, so the request is not marked multipart.
 */
package cold.app.net.get;

import cold.app.net.ReqCode;
import cold.app.net.core.AbsHttp;
import cold.app.net.core.IResultHandler;
import cold.app.net.core.ReqParam;

public class AreaGet extends AbsHttp{

    public AreaGet(IResultHandler httpHandler) {
        super(httpHandler, ReqCode.AREA_GET);
    }

    @Override
    protected ReqParam setParams(ReqParam builder) {
        builder.put("c", "city");
        builder.put("m", "get_province_city_list");
        return builder;
    }

    @Override
    protected boolean addFile(ReqParam params) {
        return false;
    }
}
