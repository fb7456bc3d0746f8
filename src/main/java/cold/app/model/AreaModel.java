/*
 * Maps one row of the xUtils-managed area table, where id is generated by the database and sId and
 * pId link each city to its province. The checked flag only records whether the area is selected,
 * and it lives in memory alone.
 */
package cold.app.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 省市表：省的 pId 为 0，市的 pId 为所属省的 sId
 */
@Table(name = "area")
public class AreaModel {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "sId")
    private int sId;
    @Column(name = "pId")
    private int pId;
    @Column(name = "name")
    private String name;

    private boolean checked;

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
