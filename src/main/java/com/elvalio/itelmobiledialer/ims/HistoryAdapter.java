/*
 * Shows the messaging history as a paged, date-grouped list, filling one row per cursor row.
 * newView inflates a row and caches its child views in a ViewHolder tag, and bindView reads the
 * cursor columns into them. Each bind also records the list's scroll position on HistoryFragment
 * and, on the last loaded row, asks the fragment's loader for the next page. Contact names and
 * photos are looked up once per number and kept for the adapter's lifetime.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.data.UnreadCounter;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.TextFormatter;
import com.elvalio.mobiledialer.monster.monster.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class HistoryAdapter extends CursorAdapter
{
	/**
	 * Keyed by number; a null or empty result is stored too, so containsKey still prevents a
	 * second lookup for unknown numbers.
	 */
	private HashMap<String, String> nameCache = new HashMap<String, String>();
	private HashMap<String, Bitmap> photoCache = new HashMap<String, Bitmap>();
	final HistoryFragment owner;
	
	public HistoryAdapter(HistoryFragment fragment)
	{
		// Starts without a cursor and without auto-requery; rows appear only once the fragment
		// swaps in a loaded cursor.
		super(fragment.getActivity(), null, false);
		owner = fragment;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// The child views are looked up once here and kept in the tag, so bindView can refill a
		// recycled row without searching its tree again.
		final View view = owner.getActivity().getLayoutInflater().inflate(R.layout.ims_history_items, null);
		final ViewHolder holder = new ViewHolder();
		holder.header = (TextView) view.findViewById(R.id.pcl_header);
		holder.name = (TextView) view.findViewById(R.id.pcl_name);
		holder.typeIcon = (ImageView) view.findViewById(R.id.pcl_type);
		holder.number = (TextView) view.findViewById(R.id.pcl_number);
		holder.time = (TextView) view.findViewById(R.id.pcl_time);
		holder.contactImage = (ImageView) view.findViewById(R.id.contact_image);
		holder.duration = (TextView) view.findViewById(R.id.pcl_duration);
		holder.notification = (TextView) view.findViewById(R.id.notification);
		holder.content = (LinearLayout) view.findViewById(R.id.pcl_content);
		holder.headerLayout = (LinearLayout) view.findViewById(R.id.header);
		view.setTag(holder);
		return view;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		// Saving the first visible position and the top row's pixel offset on every bind lets
		// onLoadFinished restore the scroll position after a larger page replaces the cursor.
		owner.firstVisible = owner.historyList.getFirstVisiblePosition();
		View topRow = owner.historyList.getChildAt(0);
		owner.topOffset = topRow != null ? topRow.getTop() : 0;
		// Reaching the last loaded row requests the next page
		if (cursor.getPosition() == owner.cursorCount - 1 && !owner.loadComplete)
		{
			owner.getLoaderManager().restartLoader(0, null, owner);
		}
		
		ViewHolder holder = (ViewHolder) view.getTag();
		final String number = cursor.getString(cursor.getColumnIndex("number"));
		final String msgContent = cursor.getString(cursor.getColumnIndex("messagecontent"));
		final int msgType = cursor.getInt(cursor.getColumnIndex("messagetype"));
		final long date = cursor.getLong(cursor.getColumnIndex("date"));
		final long historyId = cursor.getLong(cursor.getColumnIndex("_id"));
		final int currentPos = cursor.getPosition();
		DateFormat dayFormat = new SimpleDateFormat("dd, MMM yyyy");
		String dateOfPresentItem = dayFormat.format(cursor.getLong(cursor.getColumnIndex("date")));
		String dateOfTopItem = "";
		// Moving back one row yields the previous row's day. For position 0 the move fails,
		// dateOfTopItem stays empty, and the first row always gets a header.
		if (cursor.moveToPosition(currentPos - 1))
		{
			dateOfTopItem = dayFormat.format(cursor.getLong(cursor.getColumnIndex("date")));
		}
		// The cursor has to be put back on the current row, because the adapter keeps reading from
		// it after this call.
		cursor.moveToPosition(currentPos);
		// Example: rows at 10:00 and 09:00 on the same day format to the same string, so only the
		// first of them shows a day header.
		boolean showHeader = dateOfTopItem.equalsIgnoreCase("") ? true : !dateOfPresentItem.equalsIgnoreCase(dateOfTopItem);
		
		if(showHeader)
		{
			holder.headerLayout.setVisibility(View.VISIBLE);
			DateFormat headerFormat = new SimpleDateFormat("dd, MMM yyyy");
			String formattedDate = headerFormat.format(date);
			// Both the row's day and today's are formatted with the same pattern, so comparing the
			// two strings compares calendar days. Subtracting one day from now gives the string
			// for yesterday.
			if(formattedDate.equals(headerFormat.format(new Date())))
			{
				formattedDate = owner.getString(R.string.today);
			}
			else if (formattedDate.equals(headerFormat.format(new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)))) 
			{
				formattedDate = owner.getString(R.string.yesterday);
			}
			
			holder.header.setText(formattedDate);
		}
		else
		{
			holder.headerLayout.setVisibility(View.GONE);
		}
		
		DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		holder.time.setText(timeFormat.format(new Date(date)));
		
		// Type 1 shows the incoming icon and type 0 the outgoing one. Any other type leaves the
		// icon's background untouched.
		if(msgType == 1)
		{
			holder.typeIcon.setBackgroundResource(R.drawable.ims_incoming);
		}
		else if(msgType == 0)
		{
			holder.typeIcon.setBackgroundResource(R.drawable.ims_outgoing);
		}

		String name;
		Bitmap profilePhoto;
		if(!nameCache.containsKey(number))
		{
			name = ContactLookup.getContactName(owner.getActivity(), number);
			nameCache.put(number, name);
		}
		else
		{
			name = nameCache.get(number);
		}
		// With no contact name, the number takes the name slot and the number slot shows the
		// "unknown" label.
		if(name == null || name.equals(""))
		{
			holder.name.setText(number);
			holder.number.setText(owner.getString(R.string.unknown));
		}
		else
		{
			holder.name.setText(name);
			holder.number.setText(number);
		}
		
		if(!photoCache.containsKey(number))
		{
			profilePhoto = ContactLookup.getContactPhoto(owner.getActivity(), number);
			photoCache.put(number, profilePhoto);
		}
		else
		{
			profilePhoto = photoCache.get(number);
		}
		
		if(profilePhoto == null)
		{
			holder.contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
		}
		else
		{
			holder.contactImage.setImageBitmap(profilePhoto);
		}
		
		// The view held as duration shows the message text after TextFormatter formats it.
		holder.duration.setText(TextFormatter.format(context, msgContent));
		
		// The badge is visible only when the unread count for this number is above zero.
		int unreadMsgCount = UnreadCounter.getInstance(owner.getActivity()).getUnreadCount(number);
		if(unreadMsgCount > 0)
		{
			holder.notification.setVisibility(View.VISIBLE);
			holder.notification.setText(unreadMsgCount + "");
		}
		else
		{
			holder.notification.setVisibility(View.GONE);
		}
		
		// The listener is created on each bind, so it always carries this row's history id and
		// number.
		holder.content.setOnClickListener(new RowClickListener(this, historyId, number));
	}
}
