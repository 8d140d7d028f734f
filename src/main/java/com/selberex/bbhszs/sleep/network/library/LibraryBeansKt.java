/*
 * Maps a sub-type id to a VoiceTemplateData holding a decoded id string, a localized title read
 * through ResProvider, and a drawable. Six ids have their own entry. Every other input, including
 * a string whose hash matches one of the listed cases, gets one fallback entry built from
 * R.string.fc and R.drawable.nk. The id strings are decoded again by StringDecoder on each call
 * rather than cached.
 */
package com.selberex.bbhszs.sleep.network.library;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;
import app.common.res.ResProvider;

public final class LibraryBeansKt {

    public static final VoiceTemplateData getVoiceTemplateDataBySecondType(String subTypeId) {
        // Switching on hashCode narrows the candidates cheaply before any string comparison. A
        // null subTypeId throws NullPointerException here.
        switch (subTypeId.hashCode()) {
            // A matching hash does not prove the strings are equal, so each case confirms with
            // equals and returns the fallback when the check fails.
            case 50:
                if (subTypeId.equals(StringDecoder.decode(new byte[]{1}, new byte[]{51, 104}))) {
                    return new VoiceTemplateData(StringDecoder.decode(new byte[]{8}, new byte[]{}), ResProvider.getResString$default(R.string.fd, null, 1, null), R.drawable.nl);
                }
                return new VoiceTemplateData(StringDecoder.decode(new byte[]{-99}, new byte[]{-84, 100}), ResProvider.getResString$default(R.string.fc, null, 1, null), R.drawable.nk);
            case 53:
                if (subTypeId.equals(StringDecoder.decode(new byte[]{-84}, new byte[]{-103, 69}))) {
                    return new VoiceTemplateData(StringDecoder.decode(new byte[]{49}, new byte[]{4, 10}), ResProvider.getResString$default(R.string.gt, null, 1, null), R.drawable.nm);
                }
                return new VoiceTemplateData(StringDecoder.decode(new byte[]{-99}, new byte[]{-84, 100}), ResProvider.getResString$default(R.string.fc, null, 1, null), R.drawable.nk);
            case 55:
                if (subTypeId.equals(StringDecoder.decode(new byte[]{29}, new byte[]{}))) {
                    return new VoiceTemplateData(StringDecoder.decode(new byte[]{63}, new byte[]{}), ResProvider.getResString$default(R.string.o8, null, 1, null), R.drawable.ns);
                }
                return new VoiceTemplateData(StringDecoder.decode(new byte[]{-99}, new byte[]{-84, 100}), ResProvider.getResString$default(R.string.fc, null, 1, null), R.drawable.nk);
            case 56:
                if (subTypeId.equals(StringDecoder.decode(new byte[]{-31}, new byte[]{-39, 5}))) {
                    return new VoiceTemplateData(StringDecoder.decode(new byte[]{33}, new byte[]{}), ResProvider.getResString$default(R.string.b9, null, 1, null), R.drawable.ni);
                }
                return new VoiceTemplateData(StringDecoder.decode(new byte[]{-99}, new byte[]{-84, 100}), ResProvider.getResString$default(R.string.fc, null, 1, null), R.drawable.nk);
            case 57:
                if (subTypeId.equals(StringDecoder.decode(new byte[]{0}, new byte[]{57, 106}))) {
                    return new VoiceTemplateData(StringDecoder.decode(new byte[]{11}, new byte[]{50, 80}), ResProvider.getResString$default(R.string.hi, null, 1, null), R.drawable.nn);
                }
                return new VoiceTemplateData(StringDecoder.decode(new byte[]{-99}, new byte[]{-84, 100}), ResProvider.getResString$default(R.string.fc, null, 1, null), R.drawable.nk);
            // Any hash not listed above lands here and is compared with the sixth id; all other
            // values get the fallback entry.
            default:
                if (subTypeId.equals(StringDecoder.decode(new byte[]{-63, 27}, new byte[]{-16, 43}))) {
                    return new VoiceTemplateData(StringDecoder.decode(new byte[]{-84, 74}, new byte[]{-99, 122}), ResProvider.getResString$default(R.string.lr, null, 1, null), R.drawable.np);
                }
                return new VoiceTemplateData(StringDecoder.decode(new byte[]{-99}, new byte[]{-84, 100}), ResProvider.getResString$default(R.string.fc, null, 1, null), R.drawable.nk);
        }
    }
}
