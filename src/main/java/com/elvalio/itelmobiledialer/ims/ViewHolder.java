package com.elvalio.itelmobiledialer.ims;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The child views of a history row, kept as the row's tag.
 */
final class ViewHolder
{
	TextView header;
	TextView name;
	TextView number;
	TextView time;
	TextView duration;
	TextView notification;
	ImageView typeIcon;
	ImageView contactImage;
	LinearLayout content;
	LinearLayout headerLayout;
}
