package com.norvirex.streaming.service;

import android.content.ComponentName;
import android.content.Intent;

/** Intents that reach the services of the companion streaming app. */
public final class ServiceIntentBuilder {

    public static final String STREAMING_PACKAGE = "com.norvirex.streaming";
    public static final String ACTION_BIND_AUDIO_PLAYER = "com.norvirex.streaming.action.BIND_AUDIO_PLAYER";

    private ServiceIntentBuilder() {
    }

    /** Explicit bind intent of the streaming app's audio player service. */
    public static Intent buildAudioPlayerBindIntent() {
        Intent intent = new Intent(ACTION_BIND_AUDIO_PLAYER);
        intent.setComponent(new ComponentName(STREAMING_PACKAGE, "com.norvirex.streaming.service.AudioPlayerService"));
        return intent;
    }
}
