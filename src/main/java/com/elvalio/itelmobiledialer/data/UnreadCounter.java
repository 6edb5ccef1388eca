/*
 * Counts the message store's incoming, still unread rows for one number; each getInstance call
 * wraps the shared store in a new counter.
 */
package com.elvalio.itelmobiledialer.data;

import android.content.Context;
import android.database.DatabaseUtils;

/**
 * Counts the unread incoming messages of a number in the message store.
 */
public final class UnreadCounter
{
	private final MessageStore store;

	private UnreadCounter(MessageStore store)
	{
		this.store = store;
	}

	public static UnreadCounter getInstance(Context context)
	{
		return new UnreadCounter(MessageStore.getInstance(context));
	}

	public int getUnreadCount(String number)
	{
		// queryNumEntries runs a COUNT over the rows matching the bound number; its long result is
		// narrowed to int.
		return (int) DatabaseUtils.queryNumEntries(store.getReadableDatabase(), "messages",
				"number = ? AND messagetype = 1 AND read = 0", new String[] { number });
	}
}
