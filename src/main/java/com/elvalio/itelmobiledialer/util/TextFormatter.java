package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Formats message text for a TextView: the text is kept as it is, web addresses, e-mail addresses
 * and phone numbers in it are marked as links.
 */
public final class TextFormatter
{
	public static CharSequence format(Context context, String text)
	{
		SpannableString formatted = new SpannableString(text == null ? "" : text);
		Linkify.addLinks(formatted, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		return formatted;
	}
}
