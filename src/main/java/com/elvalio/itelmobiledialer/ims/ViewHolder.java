package com.elvalio.itelmobiledialer.ims;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// SKELETON: to be written for real.
final class ViewHolder {
	TextView header, name, number, time, duration, notification;
	ImageView typeIcon, contactImage;
	LinearLayout content, headerLayout;
}
