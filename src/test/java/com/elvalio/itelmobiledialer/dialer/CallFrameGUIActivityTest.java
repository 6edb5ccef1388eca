/*
 * Drives CallFrameGUIActivity under Robolectric and checks both what it shows and what it
 * broadcasts to the dialer. start builds the activity from an intent with the call direction, the
 * number and the dialogue flag, and registers a local receiver for the GUI-to-dialer action before
 * setup; sent() drains what that receiver captured. report plays the dialer's side by broadcasting
 * on the dialer-to-GUI action. The tests cover call display, answering and ending by button and by
 * key, the sound toggles, the DTMF pad, the gain panel, status reports and the proximity sensor.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHeadset;
import android.content.*;
import android.hardware.*;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;
import android.widget.*;

import com.elvalio.mobiledialer.monster.monster.R;

import contactsprovider.ContactsProviderStub;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CallFrameGUIActivityTest
{
	/**
	 * Holds each captured broadcast's extras as text. For example "Bundle[{from_call=accept}]"
	 * becomes "accept" and "Bundle[{from_call=send_dtmf=1}]"-style extras become "send_dtmf=1".
	 */
	final List<String> sent = new ArrayList<>();
	ActivityController<CallFrameGUIActivity> controller;
	CallFrameGUIActivity a;

	void start(String from, boolean dialogue)
	{
		controller = Robolectric.buildActivity(CallFrameGUIActivity.class, new Intent()
				.putExtra("from_dialer", from).putExtra("number", "555").putExtra("fromDialogue", dialogue));
		a = controller.get();
		// Registered before controller.setup(), so broadcasts sent while the activity is created
		// are captured too.
		LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver()
		{
			public void onReceive(Context c, Intent i)
			{
				sent.add(i.getExtras().toString().replaceAll("Bundle\\[\\{|}]|from_call=", ""));
			}
		}, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
		controller.setup();
	}

	String sent()
	{
		// Local broadcasts are delivered on the main looper, so it is idled before the list is
		// read.
		ShadowLooper.idleMainLooper();
		String s = sent.toString();
		// Clearing the list means each assertion sees only the broadcasts sent since the previous
		// call.
		sent.clear();
		return s;
	}

	View v(int id) { return a.findViewById(id); }

	String text(int id) { return ((TextView) v(id)).getText().toString(); }

	int image(int id) { return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId(); }

	void tap(int... ids)
	{
		for (int id : ids)
		{
			v(id).performClick();
		}
		// Advances the main looper by one second after all clicks, so posted and delayed work
		// caused by the clicks runs before the test checks anything.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	void report(Intent i)
	{
		LocalBroadcastManager.getInstance(a).sendBroadcast(i.setAction("com.elvalio.dialer.broadcastfromdialer"));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void showsTheCall() throws Exception
	{
		start("outgoing", false);
		assertEquals("Calling… Unknown", text(R.id.statustview) + " " + text(R.id.nametview));
		assertTrue(v(R.id.endcall_button_space).isShown() && !v(R.id.accept_decline_button_space).isShown());

		// The contact is added only after the first start. The outgoing call therefore shows
		// Unknown, while the incoming call to the same number, 555, finds the contact's name and
		// photo.
		Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts")
				.addContact("Ann", false, Files.readAllBytes(Paths.get("src/main/res/drawable/gain_on.png")), "555");
		start("incoming", false);
		assertEquals("Incoming call 555 Ann", text(R.id.statustview) + " " + text(R.id.numtview) + " " + text(R.id.nametview));
		assertNotNull(((ImageView) v(R.id.contact_image)).getDrawable());
		// SDK 11 and above: mute, speaker and bluetooth, no sound button.
		assertTrue(v(R.id.accept_decline_button_space).isShown() && !v(R.id.endcall_button_space).isShown()
				&& v(R.id.mute_button).isShown() && v(R.id.speaker_button).isShown() && v(R.id.bluetooth_button).isShown()
				&& !v(R.id.sound_button_back).isShown());
	}

	@Test
	public void answersDeclinesAndEnds()
	{
		start("incoming", true);
		// Made visible by hand, so the test can see that the taps below hide the quality bar
		// again.
		a.qualityBar.setVisibility(View.VISIBLE);
		tap(R.id.accept_button, R.id.decline_button, R.id.endcall_button);
		// The three taps are expected to give four broadcasts: accept twice, then reject twice.
		assertEquals("[accept, accept, reject, reject]", sent());
		assertFalse(a.qualityBar.isShown());

		String handled = "";
		for (int key : new int[] {KeyEvent.KEYCODE_CALL, KeyEvent.KEYCODE_ENDCALL, KeyEvent.KEYCODE_5,
				KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_VOLUME_UP})
		{
			// Records each onKeyDown result in order. Call, end-call, the digit and delete are
			// consumed; volume-up is not. Only call and end-call send anything.
			handled += a.onKeyDown(key, new KeyEvent(0, key)) + " ";
		}
		assertEquals("true true true true false ", handled);
		assertEquals("[accept, reject]", sent());
	}

	@Test
	public void toggles()
	{
		start("outgoing", false);
		tap(R.id.speaker_button, R.id.sound_button);
		assertEquals("Sound off", ShadowToast.getTextOfLatestToast());
		tap(R.id.mute_button, R.id.mute_button);
		assertEquals("Mute off", ShadowToast.getTextOfLatestToast());
		assertEquals("[start_speaker, stop_sound, start_mute, stop_mute]", sent());

		// Keeps the shadow adapter so the test can set the adapter's enabled state and its profile
		// proxy.
		ShadowBluetoothAdapter adapter = shadowOf(a.bluetoothAdapter);
		tap(R.id.bluetooth_button);
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		// With the adapter off, the bluetooth button asks for it to be enabled. The action and the
		// request code are joined into one string for a single comparison.
		assertEquals("android.bluetooth.adapter.action.REQUEST_ENABLE100", request.intent.getAction() + request.requestCode);
		// Result code 0 (RESULT_CANCELED) declines the request, and the activity answers with
		// stop_bluetooth.
		shadowOf(a).receiveResult(request.intent, 0, null);
		assertEquals("[stop_bluetooth]", sent());

		BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
		// Profile 1 is BluetoothProfile.HEADSET. The shadow headset is offered as that profile's
		// proxy.
		adapter.setProfileProxy(1, headset);
		adapter.setEnabled(true);
		tap(R.id.bluetooth_button);
		// The adapter is on but no headset device is connected, so the button stays unchecked.
		assertFalse(a.bluetoothButton.isChecked());
		// Once a headset device is connected, the next tap turns bluetooth on.
		shadowOf(headset).addConnectedDevice(a.bluetoothAdapter.getRemoteDevice("00:11:22:33:44:55"));
		tap(R.id.bluetooth_button);
		assertEquals("Bluetooth on", ShadowToast.getTextOfLatestToast());
		assertEquals("[start_bluetooth]", sent());

		// Headset service lost: resuming restores it, or turns it off with the adapter.
		for (boolean on : new boolean[] {true, false})
		{
			// Closing the proxy and setting it again models the headset service being lost and
			// coming back. Pause then resume must send start_bluetooth when the adapter is on and
			// stop_bluetooth when it is off.
			a.bluetoothAdapter.closeProfileProxy(1, headset);
			adapter.setProfileProxy(1, headset);
			adapter.setEnabled(on);
			controller.pause().resume();
			assertEquals(on ? "[start_bluetooth]" : "[stop_bluetooth]", sent());
		}
		// The speaker was turned on at the start of the test, so destroying the activity sends
		// stop_speaker.
		controller.destroy();
		assertEquals("[stop_speaker]", sent());
	}

	@Test
	public void dialPad()
	{
		start("outgoing", false);
		tap(R.id.handle);
		// A tap on the handle opens the pad and swaps the handle image; the second tap below
		// closes it.
		assertEquals(R.drawable.handle_open, image(R.id.handle));
		tap(R.id.cp_one, R.id.cp_zero, R.id.cp_star, R.id.cp_hash);
		assertEquals("[send_dtmf=1, send_dtmf=0, send_dtmf=*, send_dtmf=#]", sent());
		assertEquals("10*#", text(R.id.enternumber));
		// The tone types played: each digit maps to its own index, star to 10 and hash to 11.
		assertEquals("[1, 0, 10, 11]", ShadowToneGenerator.getPlayedTones().stream().map(t -> t.type()).collect(java.util.stream.Collectors.toList()).toString());
		tap(R.id.handle);
		assertEquals(R.drawable.handle_closed, image(R.id.handle));
	}

	@Test
	public void gainPanel()
	{
		start("outgoing", false);
		tap(R.id.sound_control_button);
		assertTrue(v(R.id.sound_control_panel).isShown());
		assertEquals(R.drawable.gain_on, image(R.id.sound_control_button));
		SeekBar in = (SeekBar) v(R.id.in_control);
		// Two progress changes in a row; both are broadcast, and each value is sent as progress +
		// 1 (3 gives in_control=4, 4 gives in_control=5).
		in.setProgress(3);
		in.setProgress(4);
		((SeekBar) v(R.id.out_control)).setProgress(2);
		String colours = "";
		for (int id : new int[] {R.id.in_control_1, R.id.in_control_4, R.id.in_control_5, R.id.out_control_1, R.id.out_control_3})
		{
			colours += ((TextView) v(id)).getCurrentTextColor() + " ";
		}
		// Only the label at index progress + 1 takes the other colour: in_control_5 for progress 4
		// and out_control_3 for progress 2.
		assertEquals("-1 -1 -16711936 -1 -16711936 ", colours);
		assertEquals("[in_control=4, in_control=5, out_control=3]", sent());
		tap(R.id.close_button);
		assertFalse(v(R.id.sound_control_panel).isShown());
		assertEquals(R.drawable.gain_off, image(R.id.sound_control_button));
	}

	@Test
	public void dialerReports()
	{
		start("incoming", false);
		report(new Intent().putExtra("from_dialer", "connected"));
		// A connected report switches the status text and starts the timer at 00:00.
		assertEquals("Connected 00:00", text(R.id.statustview) + " " + text(R.id.timertview));
		assertTrue(v(R.id.endcall_button_space).isShown() && a.qualityBar.isShown() && !v(R.id.accept_decline_button_space).isShown());
		// 3.5 seconds of looper time show as 00:03, so the seconds are truncated.
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		assertEquals("00:03", text(R.id.timertview));

		String shown = "";
		for (int loss : new int[] {10, 20, 30, 40, 41})
		{
			// Each reported loss in turn gives the next label: 10 Excellent, 20 Good, 30 Medium,
			// 40 Bad, 41 Poor.
			report(new Intent().putExtra("packet_loss", loss));
			shown += text(R.id.link_quality) + ",";
		}
		assertEquals("Excellent link,Good link,Medium link,Bad link,Poor link,", shown);
		// After the last, poor reading, the quality image's background is the busy presence icon.
		assertEquals(android.R.drawable.presence_busy, shadowOf(a.qualityImage.getBackground()).getCreatedFromResId());

		report(new Intent().putExtra("from_dialer", "ended"));
		assertFalse(a.qualityBar.isShown());
		// An ended report hides the quality bar and finishes the activity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void proximity()
	{
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// The proximity sensor is added before start, so the activity can find it and register for
		// it during setup.
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sensors).addSensor(sensor);
		start("outgoing", false);
		View content = ((ViewGroup) v(android.R.id.content)).getChildAt(0);
		for (float cm : new float[] {0f, 5f})
		{
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {cm}).build());
			// A reading of 0 cm hides the content view; 5 cm shows it again.
			assertEquals(cm == 0f ? View.INVISIBLE : View.VISIBLE, content.getVisibility());
		}
	}
}
