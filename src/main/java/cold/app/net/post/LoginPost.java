/*
 * Sends the login request through AbsHttp, tagged with ReqCode.LOGIN_POST so the handler can tell
 * which reply arrived. Call setPhone and setPassword before the request is built, because
 * setParams reads both fields at that moment, next to the fixed c=user and m=user_login routing
 * pair. addFile adds nothing and returns false.
 */
package cold.app.net.post;

import cold.app.net.ReqCode;
import cold.app.net.core.AbsHttp;
import cold.app.net.core.IResultHandler;
import cold.app.net.core.ReqParam;

public class LoginPost extends AbsHttp{

    @Override
    protected ReqParam setParams(ReqParam builder) {
        // c and m select the server's controller and method, and AccountTest's direct call uses
        // the same pair as the app.
        builder.put("c", "user");
        builder.put("m", "user_login");
        builder.put("phone", phone);
        builder.put("password", password);
        return builder;
    }

    private String phone;

    private String password;

    public LoginPost(IResultHandler httpHandler) {
        super(httpHandler, ReqCode.LOGIN_POST);
    }

    @Override
    protected boolean addFile(ReqParam params) {
        return false;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
