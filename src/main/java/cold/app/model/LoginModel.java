/*
 * Login response that adds a text msg and a uid to Model's status.
 */
package cold.app.model;

public class LoginModel extends Model {

    private String msg;
    private String uid;

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }
}
