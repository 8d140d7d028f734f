package quarirex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.core.SdkFacade;

import hs.service.binder.BinderHolder;
import hs.service.binder.ServiceCache;
import hs.service.binder.ServiceManager;

import app.codec.StringDecoder;

public class BinderProvider extends ContentProvider {
    public static final String METHOD_GET_BINDER = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_BINDER = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public boolean onCreate() {
        SdkFacade.install(getContext());
        ServiceManager.bound = true;
        return true;
    }

    public static String getAuthority(Context context) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_GET_BINDER.equals(method)) {
            Bundle bundle = new Bundle();
            ServiceCache.LocalBinder localBinder = ServiceCache.getInstance(getContext());
            if (ServiceManager.isBinderSdkSupported()) {
                bundle.putBinder(KEY_BINDER, localBinder);
            } else {
                bundle.putParcelable(KEY_BINDER, new BinderHolder(localBinder));
            }
            return bundle;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
