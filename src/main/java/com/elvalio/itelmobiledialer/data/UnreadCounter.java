package com.elvalio.itelmobiledialer.data;

import android.content.Context;

// SKELETON: to be written for real.
public final class UnreadCounter {
	public static UnreadCounter getInstance(Context c) { return new UnreadCounter(); }
	public int getUnreadCount(String number) { return 0; }
}
