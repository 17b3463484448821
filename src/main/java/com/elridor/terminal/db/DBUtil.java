/*
 * Wraps an SQLiteOpenHelper so the rest of the game reads and writes level results as LevelResult
 * objects. The constructor opens the writable database, and the helper's onCreate makes the table
 * the first time. The three read methods all go through query(), which builds one LevelResult per
 * row. insert, update and delete map a result to ContentValues or to its key arguments. Every call
 * uses the shared db field, so the database must be open, as it is from construction until
 * cleanup() and again after establishDb().
 */
package com.elridor.terminal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the level results in the SQLite database "terminal.db", table "level_result", one row
 * per campaign and level. The database is open from construction until cleanup().
 */
public class DBUtil {

    private static final String DB_NAME = "terminal.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "level_result";
    private static final String COLUMN_CAMPAIGN = "campaign";
    private static final String COLUMN_LEVEL = "level";
    private static final String COLUMN_ACTIONS = "actions_used";
    private static final String COLUMN_ROUNDS = "rounds_used";
    private static final String COLUMN_HEALTH = "health_used";
    private static final String COLUMN_SECONDS = "seconds_used";
    /**
     * Read by index in query(), so the order must match the constructor of LevelResult.
     */
    private static final String[] COLUMNS = { COLUMN_CAMPAIGN, COLUMN_LEVEL, COLUMN_ACTIONS,
            COLUMN_ROUNDS, COLUMN_HEALTH, COLUMN_SECONDS };
    /**
     * Selections use ? placeholders, so campaign and level are bound as arguments rather than
     * written into the SQL text.
     */
    private static final String WHERE_CAMPAIGN = COLUMN_CAMPAIGN + " = ?";
    private static final String WHERE_CAMPAIGN_AND_LEVEL = WHERE_CAMPAIGN + " AND " + COLUMN_LEVEL + " = ?";

    private final SQLiteOpenHelper dbOpenHelper;
    private SQLiteDatabase db;

    public DBUtil(Context context) {
        dbOpenHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key allows at most one row per campaign and level.
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_CAMPAIGN + " INTEGER NOT NULL, "
                        + COLUMN_LEVEL + " INTEGER NOT NULL, " + COLUMN_ACTIONS + " INTEGER, "
                        + COLUMN_ROUNDS + " INTEGER, " + COLUMN_HEALTH + " INTEGER, "
                        + COLUMN_SECONDS + " INTEGER, PRIMARY KEY (" + COLUMN_CAMPAIGN + ", "
                        + COLUMN_LEVEL + "))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // There is only version 1.
            }
        };
        // Callers read and delete right after construction, without calling establishDb().
        establishDb();
    }

    /**
     * Opens the database again after cleanup(). The helper hands back the same database while it
     * is still open.
     */
    public void establishDb() {
        // The first call on a device creates the file and runs onCreate to make the table.
        db = dbOpenHelper.getWritableDatabase();
    }

    public void cleanup() {
        // Closing the helper also closes the database held in db, so dbOpen() then returns false
        // and reads and writes fail until establishDb() runs.
        dbOpenHelper.close();
    }

    public boolean dbOpen() {
        return db.isOpen();
    }

    /**
     * @return the stored result of the level, or null if there is none
     */
    public LevelResult get(int campaign, int level) {
        List<LevelResult> results = query(WHERE_CAMPAIGN_AND_LEVEL,
                new String[] { String.valueOf(campaign), String.valueOf(level) });
        // The primary key allows at most one matching row, so the first one is the only one.
        return results.isEmpty() ? null : results.get(0);
    }

    public List<LevelResult> getAll() {
        // A null selection matches every row, and with no ORDER BY the rows come back in whatever
        // order SQLite returns them.
        return query(null, null);
    }

    public List<LevelResult> getLevelsInCampaign(int campaign) {
        return query(WHERE_CAMPAIGN, new String[] { String.valueOf(campaign) });
    }

    public void insert(LevelResult levelResult) {
        // Under the primary key, a second insert for the same campaign and level is rejected, and
        // SQLiteDatabase.insert returns -1 instead of adding a row; update() is the way to replace
        // a stored result.
        db.insert(TABLE, null, createContentValues(levelResult));
    }

    /**
     * Replaces the stored row of the result's campaign and level.
     */
    public void update(LevelResult levelResult) {
        // If no row matches the key, nothing is written: update does not insert a missing row.
        db.update(TABLE, createContentValues(levelResult), WHERE_CAMPAIGN_AND_LEVEL,
                createKeyArgs(levelResult));
    }

    public void delete(LevelResult levelResult) {
        db.delete(TABLE, WHERE_CAMPAIGN_AND_LEVEL, createKeyArgs(levelResult));
    }

    private List<LevelResult> query(String selection, String[] selectionArgs) {
        List<LevelResult> results = new ArrayList<LevelResult>();
        Cursor cursor = db.query(TABLE, COLUMNS, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // The column indexes follow the order of COLUMNS as passed to the query above.
                results.add(new LevelResult(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getInt(3), cursor.getInt(4), cursor.getInt(5)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return results;
    }

    private static String[] createKeyArgs(LevelResult levelResult) {
        return new String[] { String.valueOf(levelResult.getCampaign()),
                String.valueOf(levelResult.getLevel()) };
    }

    /**
     * Writes every column, key included, so update() writes the key columns back with the same
     * values it matched on.
     */
    private static ContentValues createContentValues(LevelResult levelResult) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CAMPAIGN, levelResult.getCampaign());
        values.put(COLUMN_LEVEL, levelResult.getLevel());
        values.put(COLUMN_ACTIONS, levelResult.getActionsUsed());
        values.put(COLUMN_ROUNDS, levelResult.getRoundsUsed());
        values.put(COLUMN_HEALTH, levelResult.getHealthUsed());
        values.put(COLUMN_SECONDS, levelResult.getSecondsUsed());
        return values;
    }
}
