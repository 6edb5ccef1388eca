package com.elvalio.itelmobiledialer.util;

import android.content.Context;

// SKELETON: to be written for real.
public final class TextFormatter {
	public static CharSequence format(Context c, String s) { return s; }
}
