package com.elvalio.itelmobiledialer.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays a dial pad key's tone. The indexes 0 to 9, 10 (star) and 11 (hash) are ToneGenerator's
 * TONE_DTMF_0 to TONE_DTMF_9, TONE_DTMF_S and TONE_DTMF_P.
 */
public final class DtmfPlayer
{
    private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);

    public void play(int tone)
    {
        toneGenerator.startTone(tone, 150);
    }
}
