/*
 * Answers contact questions from the contacts provider, either by phone number through the
 * PhoneLookup filter URI or by contact id through the Contacts table. Each single-value query goes
 * through first, which asks for one column, reads only the first row and closes the cursor;
 * byNumber and byId only pick the URI and selection. The photo methods decode the stream that
 * openContactPhotoInputStream returns and then close it.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Contact queries by phone number (PhoneLookup) and by contact id. A missing contact gives null,
 * false or an empty list.
 */
public final class ContactLookup {

	/**
	 * Returns the column's value from the first matching row, or null when the resolver returns no
	 * cursor or the query matches no row; the finally closes the cursor even if reading throws.
	 */
	private static String first(Context c, Uri uri, String column, String selection, String arg) {
		Cursor cursor = c.getContentResolver().query(uri, new String[] { column }, selection,
				arg == null ? null : new String[] { arg }, null);
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static String byNumber(Context c, String number, String column) {
		// A null or empty number returns null without any query. Otherwise Uri.encode escapes
		// characters such as '+' and spaces, so the whole number becomes one path segment of the
		// filter URI.
		if (number == null || number.length() == 0)
			return null;
		return first(c, Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), column, null, null);
	}

	private static String byId(Context c, String contactId, String column) {
		return first(c, Contacts.CONTENT_URI, column, Contacts._ID + "=?", contactId);
	}

	private static Uri toUri(String s) {
		return s == null ? null : Uri.parse(s);
	}

	/**
	 * A null stream, meaning the contact has no photo, gives null. The stream is closed after
	 * decoding whether or not decoding succeeds, and an error while closing is ignored.
	 */
	private static Bitmap decode(InputStream in) {
		if (in == null)
			return null;
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public static String getContactName(Context c, String number) {
		return byNumber(c, number, PhoneLookup.DISPLAY_NAME);
	}

	public static Bitmap getContactPhoto(Context c, String number) {
		String id = byNumber(c, number, PhoneLookup._ID);
		// The PhoneLookup _ID comes back as text, so it is parsed to a long and the photo is then
		// read by contact id; if no contact matches the number, the result is null.
		return id == null ? null : getContactPhoto(c, Long.parseLong(id));
	}

	public static Uri getPhotoUri(Context c, String number) {
		return toUri(byNumber(c, number, PhoneLookup.PHOTO_URI));
	}

	public static boolean isFavourite(Context c, String contactId) {
		// Only the exact string "1" in STARRED counts as a favourite, so a missing contact (null)
		// gives false.
		return "1".equals(byId(c, contactId, Contacts.STARRED));
	}

	public static ArrayList<String> getContactNumbers(Context c, String contactId) {
		ArrayList<String> numbers = new ArrayList<String>();
		Cursor cursor = c.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
				Phone.CONTACT_ID + "=?", new String[] { contactId }, null);
		if (cursor != null) {
			// Collects every number of the contact in the order the provider returns them. A null
			// cursor leaves the list empty.
			while (cursor.moveToNext())
				numbers.add(cursor.getString(0));
			cursor.close();
		}
		return numbers;
	}

	public static Uri getPhotoUri(Context c, long contactId) {
		// contactId + "" turns the long into the string form that the selection argument needs.
		return toUri(byId(c, contactId + "", Contacts.PHOTO_URI));
	}

	/** Prefers the full-size photo (API 14 and later), else the thumbnail. */
	public static Bitmap getContactPhoto(Context c, long contactId) {
		return decode(Contacts.openContactPhotoInputStream(c.getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), true));
	}

	/** The thumbnail only, for versions before API 14. */
	public static Bitmap getContactPhotoLegacy(Context c, long contactId) {
		return decode(Contacts.openContactPhotoInputStream(c.getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)));
	}
}
