/*
 * Declares the account interface marked with PartApi: locale and window checks, a nullable current
 * account, login state, the app id, guest registration through a callback, and cookie composition
 * that may throw AuthFailure.
 */
package org.n.account.parts.api;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parts.annotations.PartApi;

@PartApi
public interface AccountPartApi {

    boolean checkLocaleAndUpdate(Resources resources);

    boolean windowIsTranslucent();

    @Nullable
    Account getCurrentAccount();

    boolean isLogined();

    String getAppId();

    void registerGuest(@NonNull RegisterCallback callback) throws ClassNotFoundException;

    String composeCookieWithSession(String cookie) throws AuthFailure;
}
