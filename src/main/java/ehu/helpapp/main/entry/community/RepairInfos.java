/*
 * Serializable record of repair information that xUtils stores in the repair_info table, holding a
 * type name and a list of RepairProvide entries.
 */
package ehu.helpapp.main.entry.community;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Describe: 物业维修的信息
 */

@Table(name = "repair_info")
public class RepairInfos implements Serializable {

    private static final long serialVersionUID = 903334556234081520L;

    /**
     * autoGen is false, so the caller must set id before saving.
     */
    @Column(name = "id", isId = true, autoGen = false)
    public int id;

    @Column(name = "typeName")
    private String typeName;

    @Column(name = "infos")
    private List<RepairProvide> infos;

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setInfos(List<RepairProvide> infos) {
        this.infos = infos;
    }

    public String getTypeName() {
        // A null typeName reads as an empty string, while getInfos can still return null.
        return typeName == null ? "" : typeName;
    }

    public List<RepairProvide> getInfos() {
        return infos;
    }
}
