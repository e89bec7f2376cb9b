/*
 * Opens phrike.db through OrmLite with one table of DownloadEntry records. onCreate makes the
 * table if it is missing, and onUpgrade drops it and makes it again. Both turn OrmLite's
 * SQLException into an unchecked IllegalStateException.
 */
package com.dalsaria.phrike.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalsaria.phrike.entity.DownloadEntry;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The download records' database: one table of DownloadEntry.
 */
public class OrmDBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "phrike.db";
    /**
     * Raising this version makes onUpgrade run, which drops the table and so loses every saved
     * download record.
     */
    private static final int DB_VERSION = 1;

    public OrmDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, DownloadEntry.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, DownloadEntry.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
