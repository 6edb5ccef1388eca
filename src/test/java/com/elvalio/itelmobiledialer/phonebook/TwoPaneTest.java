/*
 * Runs the phone book under the "large" qualifier, where picking a contact fills a details pane
 * inside the container instead of starting ShowDetailsActivity. It reuses the seeded contacts,
 * sent and the helpers from PhoneBookContainerActivityTest, and checks that the pane shows the
 * chosen contact, sends a number, refreshes favourites and survives recreation.
 */
package com.elvalio.itelmobiledialer.phonebook;

import static com.elvalio.itelmobiledialer.phonebook.PhoneBookContainerActivityTest.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.elvalio.mobiledialer.monster.monster.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class TwoPaneTest {

	static String pane(PhoneBookContainerActivity a) {
		// Renders the pane as name, colon, number rows; Bob gives "Bob:777,".
		return ((TextView) a.findViewById(R.id.display_name)).getText() + ":" + rows((ListView) a.findViewById(R.id.phoneno));
	}

	@Test
	public void contactShowsInThePaneAndItsNumberIsSent() {
		addContacts();
		PhoneBookContainerActivity book = phoneBook().get();
		click(page(book, 0), 0);
		// Alice and then Bob are picked. No activity starts, and the pane keeps the last pick.
		click(page(book, 0), 1);
		assertNull(shadowOf(root).getNextStartedActivity());
		assertEquals("Bob:777,", pane(book));
		ImageView photo = (ImageView) book.findViewById(R.id.contact_image);
		// Bob has no photo, so the pane shows the placeholder resource.
		assertEquals(R.drawable.pic_phonebook_no_image, shadowOf(photo.getDrawable()).getCreatedFromResId());
		clickNumber(book);
		book.findViewById(R.id.sms_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("777", sent.getStringExtra("startsms"));
		// Sending the SMS also closes the options panel.
		assertEquals(GONE, options(book));
	}

	@Test
	public void starInThePaneRefreshesTheFavouritesPage() {
		addContacts();
		PhoneBookContainerActivity book = phoneBook().get();
		click(page(book, 0), 1);
		book.findViewById(R.id.fav).performClick();
		// Starring Bob in the pane updates page 1 without leaving the activity.
		assertEquals("Alice,Bob,Carol,", rows(page(book, 1)));
	}

	@Test
	public void dialpadAndBackCloseThePanelAndThePaneKeepsItsContact() {
		addContacts();
		ActivityController<PhoneBookContainerActivity> controller = phoneBook();
		PhoneBookContainerActivity book = controller.get();
		click(page(book, 0), 1);
		clickNumber(book);
		// Here the dialpad broadcast only hides the panel; it does not finish the activity as it
		// does in the details activity.
		dialpad(book);
		assertEquals(GONE, options(book));
		clickNumber(book);
		book.onBackPressed();
		assertEquals(GONE, options(book));
		assertFalse(book.isFinishing());
		// After recreation the pane still shows Bob, and back with no panel open finishes.
		book = controller.recreate().get();
		assertEquals("Bob:777,", pane(book));
		book.onBackPressed();
		assertTrue(book.isFinishing());
	}
}
