package cold.app.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "route")
public class RouteItemModel {
    /**
     * Primary key generated by the database (autoGen = true); a new object's id starts at Java's
     * default 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * Text owner id with no default, so it stays null until setUid is called.
     */
    @Column(name = "uid")
    private String uid;

    /**
     * All five start/to pairs follow this pattern and default to the empty string, so an unset
     * pair holds "" rather than null.
     */
    @Column(name = "start1")
    private String start1 = "";
    @Column(name = "to1")
    private String to1 = "";

    @Column(name = "start2")
    private String start2 = "";
    @Column(name = "to2")
    private String to2 = "";

    @Column(name = "start3")
    private String start3 = "";
    @Column(name = "to3")
    private String to3 = "";
    @Column(name = "start4")
    private String start4 = "";
    @Column(name = "to4")
    private String to4 = "";
    @Column(name = "start5")
    private String start5 = "";
    @Column(name = "to5")
    private String to5 = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStart1() {
        return start1;
    }

    /**
     * Setters accept any string, including null, which replaces the empty-string default.
     */
    public void setStart1(String start1) {
        this.start1 = start1;
    }

    public String getTo1() {
        return to1;
    }

    public void setTo1(String to1) {
        this.to1 = to1;
    }

    public String getStart2() {
        return start2;
    }

    public void setStart2(String start2) {
        this.start2 = start2;
    }

    public String getTo2() {
        return to2;
    }

    public void setTo2(String to2) {
        this.to2 = to2;
    }

    public String getStart3() {
        return start3;
    }

    public void setStart3(String start3) {
        this.start3 = start3;
    }

    public String getTo3() {
        return to3;
    }

    public void setTo3(String to3) {
        this.to3 = to3;
    }

    public String getStart4() {
        return start4;
    }

    public void setStart4(String start4) {
        this.start4 = start4;
    }

    public String getTo4() {
        return to4;
    }

    public void setTo4(String to4) {
        this.to4 = to4;
    }

    public String getStart5() {
        return start5;
    }

    public void setStart5(String start5) {
        this.start5 = start5;
    }

    public String getTo5() {
        return to5;
    }

    public void setTo5(String to5) {
        this.to5 = to5;
    }
}
