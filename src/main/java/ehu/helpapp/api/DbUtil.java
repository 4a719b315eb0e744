/*
 * Gives the app one xUtils DbManager over a single database file at a fixed schema version, plus a
 * cached thread pool that run uses to execute work off the caller's thread. Each query and write
 * helper catches the library exception and logs it under the class's simple name, and then returns
 * null or nothing. Callers therefore see a failure only as a null result or unchanged data. When
 * the version changes, the upgrade listener keeps the first User row, drops the whole database and
 * saves that user back.
 */
package ehu.helpapp.api;

import ehu.helpapp.main.entry.user.User;
import ehu.helpapp.utils.MLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.DbManagerImpl;
import org.xutils.ex.DbException;

public class DbUtil implements DbManager.DbUpgradeListener {

    /**
     * Initializing this field triggers the holder's static initializer, which builds the instance,
     * so getInstance normally returns it without creating another.
     */
    private static DbUtil instance = DbUtilsInstance.instance;

    private final String DB_NAME = "ehu_xutil.db";

    private DbManager.DaoConfig mdbConfig;

    /**
     * Raising this number makes xUtils call onUpgrade for an existing database at a lower version.
     */
    private final int DB_VERSION = 43;

    private ExecutorService msExecutor;

    private DbManager mDbManager;

    private DbUtil() {
        mdbConfig = new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbVersion(DB_VERSION)
                .setDbUpgradeListener(this);
        mDbManager = DbManagerImpl.getInstance(mdbConfig);
        // Cached pool: threads are created on demand and idle ones are reused, so tasks passed to
        // run do not wait behind each other.
        msExecutor = Executors.newCachedThreadPool();
    }

    public static DbUtil getInstance() {
        // Reached only if the holder's instance is null; the new object is also stored back into
        // the holder.
        if (instance == null) {
            instance = DbUtilsInstance.instance = new DbUtil();
        }
        return instance;
    }

    public DbManager getDbManager() {
        return mDbManager;
    }

    /**
     * 升级时删除整个数据库，只保留第一个用户
     */
    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        try {
            // The first User is read before dropDb, because the drop removes every table. If any
            // step throws, the error is only logged and the remaining steps are skipped, so a
            // failed save after a successful drop leaves no user.
            User user = db.selector(User.class).findFirst();
            db.dropDb();
            if(user != null){
                db.save(user);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * 实体的删除
     */
    public void delete(Object entity) {
        if (entity != null) {
            try {
                mDbManager.delete(entity);
            } catch (Exception e) {
                MLog.e(TAG(), "delete error:" + e.getMessage());
            }
        } else {
            MLog.e(TAG(), "delete NULL");
        }
    }

    /**
     * 查询 一条
     *
     * @param clas mode Type
     */
    public <T> T selectFrist(Class<T> clas) {
        T frist = null;
        try {
            frist = mDbManager.selector(clas).findFirst();
        } catch (Exception e) {
            MLog.e(TAG(), "select first error:" + e.getMessage());
        }
        // An empty table and a failed query both yield null, so the result cannot tell them apart.
        if (frist == null) {
            MLog.w(TAG(), "select first is null");
        }
        return frist;
    }

    /**
     * 全部查询
     *
     * @param clas mode Type
     */
    public <T> List<T> selectAll(Class<T> clas) {
        List<T> list = null;
        try {
            list = mDbManager.selector(clas).findAll();
        } catch (Exception e) {
            MLog.e(TAG(), "select all error:" + e.getMessage());
        }
        if (list == null) {
            MLog.w(TAG(), "select all is null");
        }
        return list;
    }

    /**
     * 通过 id 查询
     *
     * @param clas mode Type
     */
    public <T> T selectById(Class<T> clas, Object id) {
        T frist = null;
        try {
            frist = mDbManager.findById(clas, id);
        } catch (Exception e) {
            MLog.e(TAG(), "select by id error:" + e.getMessage());
        }
        if (frist == null) {
            MLog.w(TAG(), "select by id is null");
        }
        return frist;
    }

    /**
     * 按列查询
     *
     * @param clas        mode Type
     */
    public <T> List<T> selectByColumn(Class<T> clas, String columnName, Object value) {
        List<T> list = null;
        try {
            // Builds a single equality condition, for example columnName "phone" with value "123";
            // no other operator is used.
            list = mDbManager.selector(clas).where(columnName, "=", value).findAll();
        } catch (Exception e) {
            MLog.e(TAG(), "select by id error:" + e.getMessage());
        }
        if (list == null) {
            MLog.w(TAG(), "select by id is null");
        }
        return list;
    }

    /**
     * 通过id 删除
     *
     * @param clas mode Type
     */
    public <T> void deleteById(Class<T> clas, Object id) {
        try {
            mDbManager.deleteById(clas, id);
        } catch (Exception e) {
            MLog.e(TAG(), "delete by id error:" + e.getMessage());
        }
    }

    /**
     * 清空一个表
     *
     * @param clas mode Type
     */
    public <T> void clearTable(Class<T> clas) {
        try {
            // Passing the Class deletes every row of its table but keeps the table, unlike
            // dropTable.
            mDbManager.delete(clas);
        } catch (Exception e) {
            MLog.e(TAG(), "clear table error:" + e.getMessage());
        }
    }

    /**
     * 删除表
     *
     * @param clas mode Type
     */
    public <T> void dropTable(Class<T> clas) {
        try {
            mDbManager.dropTable(clas);
        } catch (Exception e) {
            MLog.e(TAG(), "drop table error:" + e.getMessage());
        }
    }

    /**
     * 保存或更新实体
     */
    public void saveOrUpdate(Object entity) {
        try {
            mDbManager.saveOrUpdate(entity);
        } catch (Exception e) {
            MLog.e(TAG(), "save or update error:" + e.getMessage());
        }
    }

    /**
     * 保存实体
     */
    public void saveBindingId(Object entity) {
        try {
            // Saves the entity and writes the generated id back into it.
            mDbManager.saveBindingId(entity);
        } catch (Exception e) {
            MLog.e(TAG(), "save bingding id error:" + e.getMessage());
        }
    }

    /**
     * 替换原有实体
     */
    public void replace(Object entity) {
        try {
            mDbManager.replace(entity);
        } catch (Exception e) {
            MLog.e(TAG(), "replace error:" + e.getMessage());
        }
    }

    /**
     * 替换 更新数据
     */
    public void update(Object entity, String... updateColumnNames) {
        try {
            // Unlike the other helpers, only DbException is caught here, so runtime exceptions
            // reach the caller.
            mDbManager.update(entity, updateColumnNames);
        } catch (DbException e) {
            MLog.e(TAG(), "update entry error:" + e.getMessage());
        }
    }

    private String TAG() {
        return getClass().getSimpleName();
    }

    public void run(Runnable runnable) {
        // There is no result or error callback; any exception stays on the pool thread.
        msExecutor.execute(runnable);
    }

    private static class DbUtilsInstance {
        private static DbUtil instance = new DbUtil();
    }

}
