/*
 * Opens a content database by name, first building it from the bundled SQL script when the file is
 * absent; it also joins five strings. The method is synchronized, so two threads cannot both run
 * the script into the same new file.
 */
package util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The content databases live in the app's database folder. One that is missing is made on first
 * use from the SQL script in the assets, which holds every content table.
 */
public final class DbUtils {

    private static final String SCRIPT = "englishpro_content.sql";

    private DbUtils() {
    }

    public static synchronized SQLiteDatabase openDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int flags) {
        File file = context.getDatabasePath(name);
        if (!file.exists()) {
            // A fresh install may have no database folder yet.
            file.getParentFile().mkdirs();
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
            try (InputStream in = context.getAssets().open(SCRIPT)) {
                database.beginTransaction();
                // One statement a line, each ending with ";"
                for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\n")) {
                    if (!statement.isBlank()) {
                        database.execSQL(statement);
                    }
                }
                database.setTransactionSuccessful();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } finally {
                // If opening the asset fails, no transaction was begun, so the check avoids ending
                // one that does not exist; a transaction not marked successful is rolled back
                // here.
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
        // The handle used for building is closed above, and the file is reopened with the caller's
        // factory and flags.
        return SQLiteDatabase.openDatabase(file.getPath(), factory, flags);
    }

    public static String concatFive(String first, String second, String third, String fourth, String fifth) {
        // A null argument appears as the text null.
        return first + second + third + fourth + fifth;
    }
}
