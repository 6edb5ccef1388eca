package com.elvalio.itelmobiledialer.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The message store: one row per message, written by the dialer engine. messagetype is 1 for
 * incoming and 0 for outgoing; read is 0 until the message has been read.
 */
public final class MessageStore extends SQLiteOpenHelper
{
	private static MessageStore instance;
	private final Context appContext;

	private MessageStore(Context context)
	{
		super(context, "messages.db", null, 1);
		appContext = context;
	}

	/**
	 * One store per application.
	 */
	public static synchronized MessageStore getInstance(Context context)
	{
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app)
		{
			instance = new MessageStore(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, "
				+ "messagecontent TEXT, messagetype INTEGER, date INTEGER, read INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
