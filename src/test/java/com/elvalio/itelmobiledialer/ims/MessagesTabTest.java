/*
 * Exercises the messages tab and the conversation screen under Robolectric. Messages are written
 * straight into MessageStore's messages table, the tab is opened under a real RootActivity, and
 * tests poll with await until the history loader fills the list. row and status flatten a list row
 * or the presence panel into one pipe-separated string, so a single assertion checks text,
 * visibility and drawable names together. A receiver registered in the instance initializer
 * captures broadcasts to the dialer in sent.
 */
package com.elvalio.itelmobiledialer.ims;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.*;

import com.elvalio.itelmobiledialer.data.MessageStore;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.monster.monster.R;

import contactsprovider.ContactsProviderStub;

import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest
{
	/**
	 * Dates are set relative to NOW, so the Today and Yesterday headers match whenever the test
	 * runs.
	 */
	static final long NOW = System.currentTimeMillis(), DAY = 86400000L;
	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file from which the tab reads presence_status and presence_note.
	 */
	final SharedPreferences prefs = app.getSharedPreferences("MobileDialer", 0);
	final ArrayList<Intent> sent = new ArrayList<Intent>();
	ImsContainerActivity tab;
	HistoryFragment history;
	ListView list;
	View status;
	SendMessageActivity screen;

	{
		// JUnit makes a new instance for each test method, so each test gets its own receiver and
		// starts with an empty sent.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				sent.add(intent);
			}
		}, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
	}

	/**
	 * Each call builds a fresh RootActivity and a messages tab parented to it, so reopening the
	 * tab reads the current preferences and contacts again.
	 */
	void open()
	{
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		var c = Robolectric.buildActivity(ImsContainerActivity.class, new Intent(root, ImsContainerActivity.class));
		shadowOf(c.get()).setParent(root);
		tab = c.setup().get();
		history = (HistoryFragment) tab.getSupportFragmentManager().findFragmentById(R.id.history_container);
		list = history.historyList;
		status = tab.getSupportFragmentManager().findFragmentById(R.id.status_container).getView();
	}

	void open(int rows) throws Exception
	{
		open();
		// Waits until the asynchronous loader has delivered exactly the given number of rows.
		await(() -> list.getCount() == rows);
	}

	void insert(String number, String text, int type, long date, int read)
	{
		MessageStore.getInstance(app).getWritableDatabase().execSQL("INSERT INTO messages (number, messagecontent,"
				+ " messagetype, date, read) VALUES (?, ?, ?, ?, ?)", new Object[] { number, text, type, date, read });
	}

	static void await(Callable<Boolean> done) throws Exception
	{
		// Polls up to 1000 times, sleeping 5 ms and idling the looper between checks, which gives
		// about five seconds. The final assertion makes a timeout fail the test.
		for (int i = 0; i < 1000 && !done.call(); i++)
		{
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	String res(Drawable d)
	{
		// Gives the entry name of the resource a drawable was created from. A missing drawable, or
		// one not built from a resource such as a decoded photo, gives null.
		int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
		return id > 0 ? app.getResources().getResourceEntryName(id) : null;
	}

	String row(int position)
	{
		// Binds a new row view for the position and reads the ViewHolder from its tag.
		ViewHolder h = (ViewHolder) list.getAdapter().getView(position, null, list).getTag();
		String s = "";
		for (TextView t : new TextView[] { h.header, h.name, h.number, h.duration, h.notification })
		{
			// A field that is GONE, or whose parent is GONE, is written as null. So a row without
			// a date header starts with "null|".
			s += (((View) t.getParent()).getVisibility() == View.GONE || t.getVisibility() == View.GONE ? null : t.getText()) + "|";
		}
		return s + res(h.typeIcon.getBackground()) + "|" + res(h.contactImage.getDrawable());
	}

	String status()
	{
		String s = "";
		// Only checked options add their text. After them come the label, the name of its
		// right-hand compound drawable, the saved presence_status and the note text.
		for (int id : new int[] { R.id.ims_status_available_chek, R.id.ims_status_busy_chek, R.id.ims_status_away_chek, R.id.ims_status_offline_chek })
		{
			CheckedTextView option = status.findViewById(id);
			s += option.isChecked() ? option.getText() + "|" : "";
		}
		TextView label = status.findViewById(R.id.ims_status_current_state);
		return s + label.getText() + "|" + res(label.getCompoundDrawables()[2]) + "|" + prefs.getString("presence_status", null)
				+ "|" + ((TextView) status.findViewById(R.id.ims_status_textview)).getText();
	}

	@Test
	public void listsLatestMessagePerNumberWithHeadersAndBadges() throws Exception
	{
		Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY).addContact("Alice", false,
				Files.readAllBytes(Paths.get("src/main/res/drawable/ims_incoming.png")), "+1 555 0100");
		// The contact's two messages and 5550199's two messages each collapse to the newest one.
		// 5550177 and 5550166 fall on the same day, so only the first of them gets a date header.
		// The stored number has no spaces, yet it matches the contact saved as "+1 555 0100".
		insert("+15550100", "old", 1, NOW - 3 * DAY, 0);
		insert("+15550100", "hi <b>x</b> :)", 1, NOW, 0);
		insert("5550199", "sent", 0, NOW - DAY, 0);
		insert("5550199", "read", 1, NOW - 6 * DAY, 1);
		insert("5550177", "b", 1, NOW - 5 * DAY, 1);
		insert("5550166", "c", 1, NOW - 5 * DAY - 1000, 1);
		open(4);
		// The two unread messages show as 2 in the notification field. The text is shown as
		// written, tags included. The image is the contact's decoded photo, so no resource name is
		// found for it.
		assertEquals("Today|Alice|+15550100|hi <b>x</b> :)|2|ims_incoming|null", row(0));
		assertEquals("Yesterday|5550199|Unknown|sent|null|ims_outgoing|pic_phonebook_no_image", row(1));
		assertEquals(new SimpleDateFormat("dd, MMM yyyy").format(NOW - 5 * DAY) + "|5550177|Unknown|b|null|ims_incoming|pic_phonebook_no_image", row(2));
		// Same day as the row above, so no header.
		assertEquals("null|5550166|Unknown|c|null|ims_incoming|pic_phonebook_no_image", row(3));
	}

	@Test
	public void pagesOf50UntilNoMoreCome() throws Exception
	{
		// 120 messages from different numbers, one minute apart, so each number is its own row in
		// date order.
		for (int i = 0; i < 120; i++)
		{
			insert("555" + (1000 + i), "m", 1, NOW - i * 60000L, 1);
		}
		open(50);
		// Selecting the last loaded row pulls in the next page of 50. The list must stay near row
		// 49 rather than jump back to the top.
		list.setSelection(49);
		await(() -> list.getCount() == 100);
		assertTrue(list.getFirstVisiblePosition() > 40);
		list.setSelection(99);
		await(() -> list.getCount() == 120);
		list.setSelection(119);
		// After the last of the 120 rows has loaded, the fragment reports loadComplete.
		await(() -> history.loadComplete);
		Object loader = history.getLoaderManager().getLoader(0);
		// Binding the last row again must not start a new loader once loading is complete.
		row(119);
		assertSame(loader, history.getLoaderManager().getLoader(0));
	}

	@Test
	public void searchesNumberAndTextEmptyShowsAll() throws Exception
	{
		insert("5550100", "lunch at noon", 1, NOW, 1);
		insert("5550200", "see you", 0, NOW - 1000, 1);
		insert("5550300", "LUNCH?", 1, NOW - 2000, 1);
		open(3);
		EditText search = history.searchField;
		// The search matches message text in any case, so "lunch" finds both "lunch at noon" and
		// "LUNCH?".
		search.setText("lunch");
		await(() -> list.getCount() == 2 && row(1).contains("LUNCH?"));
		Object loader = history.getLoaderManager().getLoader(0);
		// Setting the same query again keeps the same loader instance.
		search.setText("lunch");
		assertSame(loader, history.getLoaderManager().getLoader(0));
		// Digits also match part of a number.
		search.setText("0200");
		await(() -> list.getCount() == 1 && row(0).contains("see you"));
		search.setText("");
		await(() -> list.getCount() == 3);
	}

	@Test
	public void rowClickOpensConversation() throws Exception
	{
		insert("5550100", "hello", 1, NOW, 1);
		open(1);
		// A click on the row content starts the conversation screen. That intent is then launched,
		// and the test checks the info line for a number with no contact.
		list.getAdapter().getView(0, null, list).findViewById(R.id.pcl_content).performClick();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		screen = Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
		assertEquals("Unknown (5550100)", ((TextView) screen.findViewById(R.id.info)).getText().toString());
	}

	@Test
	public void pickedStatusIsShownSavedPostedAndRestored()
	{
		open();
		// Nothing is saved at first and Available is shown. Each pick updates the check, the
		// label, the icon and the saved value: Offline saves closed, Away saves away, Busy saves
		// busy.
		assertEquals("Available|Available|presence_online|null|", status());
		status.findViewById(R.id.ims_status_offline_chek).performClick();
		assertEquals("Offline|Offline|presence_offline|closed|", status());
		status.findViewById(R.id.ims_status_away_chek).performClick();
		assertEquals("Away|Away|presence_away|away|", status());
		status.findViewById(R.id.ims_status_busy_chek).performClick();
		assertEquals("Busy|Busy|presence_busy|busy|", status());
		assertEquals("Status posted", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		// The third captured broadcast carries a changestatus array with no entries.
		assertEquals(0, sent.get(2).getStringArrayExtra("changestatus").length);
		prefs.edit().putString("presence_note", "out").commit();
		open();
		assertEquals("Busy|Busy|presence_busy|busy|out", status());
		// A saved status that matches no option checks nothing and leaves the label empty and
		// without an icon.
		prefs.edit().putString("presence_status", "dnd").commit();
		open();
		assertEquals("|null|dnd|out", status());
	}

	@Test
	public void noteDialogOkSavesCancelKeeps()
	{
		prefs.edit().putString("presence_note", "old").commit();
		open();
		// Cancel first, then OK. Each time the dialog opens with the saved note and is dismissed,
		// but only OK saves the new note and sends a broadcast.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE })
		{
			status.findViewById(R.id.ims_status_layout).performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			// The dialog's custom view is the EditText holding the note.
			EditText input = (EditText) shadowOf(dialog).getView();
			assertEquals("old", input.getText().toString());
			input.setText("new");
			dialog.getButton(button).performClick();
			ShadowLooper.idleMainLooper();
			assertFalse(dialog.isShowing());
		}
		assertEquals(1, sent.size());
		assertEquals("Available|Available|presence_online|available|new", status());
		assertEquals("new", prefs.getString("presence_note", null));
	}

	/** Keeps each cursor it hands out, so a test can see that the app closed it. */
	public static class KeepingContacts extends ContactsProviderStub
	{
		/**
		 * Every cursor the provider hands out, kept so the test can check later that each one was
		 * closed.
		 */
		final ArrayList<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
		{
			Cursor c = super.query(uri, projection, selection, args, sortOrder);
			cursors.add(c);
			return c;
		}
	}

	@Test
	public void ownerPhotoFromProfileElsePlaceholder() throws Exception
	{
		KeepingContacts contacts = Robolectric.setupContentProvider(KeepingContacts.class, ContactsContract.AUTHORITY);
		open();
		// The stub has no profile photo yet, so the owner image falls back to the placeholder.
		assertEquals("pic_phonebook_no_image", res(((ImageView) status.findViewById(R.id.ownerImage)).getDrawable()));
		contacts.setProfilePhoto(Files.readAllBytes(Paths.get("src/main/res/drawable/ims_incoming.png")));
		open();
		// The width matches the decoded profile image rather than the placeholder, showing the
		// profile photo was used.
		assertEquals(16, ((ImageView) status.findViewById(R.id.ownerImage)).getDrawable().getIntrinsicWidth());
		// The two opens made two contacts queries in total, and every cursor they returned must be
		// closed.
		assertEquals(2, contacts.cursors.size());
		for (Cursor c : contacts.cursors)
			assertTrue(c.isClosed());
	}

	void open(String number)
	{
		// Installs a fresh contacts provider holding one contact without a photo, then starts the
		// conversation screen for the given number (which may be null).
		Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY).addContact("Alice", false, null, "+1 555 0100");
		screen = Robolectric.buildActivity(SendMessageActivity.class, new Intent().putExtra("number", number)).setup().get();
	}

	String shown()
	{
		String s = "";
		for (int id : new int[] { R.id.options_buttons, R.id.sms_button, R.id.ims_button, R.id.add_contact_button })
		{
			// Lists the entry names of the views that are shown, for example "options_buttons
			// sms_button ".
			s += screen.findViewById(id).isShown() ? app.getResources().getResourceEntryName(id) + " " : "";
		}
		return s;
	}

	String reportRegistered(boolean registered)
	{
		LocalBroadcastManager.getInstance(screen).sendBroadcast(
				new Intent("com.elvalio.dialer.broadcastfromdialer").putExtra("registered", registered));
		ShadowLooper.idleMainLooper();
		// Sends a registration report from the dialer and returns the name of the indicator's
		// background.
		return res(screen.findViewById(R.id.registration_status).getBackground());
	}

	@Test
	public void infoTextAndReportedRegistration()
	{
		open("+1 555 0100");
		assertEquals("Alice (+1 555 0100)", ((TextView) screen.findViewById(R.id.info)).getText().toString());
		// The indicator has no background until the dialer reports.
		assertNull(screen.findViewById(R.id.registration_status).getBackground());
		assertEquals("presence_online", reportRegistered(true));
		assertEquals("presence_offline", reportRegistered(false));
	}

	@Test
	public void optionsPanelSendsEachAction()
	{
		// With SMS off, the open panel shows no SMS button.
		SIPProvider.smsEnabled = false;
		open("+1 555 0100");
		View options = screen.findViewById(R.id.options);
		options.performClick();
		// Opening the panel starts an animation on the buttons.
		assertNotNull(screen.findViewById(R.id.options_buttons).getAnimation());
		assertEquals("options_buttons ", shown());
		SIPProvider.smsEnabled = true;
		String[] actions = { "startcall", "startsms", "startims" };
		int[] buttons = { R.id.call_button, R.id.sms_button, R.id.ims_button };
		for (int i = 0; i < 3; i++)
		{
			options.performClick();
			assertEquals("options_buttons sms_button ", shown());
			screen.findViewById(buttons[i]).performClick();
			assertEquals("", shown());
			ShadowLooper.idleMainLooper();
			// Each button hides the panel and broadcasts its action with only the digits of the
			// number, so "+1 555 0100" is sent as 15550100.
			assertEquals("15550100", sent.get(i).getStringExtra(actions[i]));
		}
		// With no number known, the info is the name alone, add-contact shows and opens the
		// insert-contact screen, and each action is sent with no digits.
		open(null);
		assertEquals("Unknown", ((TextView) screen.findViewById(R.id.info)).getText().toString());
		screen.findViewById(R.id.options).performClick();
		assertEquals("options_buttons sms_button add_contact_button ", shown());
		screen.findViewById(R.id.add_contact_button).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
		for (int i = 0; i < 3; i++)
		{
			screen.findViewById(R.id.options).performClick();
			screen.findViewById(buttons[i]).performClick();
			assertEquals("", shown());
			ShadowLooper.idleMainLooper();
			// Entries 3 to 5 are this round's broadcasts. With no number, each action carries an
			// empty string.
			assertEquals("", sent.get(3 + i).getStringExtra(actions[i]));
		}
	}
}
