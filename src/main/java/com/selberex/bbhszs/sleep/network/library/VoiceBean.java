package com.selberex.bbhszs.sleep.network.library;

/**
 * Common view of a voice item: icon resource, display name and source type.
 */
public interface VoiceBean {
    int getVoiceBeanIconResId();

    String getVoiceBeanName();

    int getVoiceSourceType();
}
