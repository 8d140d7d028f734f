/*
 * Stores voice records as JSON strings in a preference store and reads them back. Each record sits
 * under a key formed by appending a string to a fixed prefix.
 */
package com.selberex.bbhszs.sleep.data.bean;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import app.codec.StringDecoder;
import app.settings.store2.PreferenceStore;

public final class AppBeansKt {

  public static final String SP_STORY_NAME_KEY_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Returns null when reading or parsing throws. A missing key reads as the empty default, which
     * Gson turns into null.
     */
    public static final SpVoiceBean readSpVoiceBean(String voiceId) {
        try {
            String spStoryName = PreferenceStore.INSTANCE.getString(spStoryNameKey(voiceId), "");
            return new Gson().fromJson(spStoryName, SpVoiceBean.class);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Any failure while building or writing is printed and swallowed, so callers get no sign that
     * saving failed.
     */
    public static final void saveSpVoiceBean(int pos, String name, String url, String duration, String voiceId) {
        try {
            SpVoiceBean spVoiceBean = new SpVoiceBean(pos, name, url, duration, voiceId);
            String jsonStr = new Gson().toJson(spVoiceBean);
            PreferenceStore.INSTANCE.putString(spStoryNameKey(name), jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static final String spStoryNameKey(String voiceId) {
        return Intrinsics.stringPlus(SP_STORY_NAME_KEY_PREFIX, voiceId);
    }
}
