// Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
// lacks. An in-memory SQLite database serving only the queries, photo reads and starred update
// the app makes.
package contactsprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ContactsProviderStub extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE c(_id INTEGER PRIMARY KEY, display_name TEXT, starred INTEGER, data15 BLOB, is_profile INTEGER)");
		db.execSQL("CREATE TABLE p(contact_id INTEGER, data1 TEXT, digits TEXT)");
		db.execSQL("CREATE VIEW v AS SELECT *, 'lookup' || _id AS lookup,"
				+ " EXISTS(SELECT 1 FROM p WHERE contact_id = c._id) AS has_phone_number,"
				+ " CASE WHEN data15 IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || _id || '/photo' END AS photo_uri FROM c");
		db.execSQL("CREATE VIEW pv AS SELECT v.*, contact_id, data1, digits FROM p JOIN v ON v._id = contact_id");
		return true;
	}

	public long addContact(String name, boolean starred, byte[] photoPngOrNull, String... numbers) {
		long id = insertRow(name, starred, photoPngOrNull, 0);
		for (String n : numbers)
			db.execSQL("INSERT INTO p VALUES (?, ?, ?)", new Object[] { id, n, n.replaceAll("\\D", "") });
		return id;
	}

	public void setProfilePhoto(byte[] png) {
		db.delete("c", "is_profile = 1", null);
		insertRow(null, false, png, 1);
	}

	private long insertRow(String name, boolean starred, byte[] photo, int profile) {
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("starred", starred ? 1 : 0);
		v.put("data15", photo);
		v.put("is_profile", profile);
		return db.insert("c", null, v);
	}

	// contacts[/<id>[/photo]], data/phones, phone_lookup/<number>, profile/data
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		List<String> s = uri.getPathSegments();
		String table = "v", where = "is_profile = 0", arg = null;
		if (s.get(0).equals("profile")) {
			where = "is_profile = 1";
		} else if (s.get(0).equals("phone_lookup")) {
			table = "pv";
			where += " AND digits = ?";
			arg = s.get(1).replaceAll("\\D", "");
		} else if (s.get(0).equals("data")) {
			table = "pv";
		} else if (s.size() > 1) {
			where += " AND _id = ?";
			arg = s.get(1);
		}
		if (selection != null)
			where += " AND (" + selection + ")";
		String[] all = args == null ? new String[0] : args;
		if (arg != null) {
			all = new String[all.length + 1];
			all[0] = arg;
			if (args != null)
				System.arraycopy(args, 0, all, 1, args.length);
		}
		return db.query(table, projection, where, all, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// The URI is ignored, and every update goes to the contact rows, whereas the real contacts
		// provider chooses what to update from the URI.
		return db.update("c", values, "is_profile = 0 AND (" + selection + ")", args);
	}

	// contacts/<id>/photo and contacts/<id>/display_photo
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor c = db.rawQuery("SELECT data15 FROM c WHERE _id = ?", new String[] { uri.getPathSegments().get(1) });
		byte[] photo = c.moveToFirst() ? c.getBlob(0) : null;
		c.close();
		if (photo == null)
			throw new FileNotFoundException(uri.toString());
		try {
			File f = File.createTempFile("photo", ".png", getContext().getCacheDir());
			FileOutputStream out = new FileOutputStream(f);
			out.write(photo);
			out.close();
			return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, unlike the real contacts provider, which gives MIME types for the URIs
		// it knows.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts do nothing and return null, whereas the real provider stores rows.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Deletes do nothing and report zero rows, unlike the real provider.
		return 0;
	}
}
