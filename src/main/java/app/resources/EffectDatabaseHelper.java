/*
 * Opens the FiltersEffect SQLite database. When no file exists yet at the database path, the
 * constructor first puts the bundled asset copy there. The file is opened only later, when a
 * caller asks the helper for a database. onCreate runs only for a file without a schema version,
 * and builds the table empty. onUpgrade drops and rebuilds that table.
 */
package app.resources;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class EffectDatabaseHelper extends SQLiteOpenHelper {

	public WeakReference<Context> contextRef;
	private static final String DB_NAME = "EffectDatabase.db";
	private static final int VERSION = 1;

	/**
	 * Streams the asset in 2048-byte chunks into a new file at the database path and returns that
	 * path. On any exception it prints the stack trace and returns null.
	 */
	public final String copyDatabaseFromAssets(Context context) {
		try (InputStream dbStream = context.getAssets().open(DB_NAME)) {

			String dbPath = context.getDatabasePath(DB_NAME).getPath();

			File file = new File(dbPath);
			if (file.exists())
				file.delete();

			file.createNewFile();

			try (OutputStream os = new FileOutputStream(file)) {
				byte[] buffer = new byte[2048];
				int length;
				// read returns -1 at end of stream, which ends the loop.
				while ((length = dbStream.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}

				os.flush();
			}

			return dbPath;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public EffectDatabaseHelper(@Nullable Context c) {
		// SQLiteOpenHelper's constructor only records the name and version and does not touch the
		// file, so the path may still be empty when the check below runs.
		super(c, DB_NAME, null, VERSION);
		if (c == null)
			throw new RuntimeException("Context should not be null");
		contextRef = new WeakReference<>(c);
		// The bundled copy is put in place before the first open, so that open reads its rows.
		if (!c.getDatabasePath(DB_NAME).exists()) {
			// The databases directory may not exist on a fresh install, and createNewFile in the
			// copy needs it.
			c.getDatabasePath(DB_NAME).getParentFile().mkdirs();
			copyDatabaseFromAssets(c);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// These column names must match the ones the presenter reads with getColumnIndex. Every
		// column but Id is TEXT, including IsPremium.
		String CREATE_FILTERS_EFFECT_TABLE = "CREATE TABLE FiltersEffect (" +
				"Id INTEGER PRIMARY KEY," +
				"Type TEXT," +
				"TypeImageName TEXT," +
				"TypeImageLocalPath TEXT," +
				"TypeImageServerPath TEXT," +
				"SubType TEXT," +
				"SubTypeImageName TEXT," +
				"SubTypeImageLocalPath TEXT," +
				"SubTypeImageServerPath TEXT," +
				"Effect TEXT," +
				"EffectImageName TEXT," +
				"EffectImageLocalPath TEXT," +
				"EffectImageServerPath TEXT," +
				"IsPremium TEXT," +
				"FutureField1 TEXT," +
				"FutureField2 TEXT," +
				"FutureField3 TEXT," +
				"FutureField4 TEXT " +
				")";

		db.execSQL(CREATE_FILTERS_EFFECT_TABLE);
	}

	/**
	 * Any version change drops every row and rebuilds the table empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS FiltersEffect");

		// Create tables again
		onCreate(db);
	}
}
