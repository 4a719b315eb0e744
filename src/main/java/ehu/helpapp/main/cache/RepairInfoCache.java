/*
 * Caches a list of RepairInfos, each owning RepairProvide children linked by repairInfoId. setList
 * renumbers every entry by its list position and stamps that number on its children. getList
 * refills any entry with no children from the database by that id. saveList rewrites both tables
 * from mList. init must be called once before getInstance.
 */
package ehu.helpapp.main.cache;

import ehu.helpapp.main.entry.community.RepairInfos;
import ehu.helpapp.main.entry.community.RepairProvide;

import java.util.List;

public class RepairInfoCache extends BaseListCache<RepairInfos> {

    protected static RepairInfoCache instance;
    /**
     * Synchronized so that concurrent first calls create only one instance; later calls do
     * nothing.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new RepairInfoCache();
        }
    }

    public static RepairInfoCache getInstance() {
        // Does not create the instance lazily, so callers that skip init fail here.
        if (instance == null) {
            throw new NullPointerException("instance is null,you need init before use this");
        } else {
            return instance;
        }
    }

    @Override
    public List<RepairInfos> getList() {
        // The base getList runs first; the loop then reads mList and fills any entry whose child
        // list is null or empty with the RepairProvide rows whose repairInfoId equals that entry's
        // id.
        super.getList();
        for (RepairInfos repairInfos : mList) {
            if (repairInfos.getInfos() == null || repairInfos.getInfos().isEmpty()) {
                repairInfos.setInfos(dbUtil.selectByColumn(RepairProvide.class, "repairInfoId",
                        repairInfos.id));
            }
        }
        return mList;
    }

    @Override
    public void setList(List<RepairInfos> list, boolean needSave) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                RepairInfos infos = list.get(i);
                // Ids come from list position: the third entry gets id 2 and each of its
                // RepairProvide gets repairInfoId 2, which keeps the link getList relies on after
                // a reload.
                infos.id = i;
                for (RepairProvide info : infos.getInfos()) {
                    info.repairInfoId = i;
                }
            }
        }
        super.setList(list, needSave);
    }

    @Override
    public void saveList() {
        dbUtil.run(new Runnable() {
            @Override
            public void run() {
                // Both tables are wiped and rewritten in full inside dbUtil.run, parents first and
                // then each entry's children.
                dbUtil.clearTable(RepairInfos.class);
                dbUtil.clearTable(RepairProvide.class);
                dbUtil.saveBindingId(mList);
                for (RepairInfos repairInfos : mList) {
                    dbUtil.saveBindingId(repairInfos.getInfos());
                }
            }
        });
    }

    private RepairInfoCache() {
    }

    @Override
    protected Class<RepairInfos> getThisClass() {
        return RepairInfos.class;
    }


}
