/*
 * Adds an optional label, count and number to the Bundle that EventParams builds, after whatever
 * the superclass has already put in. Launcher.launchExtras fills one of these through its block,
 * sets the language and then reports it.
 */
package app.params;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;

import app.bootstrap.params.EventParams;
import app.codec.StringDecoder;

public   class   ExtrasBuilder   extends   EventParams   {
    public   @Nullable
    String   label   ;
    public @Nullable  Integer  count;
    public  @Nullable Double num;

    @ NonNull

    public  ExtrasBuilder setLabel (@Nullable String tag) {
        // Returns this so that setter calls can be chained.
        this.label = tag;
        return this;
    }

    @NonNull
    @Override
    public Bundle  toBundle ( ) {
        Bundle     toBundle =  super.toBundle();
        // An empty label is skipped just like a null one, so the Bundle never gets an empty label
        // entry.
        if(!Strings.isNullOrEmpty(  label )){
            toBundle.putString(StringDecoder.decode(new byte[] {}, new byte[] {}),  label);
        }
        // count and num are written only when they are set, so an unset field leaves no entry at
        // all instead of a zero; every key comes from StringDecoder.decode.
        if(this.count!=null){
            toBundle.putInt(    StringDecoder.decode(new byte[] {}, new byte[] {}),   count  );
        }
        if  (     num != null){
            toBundle.putDouble(StringDecoder.decode(new byte[] {}, new byte[] {}), num);
        }
        return   toBundle;
        }
}
