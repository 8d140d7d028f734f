/*
 * TypeToken subclass giving Gson the MixData type that MixConverter.fromJson passes in.
 */
package app.favorites;

import com.google.gson.reflect.TypeToken;

public final class MixTypeToken extends TypeToken<MixData> {
}
