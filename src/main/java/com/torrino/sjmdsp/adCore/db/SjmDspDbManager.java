/*
 * Keeps one process-wide xUtils database, sjm_dsp.db at version 1 with transactions allowed, and
 * saves entities into it. shared() builds the single instance on first use, and its constructor
 * builds the DaoConfig and opens the database. A DbException from open and any Exception from save
 * are printed rather than thrown, so a caller of save cannot tell whether the row was written.
 */
package com.torrino.sjmdsp.adCore.db;

import android.content.Context;

import com.torrino.sjmdsp.core.config.SdkConfig;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SjmDspDbManager {

    private SjmDspDbManager() {
        if(daoConfig == null){
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("sjm_dsp.db")
                    .setDbVersion(1)
                    .setAllowTransaction(true);
            daoConfig.setTableCreateListener(new DbManager.TableCreateListener() {
                @Override
                public void onTableCreated(DbManager db, TableEntity<?> table) {
                }
            });
            // Write-ahead logging is switched on every time xUtils opens this database, which lets
            // reads run alongside a write.
            daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            });
            daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                }
            });
        }
        open();
    }

    // If opening fails, the exception is printed and db stays null; save opens it again.
    private void open() {
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * volatile makes the fully built instance visible to threads that take the first null check
     * without entering the synchronized block.
     */
    private static volatile SjmDspDbManager instance = null;
    public static SjmDspDbManager shared() {
        if(instance == null){
            synchronized(SjmDspDbManager.class){
                if(instance == null){
                    instance = new SjmDspDbManager();
                }
            }
        }
        return instance;
    }


    /**
     * Field initializers run before the constructor body, so this reads SdkConfig.context at the
     * moment shared() first builds the instance.
     */
    Context context = SdkConfig.context;
    DbManager.DaoConfig daoConfig;
    DbManager db;

    public synchronized void save(Object entity){
        if(db == null)
            open();
        if(db != null){
            try {
                db.save(entity);
            }catch (DbException dbe){
                dbe.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
