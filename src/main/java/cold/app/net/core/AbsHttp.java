/*
 * Base for requests to one fixed endpoint: a subclass adds its body parameters and any files, and
 * post or get builds the request and sends it through xUtils. The common timeStamp, secret and
 * android_version fields are appended after the subclass's own. The IResultHandler hears onStart
 * first, then handleResult or handleError, then onFinish, each tagged with this object's ReqCode.
 */
package cold.app.net.core;

import cold.app.net.ReqCode;
import cold.app.tools.LogUtil;
import cold.app.tools.Utils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.x;

public abstract class AbsHttp {

    private IResultHandler httpHandler;
    private Callback.CommonCallback<String> callback;
    private ReqCode reqCode;

    /**
     * Called on each send; whatever it returns gets the common fields and is the request that is
     * sent.
     */
    protected abstract ReqParam setParams(ReqParam builder);

    public AbsHttp(IResultHandler httpHandler, ReqCode reqCode) {
        this.httpHandler = httpHandler;
        this.reqCode = reqCode;
    }

    private ReqParam request() {
        String url = "https://api.example/";
        ReqParam request = new ReqParam(url);
        request = setParams(request);
        long time = System.currentTimeMillis();
        // The first ten digits of the millisecond clock are whole seconds: 1234567890123 gives
        // "1234567890".
        String stamp = String.valueOf(time).substring(0, 10);
        request.put("timeStamp", stamp);
        // The secret is derived from this same stamp, so the two are sent as one matching pair.
        request.put("secret", getSecret(stamp));
        request.put("android_version", String.valueOf(4));

        List<KeyValue> p = request.getBodyParams();
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        for (KeyValue kv : p) {
            // credentials are masked in the log
            Object value = "password".equals(kv.key) || "secret".equals(kv.key) ? "***" : kv.value;
            builder.append(kv.key).append("=").append(value).append("&");
        }
        LogUtil.info("params=" + builder.toString());
        // Files are added after logging, so they stay out of the log; any file switches the body
        // to multipart.
        boolean hasFile = addFile(request);
        if (hasFile) {
            request.setMultipart(true);
        }
        return request;
    }

    /**
     * 添加文件
     *
     * @param params
     * @return 是否有文件
     */
    protected abstract boolean addFile(ReqParam params);

    /**
     * Hashes the stamp followed by the fixed salt with Utils.get32MD5Str.
     */
    private String getSecret(String stamp) {
        String salt = "YOUR_SECRET_SALT";
        String original = stamp + salt;
        String data = Utils.get32MD5Str(original);
        LogUtil.info("加密后数据是：" + data);
        return data;
    }

    public void post() {
        httpHandler.onStart(reqCode);
        x.http().post(request(), getCallBack());
    }

    public void get() {
        httpHandler.onStart(reqCode);
        x.http().get(request(), getCallBack());
    }

    /**
     * Created once and reused by every later post or get on this object; cancellation is only
     * logged, with no handler call.
     */
    private Callback.CommonCallback<String> getCallBack() {
        if (callback == null) {
            callback = new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    LogUtil.info("result=" + result);
                    httpHandler.handleResult(result, reqCode);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.info("error=" + ex.getMessage());
                    httpHandler.handleError(reqCode);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtil.info("请求取消");
                }

                @Override
                public void onFinished() {
                    httpHandler.onFinish(reqCode);
                }
            };
        }
        return callback;
    }
}
