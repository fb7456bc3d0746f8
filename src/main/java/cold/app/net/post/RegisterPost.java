/*
 * Sends a registration: the setters fill phone, password, name, sfcard and imei, which setParams
 * reads when post or get builds the request, plus a fixed phone_type of "2".
 */
package cold.app.net.post;

import cold.app.net.ReqCode;
import cold.app.net.core.AbsHttp;
import cold.app.net.core.IResultHandler;
import cold.app.net.core.ReqParam;

public class RegisterPost extends AbsHttp{

    @Override
    protected ReqParam setParams(ReqParam builder) {
        builder.put("c", "user");
        builder.put("m", "user_register");
        builder.put("phone", phone);
        // AbsHttp masks this key as *** in its parameter log.
        builder.put("password", password);
        builder.put("name", name);
        builder.put("sfcard", sfcard);
        builder.put("phone_type", "2");
        builder.put("imei", imei);
        return builder;
    }

    /**
     * Any of these fields left unset is passed to put as null.
     */
    private String phone;

    private String password;

    private String name;

    private String sfcard;

    private String imei;

    public RegisterPost(IResultHandler httpHandler) {
        super(httpHandler, ReqCode.REGISTER_POST);
    }

    /**
     * No files are added, so the request is not marked multipart.
     */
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

    public void setName(String name) {
        this.name = name;
    }

    public void setSfcard(String sfcard) {
        this.sfcard = sfcard;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
