package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import java.util.ArrayList;

// SKELETON: to be written for real.
public final class ContactLookup {
	public static String getContactName(Context c, String number) { return null; }
	public static Bitmap getContactPhoto(Context c, String number) { return null; }
	public static Uri getPhotoUri(Context c, String number) { return null; }
	public static boolean isFavourite(Context c, String contactId) { return false; }
	public static ArrayList<String> getContactNumbers(Context c, String contactId) { return new ArrayList<String>(); }
	public static Uri getPhotoUri(Context c, long contactId) { return null; }
	public static Bitmap getContactPhoto(Context c, long contactId) { return null; }
	public static Bitmap getContactPhotoLegacy(Context c, long contactId) { return null; }
}
