package com.elvalio.itelmobiledialer.media;

/**
 * The state of the call's voice path, shared by the app; each new call screen resets it to 0.
 */
public final class VoiceState
{
    public static volatile int state = 0;
}
