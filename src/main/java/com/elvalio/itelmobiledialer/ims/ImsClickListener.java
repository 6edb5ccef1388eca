package com.elvalio.itelmobiledialer.ims;

import android.view.View;

// SKELETON: to be written for real.
final class ImsClickListener implements View.OnClickListener {
	ImsClickListener(OptionsClickListener l) {}
	public void onClick(View v) {}
}
