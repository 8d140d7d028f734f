/*
 * Static client for a key-value preference store that is reached by name through ServiceManager.
 * Reads call getService once and, if there is no service or it throws RemoteException or
 * SecurityException, fall back to SharedPreferences from PrefsProvider. Writes use
 * getServiceChecked and return false instead of writing locally. registerBinderFactory lets
 * ServiceManager map the service name to the lazily built in-process PrefsService. getAll2 reads
 * the file directly once a PrefsService exists in this process; otherwise it receives the whole
 * file as a marshalled Bundle inside a CursorWindow.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.codec.StringDecoder;
import hs.service.binder.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PrefsClient {

	public static PrefsService cachedService;
	/**
	 * Answers only the one service name and returns null for any other.
	 */
	public static final ServiceManager.BinderLookup binderFactory=new ServiceManager.BinderLookup() {
		@Override
		public IBinder findBinder(Context context, String s) {
			if(StringDecoder.decode(new byte[]{},new byte[]{}).equals(s)){
				return PrefsClient.getLocalService(context);
			}
			return null;
		}
	};

	/**
	 * 注册BinderFactory
	 * @param context
	 */
	public static void registerBinderFactory(Context context){
		// Adds binderFactory to ServiceManager's lookups, which maps the service name to
		// getLocalService.
		ServiceManager.addLookup(binderFactory);
	}

	public static final PrefsService getInstance(Context paramContext) {
		// The outer check skips the lock once the singleton exists. The inner check stops two
		// racing threads from each building a PrefsService.
		if (cachedService == null)
			synchronized (PrefsClient.class) {
				if (cachedService == null){
					// Keeps the application context rather than a possibly short-lived one, and
					// falls back to the given context if getApplicationContext returns null.
					Context appContext=paramContext.getApplicationContext();
					if(appContext==null){
						appContext=paramContext;
					}
					cachedService = new PrefsService(appContext);
				}
			}
		return cachedService;
	}


	public static PrefsService getLocalService(Context context){
		return getInstance(context);
	}

	public static KeyValueStore getService(Context context){
		IInterface service=ServiceManager.getInterface(context, StringDecoder.decode(new byte[]{},new byte[]{}), new ServiceManager.BinderCaster() {
			@Override
			public IInterface asInterface(IBinder iBinder) {
				return KeyValueStore.Stub.asInterface(iBinder);
			}
		});
		if(service!=null){
			return (KeyValueStore)service;
		}
		return null;
	}
	public static KeyValueStore getServiceChecked(Context context){
		KeyValueStore service=getService(context);
		// Looks up once more; null after both attempts makes the put methods return false.
		if(service==null){
			// retry the lookup once
			service=getService(context);
		}
		return service;
	}
	public static String getString7(Context context, String uri, String key, String val){
		try{
			KeyValueStore svc=getService(context);
			if(svc!=null){
				return svc.getString(uri,key,val);
			}
		}catch (RemoteException | SecurityException e){
		}
		// Reached when the service is missing or failed, so the caller still gets the stored value
		// or val.
		SharedPreferences sp = PrefsProvider.getPreferences(context, uri);
		return sp.getString(key, val);
	}

	public static boolean putString(Context context, String uri, String key, String val){
		try{
			KeyValueStore svc=getServiceChecked(context);
			if(svc!=null){
				svc.putString(uri,key,val);
				// True means only that the call reached the service. No service or a
				// RemoteException gives false with no local write, and SecurityException is not
				// caught here, unlike in the getters.
				return true;
			}
		}catch (RemoteException re){
		}
		return false;
	}

	public static boolean getBoolean5(Context context, String uri, String key, boolean def){

		try{
			KeyValueStore svc=getService(context);
			if(svc!=null){
				return svc.getBoolean(uri,key,def);
			}
		}catch (RemoteException | SecurityException e){
		}

		SharedPreferences sp = PrefsProvider.getPreferences(context, uri);
		return sp.getBoolean(key, def);
	}

	public static boolean putBoolean(Context context, String uri, String key, boolean val){
		try{
			KeyValueStore svc=getServiceChecked(context);
			if(svc!=null){
				svc.putBoolean(uri,key,val);
				return true;
			}
		}catch (RemoteException re){
		}
		return false;
	}

	public static int getInt5(Context context, String uri, String key, int def){
		try{
			KeyValueStore svc=getService(context);
			if(svc!=null){
				return svc.getInt(uri,key,def);
			}
		}catch (RemoteException | SecurityException e){
		}
		SharedPreferences sp = PrefsProvider.getPreferences(context, uri);
		return sp.getInt(key, def);
	}

	public static boolean putInt(Context context, String uri, String key, int val){
		try{
			KeyValueStore svc=getServiceChecked(context);
			if(svc!=null){
				svc.putInt(uri,key,val);
				return true;
			}
		}catch (RemoteException re){
		}
		return false;
	}

	public static long getLong6(Context context, String uri, String key, long def){
		try{
			KeyValueStore svc=getService(context);
			if(svc!=null){
				return svc.getLong(uri,key,def);
			}
		}catch (RemoteException | SecurityException e){
		}
		SharedPreferences sp = PrefsProvider.getPreferences(context, uri);
		return sp.getLong(key, def);
	}

	@Deprecated
	public static void putIntLegacy(Context context,String filename,String key,int value){
		putInt(context,filename,key,value);
	}
	@Deprecated
	public static void putBooleanLegacy(Context context,String filename,String key,boolean value){
		putBoolean(context,filename,key,value);
	}
	@Deprecated
	public static void putStringSetLegacy(Context context,String tag,String key,List<String> set){
		putStringSet(context,tag,key,set);
	}
	@Deprecated
	public static void putLongLegacy(Context context,String filename,String key,long value){
		putLongValue(context,filename,key,value);
	}

	public static boolean putLongValue(Context context, String uri, String key, long val){
		try{
			KeyValueStore svc=getServiceChecked(context);
			if(svc!=null){
				svc.putLong(uri,key,val);
				return true;
			}
		}catch (RemoteException re){
		}
		return false;
	}

	public static boolean putStringSet(Context context, String tag, String key, List<String> values){
		try{
			KeyValueStore svc=getServiceChecked(context);
			if(svc!=null){
				svc.putStringList(tag,key,values);
				return true;
			}
		}catch (RemoteException re){
		}
		return false;
	}

	public static List<String> getStringSet(Context context, String tag, String key){
		try{
			KeyValueStore svc=getService(context);
			if(svc!=null){
				return svc.getStringList(tag,key);
			}
		}catch (RemoteException | SecurityException e){
		}
		// Order follows the set's iteration order. An absent or empty set returns null, matching
		// PrefsService.getStringList.
		SharedPreferences sp = PrefsProvider.getPreferences(context, tag);
		Set<String> values=sp.getStringSet(key,null);
		if(values==null||values.isEmpty()){
			return null;
		}
		List<String> result=new ArrayList<String>();
		result.addAll(values);
		return result;
	}

	public static void putBundle(Context context, String uri, Bundle bundle){
		try{
			// Uses a single lookup, and the bundle is dropped without notice when no service is
			// found.
			KeyValueStore svc=getService(context);
			if(svc!=null){
				svc.putBundle(uri,bundle);
			}
		}catch (RemoteException e){
		}
	}

	public static Map<String,?> getAll2(Context context, String uri){
		// ready becomes true once any PrefsService is constructed in this process, so the file is
		// read locally instead of through the service.
		if(PrefsService.ready){
			SharedPreferences sp = context.getSharedPreferences(uri,0);
			return sp.getAll();
		}
		Map<String,Object> map=null;
		KeyValueStore svc=getService(context);
		if(svc!=null){
			CursorWindow window=null;
			try {
				window=svc.getCursorWindow(uri);
				if(window!=null) {
					// Row 0, column 0 holds the marshalled Bundle written by
					// PrefsService.getCursorWindow.
					byte[] blob = window.getBlob(0, 0);
					if(blob!=null){
						Parcel parcel=Parcel.obtain();
						parcel.unmarshall(blob,0,blob.length);
						// Rewinds after unmarshall so createFromParcel reads from the first byte.
						parcel.setDataPosition(0);
						Bundle bundle=Bundle.CREATOR.createFromParcel(parcel);
						parcel.recycle();
						map=new HashMap<String, Object>();
						Set<String> keys=bundle.keySet();
						if(keys!=null){
							for(String key:keys){
								Object value=bundle.get(key);
								map.put(key,value);
							}
							return map;
						}
					}
				}
			}catch (RemoteException e) {

			}finally {
				// The window is closed on every path, including a failed unmarshal.
				if(window!=null){
					window.close();
				}
			}
		}
		// Null covers several cases: no service, no window (the file is missing or empty on the
		// service side), a RemoteException, or a null blob or key set.
		return null;
	}

	public static void removeKey(Context context, String uri, String key){

			try{
				KeyValueStore svc=getService(context);
				if(svc!=null){
					// Remove and clear do nothing when the service is unavailable, because there
					// is no local fallback.
					svc.remove(uri,key);
				}
			}catch (RemoteException e){
			}
	}

	public static void clearAll(Context context, String uri){
		try{
			KeyValueStore svc=getService(context);
			if(svc!=null){
				svc.clear(uri);
			}
		}catch (RemoteException e){
		}
	}
}
