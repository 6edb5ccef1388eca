/*
 * Robolectric tests of the contact details activity, opened directly with name and _ID extras over
 * the contacts seeded by PhoneBookContainerActivityTest. They cover the title, the star, the
 * number list, the call panel, photo cropping, toggling the favourite, and what back and the
 * dialpad broadcast do.
 */
package com.elvalio.itelmobiledialer.phonebook;

import static com.elvalio.itelmobiledialer.phonebook.PhoneBookContainerActivityTest.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.BaseColumns;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.monster.monster.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShowDetailsActivityTest {

	static ShowDetailsActivity open(long id) {
		// The name extra is "N" plus the id, so the title assertion proves the name comes from the
		// intent, not from the provider.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowDetailsActivity.class)
				.putExtra("name", "N" + id).putExtra(BaseColumns._ID, id);
		return Robolectric.buildActivity(ShowDetailsActivity.class, i).setup().get();
	}

	static int star(ShowDetailsActivity a) {
		// Gives the resource id that the fav background was created from, which tests compare with
		// the framework star drawables.
		return shadowOf(a.findViewById(R.id.fav).getBackground()).getCreatedFromResId();
	}

	static Bitmap photo(ShowDetailsActivity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.contact_image)).getDrawable()).getBitmap();
	}

	@Test
	public void showsContactAndSendsDigitsOnly() {
		addContacts();
		ShowDetailsActivity details = open(alice);
		assertEquals("N" + alice, ((TextView) details.findViewById(R.id.display_name)).getText().toString());
		assertEquals(android.R.drawable.btn_star_big_on, star(details));
		// Numbers are listed as stored, with their formatting kept.
		assertEquals("+1 (555) 010-2000,555 0101,", rows((ListView) details.findViewById(R.id.phoneno)));
		clickNumber(details);
		assertEquals(VISIBLE, options(details));
		details.findViewById(R.id.call_button).performClick();
		ShadowLooper.idleMainLooper();
		// "+1 (555) 010-2000" is stripped to "15550102000": only digits are sent for the call.
		assertEquals("15550102000", sent.getStringExtra("startcall"));
		assertTrue(details.isFinishing());
	}

	@Test
	public void photoIsScaledToScreenWidthAndItsMiddle160dpShown() {
		addContacts();
		long wide = contacts.addContact("Wide", false, png(640, 100), "1");
		// 32x64 scales to 320x640 at 320px wide; rows 240-399 show.
		Bitmap b = photo(open(alice));
		assertEquals(320, b.getWidth());
		assertEquals(160, b.getHeight());
		// After scaling, red fills rows 0-319. The 240-399 window therefore puts the red/blue edge
		// between rows 79 and 80.
		assertEquals(0xffff0000, b.getPixel(0, 79));
		assertEquals(0xff0000ff, b.getPixel(0, 80));
		// The wide photo comes back only 100 rows high, below the 160-row window.
		assertEquals(100, photo(open(wide)).getHeight());
		// Bob has no photo, yet the view still holds a 160-row bitmap whose first pixel the test
		// fixes to one colour.
		b = photo(open(bob));
		assertEquals(160, b.getHeight());
		assertEquals(0xff909090, b.getPixel(0, 0));
	}

	@Test
	public void starTogglesTheFavourite() {
		addContacts();
		ShowDetailsActivity details = open(bob);
		assertEquals(android.R.drawable.btn_star_big_off, star(details));
		// Each click flips the starred flag through the provider. ContactLookup reads the flag
		// back by id string.
		details.findViewById(R.id.fav).performClick();
		assertTrue(ContactLookup.isFavourite(details, bob + ""));
		assertEquals(android.R.drawable.btn_star_big_on, star(details));
		details.findViewById(R.id.fav).performClick();
		assertFalse(ContactLookup.isFavourite(details, bob + ""));
	}

	@Test
	public void backClosesThePanelFirstThenTheDetails() {
		addContacts();
		ShowDetailsActivity details = open(bob);
		clickNumber(details);
		// The first back only hides the open panel. The second back finishes the activity.
		details.onBackPressed();
		assertEquals(GONE, options(details));
		assertFalse(details.isFinishing());
		details.onBackPressed();
		assertTrue(details.isFinishing());
	}

	@Test
	public void dialpadBroadcastClosesTheDetails() {
		addContacts();
		ShowDetailsActivity details = open(bob);
		// The dialpad broadcast finishes the activity without a back press.
		dialpad(details);
		assertTrue(details.isFinishing());
	}
}
