package com.elvalio.itelmobiledialer.ims;

import android.view.View;

// SKELETON: to be written for real.
final class SmsClickListener implements View.OnClickListener {
	SmsClickListener(OptionsClickListener l) {}
	public void onClick(View v) {}
}
