/*
 * Keeps one process-wide gateway to the download table: a lazily built singleton opens the ORMLite
 * helper once, and each method fetches the DownloadEntry DAO from it and runs one insert, update,
 * lookup or delete. Every exception is swallowed after printing its stack trace, so failures show
 * up only as a false return, an empty list, a null entry or no effect. Most methods are
 * synchronized on the one instance, so calls made through them do not overlap.
 */
package com.dalsaria.phrike.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalsaria.phrike.core.DownloadService;
import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.phrike.entity.DownloadStatus;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;

public class DBController {

    private Context context;
    private OrmDBHelper mDBhelper;
    private SQLiteDatabase mDB;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DBController instance = null;

    public static DBController getInstance() {
        if (instance == null) {
            synchronized (DBController.class) {
                if (instance == null) {
                    instance = new DBController();
                }
            }
        }

        return instance;
    }

    private DBController() {
        //直接去拿DownloadService中的context
        context = DownloadService.context;

        mDBhelper = new OrmDBHelper(context);
        // init connection
        mDB = mDBhelper.getWritableDatabase();

    }

    public synchronized void newOrUpdate(final DownloadEntry entry) {

        // Discards the success flag; callers that need it use realNewOrUpdate.
        realNewOrUpdate(entry);
    }

    public synchronized boolean realNewOrUpdate(DownloadEntry entry) {
        try {
            Dao<DownloadEntry, String> dao = mDBhelper.getDao(DownloadEntry.class);
            // Keyed on id, the entry's primary key: inserts a row when none has that id, otherwise
            // overwrites that row.
            dao.createOrUpdate(entry);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized ArrayList<DownloadEntry> queryAll() {
        ArrayList<DownloadEntry> entryArrayList = new ArrayList<>();
        try {
            Dao<DownloadEntry, String> dao = mDBhelper.getDao(DownloadEntry.class);

            // If getting the DAO, the query or this cast throws, the empty list created above is
            // returned instead.
            entryArrayList = (ArrayList<DownloadEntry>) dao.queryForAll();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return entryArrayList;
    }

    public DownloadEntry queryById(String id) {
        DownloadEntry entry = null;
        try {
            Dao<DownloadEntry, String> dao = mDBhelper.getDao(DownloadEntry.class);
            entry = dao.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public synchronized DownloadStatus findState(String downloader_id) {

        DownloadEntry entry = queryById(downloader_id);
        // An unknown id, or a lookup that failed and returned null, reads as idle.
        return entry != null ? entry.status : DownloadStatus.idle;
    }

    public synchronized void delete(DownloadEntry entry) {
        try {
            Dao<DownloadEntry, String> dao = mDBhelper.getDao(DownloadEntry.class);
            dao.delete(entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteById(String id) {
        try {
            Dao<DownloadEntry, String> dao = mDBhelper.getDao(DownloadEntry.class);
            dao.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
