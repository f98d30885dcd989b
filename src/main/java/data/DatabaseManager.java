/*
 * Opens the app's statistics database through SQLiteOpenHelper; the first getWritableDatabase call
 * creates the file and runs onCreate to build the single table.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics database. One row of bazatestsstat per exercise: cat1 is the view type, cat2 the
 * group and cat3 the text or chapter. da counts right answers, net wrong ones, procent is
 * da * 100 / all, and all is the number of blanks. data1 to data4 hold the saved exercise as JSON:
 * the text with its blanks, the answers, the hints and the solved states.
 */
public final class DatabaseManager extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public DatabaseManager(Context context) {
        // Version 1; onUpgrade runs only when a later constructor passes a higher version number.
        super(context, "bazatestsstat.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE [bazatestsstat] ([cat1] TEXT, [cat2] TEXT, [cat3] TEXT, [da] INTEGER, [net] INTEGER, [procent] INTEGER, [all] INTEGER, [data1] TEXT, [data2] TEXT, [data3] TEXT, [data4] TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final void open() {
        // Keeps the handle in database for the caller, which closes it through the helper's close
        // when done.
        this.database = getWritableDatabase();
    }
}
