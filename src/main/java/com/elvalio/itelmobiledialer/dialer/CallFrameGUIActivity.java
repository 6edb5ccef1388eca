/*
 * Runs the screen shown during an incoming or outgoing call. It does not place or carry the call
 * itself; it talks to the dialer side through in-process local broadcasts. onCreate reads the
 * direction and number from the launching intent, fills in the contact's name and photo, and
 * chooses which buttons to show based on platform level. Button taps, dial-pad keys and hardware
 * call/end keys become "from_call" or "send_dtmf" messages, and a receiver registered in onCreate
 * takes messages coming back. A proximity listener, a wake lock and window flags manage the
 * screen, and onDestroy undoes the audio changes that are still switched on.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer;
import com.elvalio.itelmobiledialer.media.LinkQualityMonitor;
import com.elvalio.itelmobiledialer.media.MediaState;
import com.elvalio.itelmobiledialer.media.VoiceState;
import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.DtmfPlayer;
import com.elvalio.mobiledialer.monster.monster.R;

/**
 * Also acts as the proximity SensorEventListener that onCreate registers. The static helpers take
 * the activity as an explicit argument and work through its package-visible fields and methods.
 */
public class CallFrameGUIActivity extends Activity implements SensorEventListener
{
    int pendingCount = 0;

    private ViewGroup soundControlPanel;
    private ImageView soundControlIcon;
    private SeekBar inControlBar;
    private SeekBar outControlBar;
    /**
     * Tracks whether onClick last showed the gain panel. The sound-control button and the close
     * button both flip it, so the icon and the panel stay in step with it.
     */
    private boolean soundControlVisible = false;
    /**
     * Resource entry names of the level labels that are currently green, in the form
     * "in_control_N" or "out_control_N". highlightSeekLabel writes them and
     * clearSeekLabelHighlight reads them to turn the previous label back to white.
     */
    String inControlId = "in_control_1";
    String outControlId = "out_control_1";

    private MultiDirectionSlidingDrawer dialpadDrawer;

    TextView qualityText;
    ImageView qualityImage;
    private LinearLayout endCallButtonSpace;
    private LinearLayout acceptDeclineButtonSpace;
    private TextView numberText;
    private TextView enterNumberText;
    private TextView nameText;
    private ImageView contactImage;
    PowerManager.WakeLock wl;
    int stateCount = 0;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    LinearLayout qualityBar;
    TextView statusText;
    TextView timerText;

    private ToggleButton muteButton;
    ToggleButton bluetoothButton;
    private ToggleButton speakerButton;
    private ToggleButton soundButton;

    private LinearLayout muteButtonBack;
    private LinearLayout bluetoothButtonBack;
    private LinearLayout speakerButtonBack;
    private LinearLayout soundButtonBack;

    int lastState = 0;
    DtmfPlayer dtmfPlayer;

    private BluetoothProfile.ServiceListener profileListener;
    ImageView handleImage;

    BluetoothHeadset headset;
    /**
     * Set by markBluetoothRestorePending and acted on only once, by the next onResume, which
     * always clears it.
     */
    boolean pendingBluetoothRestore  = false;

    BluetoothAdapter bluetoothAdapter = null;
    private final boolean disabled = false;
    private BluetoothDevice bluetoothDevice = null;
    private int mode = 1;
    private int previousVolumeStream;
    /**
     * Static, so its value outlives this activity instance, and volatile, so reads on other
     * threads see the latest write. Only onSpeakerToggled writes it.
     */
    public static volatile boolean speakerOn = false;

    /**
     * Hides the bar at once, then posts HideQualityBarTask to handler so that task runs after the
     * current main-thread message. It needs handler, so it works only after onCreate has created
     * it.
     */
    final void hideQualityBar()
    {
        qualityBar.setVisibility(View.INVISIBLE);
        handler.post(new HideQualityBarTask(this));
    }

    /**
     * Picks the stored in or out label name from the bar's id; any bar other than in_control
     * counts as the out bar. The view id is resolved at runtime with getIdentifier. Call this
     * before highlightSeekLabel: highlighting overwrites the stored name, so clearing afterwards
     * would whiten the new label and leave the old one green.
     */
    static void clearSeekLabelHighlight(CallFrameGUIActivity activity, SeekBar bar)
    {
        String labelId;
        if (bar.getId() == R.id.in_control)
        {
            labelId = activity.inControlId;
        }
        else
        {
            labelId = activity.outControlId;
        }
        // The stored id starts as level 1, so the first clear acts on the level-1 label.
        if (labelId != null)
        {
            ((TextView) activity.findViewById(activity.getResources()
                    .getIdentifier(labelId, "id", activity.getPackageName()))).setTextColor(Color.WHITE);
        }
    }

    /**
     * Builds the label name from level and stores it before colouring the label. For example, the
     * out bar at level 4 gives "out_control_4". The level must name an existing label; otherwise
     * getIdentifier yields 0, findViewById returns null, and setTextColor throws.
     */
    static void highlightSeekLabel(CallFrameGUIActivity activity, SeekBar bar, int level)
    {
        String labelId;
        if (bar.getId() == R.id.in_control)
        {
            labelId = "in_control_" + level;
            activity.inControlId = labelId;
        }
        else
        {
            labelId = "out_control_" + level;
            activity.outControlId = labelId;
        }
        ((TextView) activity.findViewById(activity.getResources().getIdentifier(labelId, "id", activity.getPackageName())))
                .setTextColor(Color.GREEN);
    }

    /**
     * Shows a toast, then sends "start_mute" when checked or "stop_mute" when unchecked. The
     * dialer does the actual muting.
     */
    static void onMuteToggled(CallFrameGUIActivity activity, boolean checked)
    {
        if (checked)
        {
            Toast.makeText(activity, activity.getString(R.string.mute_on), 3000).show();
            activity.sendToDialer("from_call", "start_mute");
        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.mute_off), 3000).show();
            activity.sendToDialer("from_call", "stop_mute");
        }
    }

    /**
     * Each call sends one intent with a single extra through LocalBroadcastManager, so it reaches
     * only receivers in this process. The key is "from_call" for control commands and "send_dtmf"
     * for dial-pad digits.
     */
    final void sendToDialer(String key, String val)
    {
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra(key, val);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Enabling takes one of three paths. If the adapter is off, it asks the user to turn it on
     * with request code 100, and onActivityResult then calls back here. On Honeycomb and later
     * with the adapter on, it opens a headset profile proxy. On older releases it sends
     * "start_bluetooth" straight away. Disabling always sends "stop_bluetooth", whatever the
     * platform level.
     */
    final void toggleBluetooth(boolean enabled)
    {
        if (enabled)
        {
            if (!bluetoothAdapter.isEnabled())
            {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The request code must match the check in onActivityResult, which retries or
                // reverts the button.
                startActivityForResult(enableIntent, 100);
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    profileListener = new BluetoothConnectListener(this);
                    // The proxy arrives asynchronously through the listener, so nothing is sent to
                    // the dialer here.
                    bluetoothAdapter.getProfileProxy(this, profileListener, BluetoothProfile.HEADSET);

                }
                else
                {
                    // With no profile-proxy API on these releases, the button is trusted as is and
                    // the dialer is told at once.
                    Toast.makeText(this, getString(R.string.bluetooth_on), 3000).show();
                    sendToDialer("from_call", "start_bluetooth");
                }
            }
        }
        else
        {
            Toast.makeText(this, getString(R.string.bluetooth_off), Toast.LENGTH_SHORT).show();
            sendToDialer("from_call", "stop_bluetooth");
        }
    }

    /**
     * Only notifies the dialer. Changing the buttons for a live call is done separately, through
     * switchToOutgoingLayout.
     */
    private void acceptCall()
    {
        sendToDialer("from_call", "accept");
    }

    /**
     * Reads the monitor's quality figure and then resets the monitor, so each call reports only
     * what happened since the previous call. Each bracket includes its lower bound: 92 gives
     * excellent with the online icon, 80 gives good, 75 gives medium with the away icon, 60 gives
     * bad, and 59 or less gives poor with the busy icon.
     */
    static void updateLinkQuality(CallFrameGUIActivity activity)
    {
        int quality = LinkQualityMonitor.getQuality();
        LinkQualityMonitor.reset();
        Log.i("CallFrameGUI", "quality is " + quality);
        if (quality >= 90)
        {
            activity.qualityText.setText(activity.getString(R.string.quality_excellent));
            activity.qualityImage.setBackgroundResource(android.R.drawable.presence_online);
        }
        else if (quality >= 80)
        {
            activity.qualityText.setText(activity.getString(R.string.quality_good));
            activity.qualityImage.setBackgroundResource(android.R.drawable.presence_online);
        }
        else if (quality >= 70)
        {
            activity.qualityText.setText(activity.getString(R.string.quality_medium));
            activity.qualityImage.setBackgroundResource(android.R.drawable.presence_away);
        }
        else if (quality >= 60)
        {
            activity.qualityText.setText(activity.getString(R.string.quality_bad));
            activity.qualityImage.setBackgroundResource(android.R.drawable.presence_away);
        }
        else
        {
            activity.qualityText.setText(activity.getString(R.string.quality_poor));
            activity.qualityImage.setBackgroundResource(android.R.drawable.presence_busy);
        }
    }

    /**
     * Hides the quality bar along with sending "reject", because the same path ends an active call
     * through the end-call button.
     */
    private void rejectCall()
    {
        sendToDialer("from_call", "reject");
        hideQualityBar();
    }

    /**
     * The static flag is updated after the broadcast, on both branches, so it follows the button
     * state.
     */
    static void onSpeakerToggled(CallFrameGUIActivity activity, boolean checked)
    {
        if (checked)
        {
            Toast.makeText(activity, activity.getString(R.string.speaker_on), 3000).show();
            activity.sendToDialer("from_call", "start_speaker");
            speakerOn = true;
        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.speaker_off), 3000).show();
            activity.sendToDialer("from_call", "stop_speaker");
            speakerOn = false;
        }
    }

    /**
     * Sends the volume keys to the in-call stream instead of the ringer, and swaps the
     * accept/decline pair for the single end-call button. onCreate uses it for outgoing calls.
     */
    final void switchToOutgoingLayout()
    {
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        findViewById(R.id.accept_decline_button_space).setVisibility(View.INVISIBLE);
        findViewById(R.id.endcall_button_space).setVisibility(View.VISIBLE);
    }

    /**
     * The logic is inverted compared with the other toggles: checked means sound is off, so a
     * checked button sends "stop_sound".
     */
    static void onSoundToggled(CallFrameGUIActivity activity, boolean checked)
    {
        if (checked)
        {
            Toast.makeText(activity, activity.getString(R.string.sound_off), 3000).show();
            activity.sendToDialer("from_call", "stop_sound");
        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.sound_on), 3000).show();
            activity.sendToDialer("from_call", "start_sound");
        }
    }

    /**
     * Only raises the flag; the profile reconnect itself happens in onResume, once the activity is
     * in front again.
     */
    static void markBluetoothRestorePending(CallFrameGUIActivity activity)
    {
        activity.pendingBluetoothRestore = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    /**
     * Code 100 comes from toggleBluetooth's enable request. On RESULT_OK it retries
     * toggleBluetooth(true), which can now go on to the profile path. If the user refused, the
     * button is unchecked so it does not show Bluetooth as on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100)
        {
            if (resultCode == RESULT_OK)
            {
                toggleBluetooth(true);
            }
            else
            {
                bluetoothButton.setChecked(false);
            }
        }
    }

    /**
     * The sound-control and close cases share one branch that toggles the gain panel. Each
     * dial-pad key does three things: sends the digit to the dialer as a "send_dtmf" extra,
     * appends it to the on-screen entry, and plays a local tone.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.sound_control_button:
            case R.id.close_button:
                if (!soundControlVisible)
                {
                    soundControlIcon.setImageResource(R.drawable.gain_on);
                    soundControlPanel.setVisibility(View.VISIBLE);
                }
                else
                {
                    soundControlIcon.setImageResource(R.drawable.gain_off);
                    soundControlPanel.setVisibility(View.GONE);
                }
                soundControlVisible = !soundControlVisible;
                break;

            case R.id.endcall_button:
                rejectCall();
                break;

            case R.id.accept_button:
                acceptCall();
                break;

            case R.id.decline_button:
                rejectCall();
                break;

            case R.id.cp_one:
                sendToDialer("send_dtmf", "1");
                enterNumberText.setText(enterNumberText.getText().toString() + "1");
                // Tone indices for DtmfPlayer follow the digit itself: 0 to 9 for the digit keys,
                // 10 for star and 11 for hash.
                dtmfPlayer.play(1);
                break;

            case R.id.cp_two:
                sendToDialer("send_dtmf", "2");
                enterNumberText.setText(enterNumberText.getText().toString() + "2");
                dtmfPlayer.play(2);
                break;

            case R.id.cp_three:
                sendToDialer("send_dtmf", "3");
                enterNumberText.setText(enterNumberText.getText().toString() + "3");
                dtmfPlayer.play(3);
                break;

            case R.id.cp_four:
                sendToDialer("send_dtmf", "4");
                enterNumberText.setText(enterNumberText.getText().toString() + "4");
                dtmfPlayer.play(4);
                break;

            case R.id.cp_five:
                sendToDialer("send_dtmf", "5");
                enterNumberText.setText(enterNumberText.getText().toString() + "5");
                dtmfPlayer.play(5);
                break;

            case R.id.cp_six:
                sendToDialer("send_dtmf", "6");
                enterNumberText.setText(enterNumberText.getText().toString() + "6");
                dtmfPlayer.play(6);
                break;

            case R.id.cp_seven:
                sendToDialer("send_dtmf", "7");
                enterNumberText.setText(enterNumberText.getText().toString() + "7");
                dtmfPlayer.play(7);
                break;

            case R.id.cp_eight:
                sendToDialer("send_dtmf", "8");
                enterNumberText.setText(enterNumberText.getText().toString() + "8");
                dtmfPlayer.play(8);
                break;

            case R.id.cp_nine:
                sendToDialer("send_dtmf", "9");
                enterNumberText.setText(enterNumberText.getText().toString() + "9");
                dtmfPlayer.play(9);
                break;

            case R.id.cp_star:
                sendToDialer("send_dtmf", "*");
                enterNumberText.setText(enterNumberText.getText().toString() + "*");
                // Star uses tone index 10, since it has no digit value.
                dtmfPlayer.play(10);
                break;

            case R.id.cp_zero:
                sendToDialer("send_dtmf", "0");
                enterNumberText.setText(enterNumberText.getText().toString() + "0");
                dtmfPlayer.play(0);
                break;

            case R.id.cp_hash:
                sendToDialer("send_dtmf", "#");
                enterNumberText.setText(enterNumberText.getText().toString() + "#");
                // Hash uses tone index 11.
                dtmfPlayer.play(11);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Resets the shared voice and media state to 0 for the new call, before any listener or
        // receiver can change it.
        VoiceState.state = 0;
        MediaState.state = 0;
        // Captured before any setVolumeControlStream call in this method, so onDestroy can put
        // back the stream that was active before the call screen opened.
        previousVolumeStream = getVolumeControlStream();

        setContentView(R.layout.callframe);

        // Must exist before the sensor registration below and before anything calls
        // hideQualityBar.
        handler = new Handler();

        qualityBar = (LinearLayout) findViewById(R.id.quality_bar);
        qualityBar.setVisibility(View.INVISIBLE);

        qualityText = (TextView) findViewById(R.id.link_quality);
        qualityImage = (ImageView) findViewById(R.id.link_quality_image);
        soundControlIcon = (ImageView) findViewById(R.id.sound_control_button);
        soundControlPanel = (LinearLayout) findViewById(R.id.sound_control_panel);
        dialpadDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.dialpad_drawer);
        handleImage = (ImageView) findViewById(R.id.handle);
        dialpadDrawer.setOnDrawerOpenListener(new DialpadOpenListener(this));
        dialpadDrawer.setOnDrawerCloseListener(new DialpadCloseListener(this));
        endCallButtonSpace = (LinearLayout) findViewById(R.id.endcall_button_space);
        acceptDeclineButtonSpace = (LinearLayout) findViewById(R.id.accept_decline_button_space);
        statusText = (TextView) findViewById(R.id.statustview);
        timerText = (TextView) findViewById(R.id.timertview);
        numberText = (TextView) findViewById(R.id.numtview);
        nameText = (TextView) findViewById(R.id.nametview);
        enterNumberText = (TextView) findViewById(R.id.enternumber);
        contactImage = (ImageView) findViewById(R.id.contact_image);

        muteButton = (ToggleButton) findViewById(R.id.mute_button);
        muteButton.setOnCheckedChangeListener(new MuteToggleListener(this));
        bluetoothButton = (ToggleButton) findViewById(R.id.bluetooth_button);
        bluetoothButton.setOnCheckedChangeListener(new BluetoothToggleListener(this));
        speakerButton = (ToggleButton) findViewById(R.id.speaker_button);
        speakerButton.setOnCheckedChangeListener(new SpeakerToggleListener(this));
        soundButton = (ToggleButton) findViewById(R.id.sound_button);
        soundButton.setOnCheckedChangeListener(new SoundToggleListener(this));

        muteButtonBack = (LinearLayout) findViewById(R.id.mute_button_back);
        bluetoothButtonBack = (LinearLayout) findViewById(R.id.bluetooth_button_back);
        speakerButtonBack = (LinearLayout) findViewById(R.id.speaker_button_back);
        soundButtonBack = (LinearLayout) findViewById(R.id.sound_button_back);

        inControlBar = (SeekBar) findViewById(R.id.in_control);
        inControlBar.setOnSeekBarChangeListener(new InControlSeekListener(this));
        outControlBar = (SeekBar) findViewById(R.id.out_control);
        outControlBar.setOnSeekBarChangeListener(new OutControlSeekListener(this));

        // Button sets by platform level: below Gingerbread only mute and sound show; from
        // Gingerbread up to Honeycomb, mute and Bluetooth; from Honeycomb on, mute, speaker and
        // Bluetooth. Each toggle's background is set to match the toggle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            muteButtonBack.setVisibility(View.VISIBLE);
            soundButtonBack.setVisibility(View.VISIBLE);
            speakerButtonBack.setVisibility(View.GONE);
            bluetoothButtonBack.setVisibility(View.GONE);

            muteButton.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.VISIBLE);
            speakerButton.setVisibility(View.GONE);
            bluetoothButton.setVisibility(View.GONE);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            muteButton.setVisibility(View.VISIBLE);
            speakerButton.setVisibility(View.GONE);
            bluetoothButton.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.GONE);

            muteButtonBack.setVisibility(View.VISIBLE);
            speakerButtonBack.setVisibility(View.GONE);
            bluetoothButtonBack.setVisibility(View.VISIBLE);
            soundButtonBack.setVisibility(View.GONE);
        }
        else
        {
            muteButton.setVisibility(View.VISIBLE);
            speakerButton.setVisibility(View.VISIBLE);
            bluetoothButton.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.GONE);

            muteButtonBack.setVisibility(View.VISIBLE);
            speakerButtonBack.setVisibility(View.VISIBLE);
            bluetoothButtonBack.setVisibility(View.VISIBLE);
            soundButtonBack.setVisibility(View.GONE);
        }

        dtmfPlayer = new DtmfPlayer();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Starts with the accept/decline pair showing. The "outgoing" branch below replaces it.
        acceptDeclineButtonSpace.setVisibility(View.VISIBLE);
        endCallButtonSpace.setVisibility(View.GONE);

        LocalBroadcastManager.getInstance(this).registerReceiver(dialerReceiver,
                new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));

        // Expected values are "incoming" and "outgoing". Any other value, or no extra, leaves the
        // accept/decline layout and the status text as they are.
        String data = getIntent().getStringExtra("from_dialer");
        if (data != null)
        {
            if (data.compareTo("incoming") == 0)
            {
                statusText.setText(getString(R.string.incoming_call));
                // While ringing, the volume keys control the ringer stream.
                setVolumeControlStream(AudioManager.STREAM_RING);
                findViewById(R.id.endcall_button_space).setVisibility(View.INVISIBLE);
                findViewById(R.id.accept_decline_button_space).setVisibility(View.VISIBLE);
            }
            else if (data.compareTo("outgoing") == 0)
            {
                statusText.setText(getString(R.string.calling));
                switchToOutgoingLayout();
            }
        }

        String number = getIntent().getStringExtra("number");
        numberText.setText(number);
        String contactName = ContactLookup.getContactName(this, number);
        // If the lookup finds no name, the screen shows the "unknown" string instead of a blank.
        if (contactName == null)
        {
            contactName = getString(R.string.unknown);
        }
        nameText.setText(contactName);

        // Prefers a loaded bitmap. If there is none, it falls back to the photo URI, and the view
        // loads the image itself.
        Bitmap bm = ContactLookup.getContactPhoto(this, number);
        if (bm == null)
        {
            Uri contactPhotoUri = ContactLookup.getPhotoUri(this, number);
            contactImage.setImageURI(contactPhotoUri);
        }
        else
        {
            contactImage.setImageBitmap(bm);
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // If creating the wake lock throws, the exception is swallowed and wl stays null; acquire
        // here and release in onDestroy both check for null.
        try
        {
            wl = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                                          | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MobileDialer");
        }
        catch (Exception exception)
        {
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // When launched from the answer dialogue, the call is accepted straight away, without a
        // tap on this screen.
        if (getIntent().getBooleanExtra("fromDialogue", false))
        {
            acceptCall();
        }
        // Passing handler makes sensor events arrive on the main thread, where onSensorChanged can
        // safely change views.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
        if (wl != null)
        {
            wl.acquire();
        }

        // These flags let the call screen appear over the lock screen, turn the display on and
        // keep it on. The userActivity call below then resets the device's idle timer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((PowerManager) getSystemService(POWER_SERVICE)).userActivity(SystemClock.uptimeMillis(), true);
    }

    /**
     * Puts back the volume stream saved in onCreate and stops listening to the dialer. For each of
     * the speaker, mute and Bluetooth toggles still checked, it sends the matching stop command so
     * those modes are switched off when the screen closes. Last, it unregisters the sensor and
     * releases the wake lock only if it is held, since releasing a lock that is not held throws.
     */
    protected void onDestroy()
    {
        setVolumeControlStream(previousVolumeStream);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialerReceiver);

        if (speakerButton.isChecked())
        {
            sendToDialer("from_call", "stop_speaker");
        }
        if (muteButton.isChecked())
        {
            sendToDialer("from_call", "stop_mute");
        }
        if (bluetoothButton.isChecked())
        {
            sendToDialer("from_call", "stop_bluetooth");
        }

        sensorManager.unregisterListener(this);
        if (wl != null && wl.isHeld())
        {
            wl.release();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The key character map turns hardware key codes into dial characters, so keyboards that
        // type digits through other codes are also caught.
        KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(event.getDeviceId());
        char keyChar = keyCharacterMap.getNumber(keyCode);

        // Returning true for these keys marks them handled, so they don't reach the default key
        // handling.
        if ((keyChar >= '0' && keyChar <= '9') || keyChar == '#' || keyChar == '*' || keyCode == KeyEvent.KEYCODE_DEL)
        {
            // Dial pad keys are consumed without further action
        }
        else if (keyCode == KeyEvent.KEYCODE_CALL)
        {
            // The hardware call key answers, and the end key rejects or hangs up, the same as the
            // on-screen buttons.
            acceptCall();
        }
        else if (keyCode == KeyEvent.KEYCODE_ENDCALL)
        {
            rejectCall();
        }
        else
        {
            // Any other key, including volume, is reported as not handled so the framework
            // processes it.
            return false;
        }
        return true;
    }

    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Reports the resume to ActivityTracker, then acts on a pending Bluetooth restore. On
     * Honeycomb or later with the adapter on, it reconnects the headset proxy through
     * BluetoothReconnectListener. If the adapter is off, it unchecks the button. With the flag
     * set, the adapter on and a release before Honeycomb, nothing happens. The flag is then
     * cleared in every case.
     */
    protected void onResume()
    {
        super.onResume();
        ActivityTracker.activityResumed();
        if (pendingBluetoothRestore && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && bluetoothAdapter.isEnabled())
        {
            profileListener = new BluetoothReconnectListener(this);
            bluetoothAdapter.getProfileProxy(this, profileListener, BluetoothProfile.HEADSET);
        }
        else if (pendingBluetoothRestore && !bluetoothAdapter.isEnabled())
        {
            bluetoothButton.setChecked(false);
        }
        pendingBluetoothRestore = false;
    }

    /**
     * Hides the call screen content while the proximity sensor reports the phone is held close.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        Window w = getWindow();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        View decorView = w.getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        View innerView = contentView.getChildAt(0);
        // A reading above zero is treated as far, and zero as near, which makes the screen content
        // invisible and full screen. The copied layout parameters only take effect once they are
        // written back through setAttributes.
        if (event.values[0] > 0.0)
        {
            windowParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            innerView.setVisibility(View.VISIBLE);
        }
        else
        {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            innerView.setVisibility(View.INVISIBLE);
        }
        w.setAttributes(windowParams);
    }

    /**
     * Created when the activity is constructed, before onCreate, so the same instance is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver dialerReceiver = new DialerBroadcastReceiver(this);

    /**
     * Stays null until onCreate assigns it. hideQualityBar and the proximity listener both rely on
     * it.
     */
    private Handler handler;
}
