package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

// SKELETON: to be written for real.
public class SendMessageActivity extends Activity {
	View optionsContainer;
	Animation getOptionsAnimation() { return null; }
}
