/*
 * Defines the SQLite database used through ORMLite, holding the folio table and the preview-record
 * table. onCreate builds both tables the first time the database is opened. onUpgrade does
 * nothing, so a higher DATABASE_VERSION would not change existing tables. PersistenceManager
 * obtains its DAOs from this helper.
 */
package br.com.normerio.revinfonoandroid3.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.library.preview.FolioPreviewRecord;
import br.com.normerio.revinfonoandroid3.model.Folio;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The application's database: the persisted folios and the records of cached preview images.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "library.db";
    /**
     * Android compares this with the stored version to choose between onCreate and onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    public ApplicationOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Table layouts come from the @DatabaseTable and @DatabaseField annotations on each
            // class.
            TableUtils.createTable(connectionSource, Folio.class);
            TableUtils.createTable(connectionSource, FolioPreviewRecord.class);
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to create the tables");
            // Rethrown unchecked so that opening the database fails instead of continuing without
            // tables.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
