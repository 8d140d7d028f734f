/*
 * Room type converters between MixData and JSON text using Gson; null input, a blank string or any
 * Gson failure yields null instead of an exception.
 */
package app.favorites;

import kotlin.text.StringsKt;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

public final class MixConverter {
    @TypeConverter
    public final String toJson(MixData mix) {
        if (mix == null) {
            return null;
        }
        try {
            return new Gson().toJson(mix);
        } catch (Exception e) {
            return null;
        }
    }

    @TypeConverter
    public final MixData fromJson(String json) {
        if (json == null || StringsKt.isBlank(json)) {
            return null;
        }
        try {
            // MixTypeToken supplies the Type, so Gson builds a MixData from the text.
            return new Gson().fromJson(json, new MixTypeToken().getType());
        } catch (Exception e) {
            return null;
        }
    }
}
