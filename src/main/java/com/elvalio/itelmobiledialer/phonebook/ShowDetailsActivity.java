/*
 * Full-screen contact details: reads the lookup key, name and contact id from the launching
 * Intent, then shows the name, a favourite star, the contact's numbers and a header photo. The
 * photo is scaled to the screen width and cropped to its middle 160dp. A downward drag widens the
 * crop 5dp per scroll event, and lifting the finger snaps it back. The call, SMS and IMS buttons
 * send a local broadcast carrying the digits of phoneNumber and close the activity. The dialpad
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.monster.monster.R;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ShowDetailsActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener {

	private ImageButton favButton = null;
	private String contactName = null;
	private String lookupKey = null;
	Long contactId = null;
	String phoneNumber = "";
	LinearLayout optionsLayout = null, detailsLayout = null;
	private ImageButton callButton = null, smsButton = null, imsButton = null;
	private Handler handler;

	private ImageView contactImage;
	private Bitmap contactPhoto = null, croppedPhoto = null;

	private GestureDetector gestureDetector;
	private float scaledHeight, screenWidth, screenHeight;
	private int scrollOffset;
	private boolean scrolled = false;
	ListView phoneNumberList;

	/**
	 * A failed favourite lookup is logged and the star is shown as off. A missing id extra reaches
	 * the lookup as the string "-1".
	 */
	void updateFavIcon() {
		boolean favourite = false;
		try {
			favourite = ContactLookup.isFavourite(this, contactId + "");
		} catch (Exception e) {
			Log.e("ShowDetailsActivity", "Could not load favourite data. cause (" + e.getMessage() + ")");
		}
		if (favourite) {
			favButton.setBackgroundResource(android.R.drawable.btn_star_big_on);
		} else {
			favButton.setBackgroundResource(android.R.drawable.btn_star_big_off);
		}
	}


	/**
	 * The extra key names the action and its value carries the number, all on one fixed action
	 * string.
	 */
	private void sendDialerBroadcast(String type, String number) {
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(type, number);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		// The first Back closes an open options panel and re-enables clicks on the number list;
		// only a second Back leaves the activity.
		if (optionsLayout.getVisibility() == View.VISIBLE) {
			optionsLayout.setVisibility(View.GONE);
			phoneNumberList.setClickable(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Every non-digit is stripped before sending, e.g. "+1 (555) 010-2000" becomes
		// "15550102000". Clicks on any other id only strip the number.
		phoneNumber = phoneNumber.replaceAll("\\D", "");
		switch (v.getId()) {
			case R.id.call_button:
				sendDialerBroadcast("startcall", phoneNumber);
				finish();
				Log.d("Call", phoneNumber);
				break;
			case R.id.sms_button:
				sendDialerBroadcast("startsms", phoneNumber);
				finish();
				Log.d("Call", phoneNumber);
				break;
			case R.id.ims_button:
				sendDialerBroadcast("startims", phoneNumber);
				finish();
				Log.d("Call", phoneNumber);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonebook_show_details);
		handler = new Handler(getMainLooper());

		lookupKey = getIntent().getStringExtra("lookup");
		contactName = getIntent().getStringExtra("name");
		// contactId falls back to -1 when the Intent has no _ID extra.
		contactId = getIntent().getLongExtra(BaseColumns._ID, -1);

		optionsLayout = (LinearLayout) findViewById(R.id.show_options_layout);
		callButton = (ImageButton) optionsLayout.findViewById(R.id.call_button);
		callButton.setOnClickListener(this);
		smsButton = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
		smsButton.setOnClickListener(this);
		imsButton = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
		imsButton.setOnClickListener(this);
		optionsLayout.setVisibility(View.GONE);

		detailsLayout = (LinearLayout) findViewById(R.id.show_details);

		LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver,
				new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

		favButton = (ImageButton) findViewById(R.id.fav);
		favButton.setOnClickListener(new FavouriteClickListener(this));

		updateFavIcon();
		ArrayList contactDetails = ContactLookup.getContactNumbers
				(this, contactId + "");

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();

		// Display.getSize exists from HONEYCOMB_MR2 on; older devices use the deprecated width and
		// height getters.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		gestureDetector = new GestureDetector(this, this);

		contactImage = ((ImageView) findViewById(R.id.contact_image));
		contactImage.setMinimumHeight((int) dpToPixels(160, this));

		Uri uri = ContactLookup.getPhotoUri(this, contactId);

		// A missing URI, a stream that cannot be opened, or data that does not decode all end with
		// the bundled placeholder, so contactPhoto is non-null for the scaling below.
		if (uri == null) {
			contactPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.pic_phonebook_no_image);
		} else {
			InputStream photoStream = null;
			try {
				photoStream = new BufferedInputStream(getContentResolver().openInputStream(uri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			contactPhoto = BitmapFactory.decodeStream(photoStream);
			if (photoStream != null) {
				try {
					photoStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (contactPhoto == null) {
				contactPhoto = BitmapFactory.decodeResource(getResources(),	R.drawable.pic_phonebook_no_image);
			}
		}

		// Photos narrower than the screen are scaled up to its width, keeping their aspect. Wider
		// ones keep ratio 1, so their height stays and their width is forced to the screen width.
		// E.g. 360x480 on a 1080-wide screen gives ratio 3 and a 1080x1440 bitmap.
		float ratio = 1;
		if (contactPhoto.getWidth() < screenWidth) {
			ratio = screenWidth / contactPhoto.getWidth();
		}

		scaledHeight = contactPhoto.getHeight() * ratio;
		contactPhoto = Bitmap.createScaledBitmap(contactPhoto, (int) screenWidth, (int) scaledHeight, false);

		// crop equally from top and bottom so the middle of the photo fills the 160dp image area
		scrollOffset = (int) ((scaledHeight - dpToPixels(160, this)) / 2.0f);
		// E.g. at 480 dpi, 160dp is 480px, so a 1440px-tall photo gets offset (1440-480)/2 = 480
		// and a 480px crop. Photos shorter than 160dp get offset 0 and are shown whole.
		if (scrollOffset <= 0) {
			scrollOffset = 0;
		}

		// croppedPhoto is kept so onTouchEvent can restore the resting crop without rebuilding it.
		croppedPhoto = Bitmap.createBitmap(contactPhoto, 0, scrollOffset, contactPhoto.getWidth(),
				contactPhoto.getHeight() - scrollOffset * 2);
		contactImage.setImageBitmap(croppedPhoto);

		TextView dName = (TextView) findViewById(R.id.display_name);
		phoneNumberList = (ListView) findViewById(R.id.phoneno);

		dName.setText(contactName);
		phoneNumberList.setAdapter(new PhoneNumberAdapter(this, this, contactDetails));
	}

	/**
	 * Created together with the activity, so onCreate registers and onDestroy unregisters the same
	 * receiver instance.
	 */
	private BroadcastReceiver dialpadReceiver = new ShowDetailsReceiver(this);

	@Override
	protected void onDestroy() {

		LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);

		super.onDestroy();
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.activityResumed();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		scrolled = true;
		// Only downward drags, with negative distanceY, change the crop. Each one moves the top
		// edge up 5dp and adds 10dp of height, e.g. at 480 dpi offset 480 becomes 465 and the
		// height 510. Growth stops once the offset is below one step, so it never goes negative.
		int delta = (int) dpToPixels(5, this);

		if (distanceY < 0) {
			if (scrollOffset >= delta) {
				scrollOffset -= delta;
				Bitmap b = Bitmap.createBitmap(contactPhoto, 0, scrollOffset, contactPhoto.getWidth(),
						contactPhoto.getHeight() - scrollOffset * 2);
				contactImage.setImageBitmap(b);
			}
		}

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onTouchEvent (MotionEvent event) {

		// On finger up after any scroll, the offset returns to the centred value and the saved
		// croppedPhoto is shown again. The event still goes to the gesture detector, whose result
		// is returned.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.d("Debug", "on Up");
			if (scrolled) {
				scrolled = false;
				scrollOffset = (int) ((scaledHeight - dpToPixels(160, this)) / 2.0f);
				contactImage.setImageBitmap(croppedPhoto);
			}

		}

		return gestureDetector.onTouchEvent(event);
	}

	@Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ActivityTracker.userLeaving();
    }

	/**
	 * Converts using densityDpi/160, e.g. 5dp at 320 dpi is 10px. Results under 1 are raised to 1,
	 * so the scroll step is never zero.
	 */
	private static float dpToPixels (float dp, Context context) {
		float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
		return  px < 1 ? 1 : px;
	}
}
