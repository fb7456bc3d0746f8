package cold.app.model;

public class LoginModel extends Model {

    private String msg;
    private String uid;

    public String isMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }
}
