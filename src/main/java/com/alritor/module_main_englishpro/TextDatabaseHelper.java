/*
 * Reads stored exercise text from a prebuilt SQLite file and turns it into styled text. Each
 * instance records its database name in a static field for its mode. queryHtmlText later opens the
 * file named by the texts field, read-only, through DbUtils rather than through the helper. It
 * selects rows by number, decrypts the text_en column with the activity's config and parses it as
 * HTML.
 */
package com.alritor.module_main_englishpro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import java.security.GeneralSecurityException;

import util.DbUtils;

public final class TextDatabaseHelper extends SQLiteOpenHelper {

  public final int mode;
  public final Context context;
  /**
   * The static names are shared by all instances, so the last helper built for a mode decides the
   * name that mode uses.
   */
  public static String textsDbName;
  public static String booksDbName;
  public static String defaultDbName;
  public SQLiteDatabase database;

  public TextDatabaseHelper(int mode, Context context, String databaseName) {
    // Version 1 with empty onCreate and onUpgrade: the helper never builds or migrates a schema
    // itself.
    super(context, databaseName, null, 1);

    this.mode = mode;

    // The database name is remembered per mode
    switch (mode) {
      default:
        this.context      = context;
        TextDatabaseHelper.defaultDbName = databaseName;
        break;
      case 1:
        this.context      = context;
        TextDatabaseHelper.textsDbName = databaseName;
        break;
      case 2:
        this.context      = context;
        TextDatabaseHelper.booksDbName = databaseName;
        break;
    }
  }

  public final void onCreate(SQLiteDatabase db) {}

  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  @Override
  public final synchronized void close() {
    // Every mode closes the database opened by queryHtmlText, if there is one, and then the
    // helper's own connection.
    switch (this.mode) {
      default:
        synchronized (this) {
          if (this.database != null) this.database.close();
          super.close();
        }
        break;
      case 1:
        synchronized (this) {
          if (this.database != null) this.database.close();
          super.close();
        }
        break;
      case 2:
        synchronized (this) {
          if (this.database != null) this.database.close();
          super.close();
        }
        break;
    }
  }

  public final Spanned queryHtmlText(
    String tableName,
    String mode, String numberData
  ) {
    Spanned htmlText = new SpannedString("");

    // The file always comes from textsDbName, so a mode-1 helper must have been built first,
    // whatever this helper's mode is.
    this.database = DbUtils.openDatabase(
      this.context, textsDbName, null, SQLiteDatabase.OPEN_READONLY);

    String dataColumnName;

    // Any mode string other than "texts" selects the book number column.
    if (mode.equals("texts")) {
      dataColumnName = "open_text_number_data";
    } else {
      dataColumnName = "open_book_number_data";
    }

    // IS compares like = for non-null values, and it also matches a NULL column against a null
    // argument.
    String sqlQuery = DbUtils.concatFive(
      "SELECT * FROM [", tableName, "] WHERE [", dataColumnName, "] IS ?");
    Cursor cursor = this.database.rawQuery(
      sqlQuery, new String[]{String.valueOf(numberData)});
    Context context = this.context;

    // Each row overwrites the result, so the last matching row is returned; with no match the
    // result is the empty text set above.
    while (cursor.moveToNext()) {
      int textEn = cursor.getColumnIndexOrThrow("text_en");
      String text = cursor.getString(textEn);

      try {
        // The context must be the exercise activity, or this cast throws; if decryption throws,
        // the text read from the column is parsed unchanged.
        text = ((Code_module_main_englishpro_activity_3) context).config.decrypt(text);
      } catch (GeneralSecurityException securityException) {
        securityException.printStackTrace();
      }

      // This overload needs API 24.
      htmlText = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    cursor.close();
    this.database.close();

    return htmlText;
  }
}
