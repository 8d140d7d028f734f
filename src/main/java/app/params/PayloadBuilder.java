/*
 * Extends the Bundle from LoginRequest with an optional payload string, which
 * Launcher.launchPayload fills through its block before reporting.
 */
package app.params;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;

import app.bootstrap.params.LoginRequest;
import app.codec.StringDecoder;

public class PayloadBuilder extends LoginRequest {

    public  @Nullable String payload;

    @Override
    @NonNull
    public  Bundle toBundle( ){
        Bundle toBundle =super.toBundle( );
     // Null and empty payloads are both left out of the Bundle; the key comes from
     // StringDecoder.decode.
     if(!Strings.isNullOrEmpty(this.payload    ))
        toBundle.putString(StringDecoder.decode(new byte[] {}, new byte[] {}),payload);
        return   toBundle;
    }
}
