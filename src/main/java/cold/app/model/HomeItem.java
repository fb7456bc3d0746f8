/*
 * Holds one read-only listing as the home list and detail screen show it: id, content text,
 * contact phone, and post time kept as server text such as a yyyy-MM-dd HH:mm:ss stamp.
 */
package cold.app.model;

public class HomeItem {
    private int id;
    private String content;
    private String phone;
    private String posttime;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosttime() {
        return posttime;
    }
}
