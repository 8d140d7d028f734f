/*
 * Wraps one IBinder as a Parcelable so it can travel in a Bundle as a parcelable. writeToParcel
 * writes it as a strong binder and CREATOR reads it back the same way, so the receiver gets a
 * reference to the same binder object.
 */
package hs.service.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Carries a binder in a Bundle where Bundle.putBinder is not available. */
public final class BinderHolder implements Parcelable {

    public final IBinder binder;

    public BinderHolder(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    public static final Creator<BinderHolder> CREATOR = new Creator<BinderHolder>() {
        @Override
        public BinderHolder createFromParcel(Parcel source) {
            return new BinderHolder(source.readStrongBinder());
        }

        @Override
        public BinderHolder[] newArray(int size) {
            return new BinderHolder[size];
        }
    };
}
