/*
 * Robolectric tests for the phone book container activity, plus static helpers that
 * ShowDetailsActivityTest and TwoPaneTest import. addContacts installs the stub contacts provider,
 * seeds three contacts and registers a receiver that stores the last dialer GUI intent in sent.
 * phoneBook then builds a root activity and the phone book as its child. page, rows and click read
 * and drive the list fragments inside the view pager. Tests must call addContacts before
 * phoneBook, and nothing clears sent, so it keeps the last intent received.
 */
package com.elvalio.itelmobiledialer.phonebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.monster.monster.R;
import contactsprovider.ContactsProviderStub;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookContainerActivityTest {
	/**
	 * Provider installed by addContacts; other tests add more contacts through it.
	 */
	static ContactsProviderStub contacts;
	/**
	 * Provider row ids, which tests compare with intent extras and pass as favourite keys.
	 */
	static long alice, bob;
	/**
	 * Parent of the phone book; tests read started activities and finishing state from it.
	 */
	static RootActivity root;
	static Intent sent;

	/** Bob, Alice (starred, red-over-blue photo), Carol (starred, no number). */
	static void addContacts() {
		// Each call registers one more receiver, and all of them write the same field.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				sent = i;
			}
		}, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
		contacts = Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
		bob = contacts.addContact("Bob", false, null, "777");
		alice = contacts.addContact("Alice", true, png(32, 64), "+1 (555) 010-2000", "555 0101");
		// Carol has no number, so she is missing from the contacts page but shown on favourites.
		contacts.addContact("Carol", true, null);
	}

	/**
	 * Pixels are row-major, so the first w*h/2 pixels are the top half. For 32x64 that makes rows
	 * 0-31 red and rows 32-63 blue. PNG is lossless, so the quality of 100 has no effect.
	 */
	static byte[] png(int w, int h) {
		int[] px = new int[w * h];
		Arrays.fill(px, 0xffff0000);
		Arrays.fill(px, w * h / 2, w * h, 0xff0000ff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static ActivityController<PhoneBookContainerActivity> phoneBook() {
		root = Robolectric.buildActivity(RootActivity.class).setup().get();
		ActivityController<PhoneBookContainerActivity> c = Robolectric.buildActivity(PhoneBookContainerActivity.class);
		// The parent is set before setup, so it is already in place when the lifecycle runs.
		shadowOf(c.get()).setParent(root);
		c.setup();
		return c;
	}

	static ListView page(PhoneBookContainerActivity a, int i) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". Page 0
		// holds contacts and page 1 holds favourites.
		return ((ListFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i)).getListView();
	}

	/**
	 * Builds each row with a null convertView, so every row must be a TextView. Alice and Bob give
	 * "Alice,Bob,", and an empty list gives "".
	 */
	static String rows(ListView list) {
		String s = "";
		for (int i = 0; i < list.getCount(); i++)
			s += ((TextView) list.getAdapter().getView(i, null, list)).getText() + ",";
		return s;
	}

	static void click(ListView list, int i) {
		// The row id comes from the adapter. Idling the looper runs any work the click posted.
		list.performItemClick(null, i, list.getItemIdAtPosition(i));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Clicks the first laid-out number row, which the tests expect to show the options panel.
	 */
	static void clickNumber(Activity a) {
		((ListView) a.findViewById(R.id.phoneno)).getChildAt(0).performClick();
	}

	static int options(Activity a) {
		return a.findViewById(R.id.show_options_layout).getVisibility();
	}

	static void dialpad(Context c) {
		// LocalBroadcastManager delivers through a main-looper handler, so the idle below is what
		// actually runs the receivers.
		LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent("com.elvalio.dialer.dialpad_intent_filter"));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void browsesContactsAndFavouritesByTabAndSwipe() {
		addContacts();
		PhoneBookContainerActivity book = phoneBook().get();
		assertEquals("Alice,Bob,", rows(page(book, 0)));
		// Bob is not starred, so only Alice and Carol are favourites.
		assertEquals("Alice,Carol,", rows(page(book, 1)));
		ViewPager pager = (ViewPager) book.findViewById(R.id.viewPager);
		View indicator = book.findViewById(R.id.contacts_indicator);
		// A tab click moves the pager to page 1 and swaps the indicators.
		book.findViewById(R.id.favourites).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, indicator.getVisibility());
		assertEquals(View.VISIBLE, book.findViewById(R.id.favourites_indicator).getVisibility());
		pager.setCurrentItem(0); // a swipe
		// The indicator follows a page change made without a tab click.
		assertEquals(View.VISIBLE, indicator.getVisibility());
	}

	@Test
	public void contactOpensDetailsActivityAndBackHandsOverToRoot() {
		addContacts();
		PhoneBookContainerActivity book = phoneBook().get();
		// Row 0 is Alice because the list is alphabetical.
		click(page(book, 0), 0);
		Intent intent = shadowOf(root).getNextStartedActivity();
		assertEquals(ShowDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Alice", intent.getStringExtra("name"));
		assertEquals(alice, intent.getLongExtra(BaseColumns._ID, -1));
		assertTrue(intent.hasExtra("lookup"));
		// Back on the child finishes the root activity.
		book.onBackPressed();
		assertTrue(root.isFinishing());
	}
}
