/*
 * Receives request lifecycle events, each tagged with the ReqCode of its request.
 */
package cold.app.net.core;

import cold.app.net.ReqCode;

public interface IResultHandler {
    void handleResult(String result, ReqCode reqCode);
    void handleError(ReqCode reqCode);
    void onStart(ReqCode reqCode);
    void onFinish(ReqCode reqCode);
}
