/*
 * In-process KeyValueStore binder that forwards each read and write to PrefsHelper, using the
 * application context and the preference file tag. getCursorWindow packs a whole file into a
 * Bundle, marshals it and stores the bytes in one CursorWindow cell, which PrefsClient.getAll2
 * unpacks. Change listeners are grouped in the listeners map under tag+key. Each group is a
 * PrefsObserver that registers with SharedPreferences and relays changes to remote PrefsCallbacks.
 * registerOnMain and unregisterOnMain run map changes on the main thread, posting through
 * mainHandler when called from another thread. Constructing an instance sets the static ready
 * flag.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteCallbackList;

import app.codec.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefsService extends KeyValueStore.Stub {
    /**
     * Set by the constructor and never reset here; PrefsClient.getAll2 checks it.
     */
    public static boolean ready = false;
    public final Context context;
    /**
     * The map key is tag concatenated with key. A file-wide listener has a null key, so tag "a"
     * becomes "anull".
     */
    public final HashMap<String,PrefsObserver> listeners=new HashMap<String,PrefsObserver>();
    public Handler mainHandler;

    public PrefsService(Context context) {
        Context appContext=context.getApplicationContext();
        this.context=(appContext==null?context:appContext);
        ready=true;
        mainHandler=new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean getBoolean(String tag, String key, boolean defVal) {
        return PrefsHelper.getBoolean6(this.context,tag,key,defVal);
    }

    @Override
    public String getString(String tag, String key, String defVals) {
        return PrefsHelper.getString8(this.context,tag,key,defVals);
    }

    @Override
    public void registerListener(final String tag, final String key, final PrefsCallback callback) {
       registerOnMain(tag,key,callback);
    }

    @Override
    public int getInt(String tag, String key, int defVal) {
        return PrefsHelper.getInt6(this.context,tag,key,defVal);
    }

    @Override
    public void unregisterNameListener(String tag, PrefsCallback callback) {
        unregisterOnMain(tag,null,callback);
    }

    @Override
    public CursorWindow getCursorWindow(String tag) {
        Map<String,?> values=PrefsHelper.getAll3(this.context,tag);
        // A missing or empty file yields null rather than an empty window.
        if(values==null||values.isEmpty()){
            return null;
        }
        Bundle bundle=new Bundle();
        for(Map.Entry<String,?> entry:values.entrySet()){
            String key=entry.getKey();
            Object value=entry.getValue();
            // Null keys and values are skipped, and value types not listed below are not copied
            // into the bundle.
            if(value==null||key==null){
                continue;
            }
            if(value instanceof String){
                bundle.putString(key, (String) value);
            }else if(value instanceof Integer){
                bundle.putInt(key, (Integer) value);
            }else if(value instanceof Long){
                bundle.putLong(key, (Long) value);
            }else if(value instanceof Float){
                bundle.putFloat(key, (Float) value);
            }else if(value instanceof Boolean){
                bundle.putBoolean(key, (Boolean) value);
            }else if(value instanceof List){
                //noinspection unchecked
                List<String> list=(List<String>)value;
                bundle.putStringArrayList(key,new ArrayList<String>(list));
            }else if(value instanceof Set){
                //noinspection unchecked
                Set<String> set=(Set<String>)value;
                List<String> list=new ArrayList<String>();
                list.addAll(set);
                bundle.putStringArrayList(key,new ArrayList<String>(list));
            }
        }
        // Marshalling turns the Bundle into one byte array so it fits in a single blob cell.
        Parcel parcel=Parcel.obtain();
        bundle.writeToParcel(parcel,0);
        byte[] bytes=parcel.marshall();
        parcel.recycle();
        CursorWindow window=new CursorWindow(StringDecoder.decode(new byte[]{-118},new byte[]{}));
        // One column and one row, so the blob sits at row 0, column 0.
        window.setNumColumns(1);
        window.allocRow();
        window.putBlob(bytes,0,0);
        return window;
    }

    @Override
    public void putStringList(String tag, String key, List<String> values) {
        // The values are stored as a Set, so duplicates collapse and order is lost; for example,
        // ["a","a","b"] is stored as {"a","b"}.
        Set<String> set=new HashSet<String>();
        set.addAll(values);
        PrefsHelper.putStringSet(this.context,tag,key,set);
    }
    public final void unregisterOnMain(final String tag,final String key,final PrefsCallback callback){
        // Runs at once on the main thread. From any other thread it is posted, so the removal may
        // not have happened when this returns.
        if(Looper.myLooper()==Looper.getMainLooper()){
            unregisterNow(tag,key,callback);
        }else{
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                   unregisterNow(tag,key,callback);
                }
            });
        }
    }
    @Override
    public float getFloat(String tag, String key, float defVal) {
        return PrefsHelper.getFloat2(this.context,tag,key,defVal);
    }
    public final void unregisterNow(String tag,String key,PrefsCallback callback){
        if(callback==null){
            return;
        }
        // Must build the same key as registerNow, with key null for file-wide listeners.
        String listenKey=tag+key;
        PrefsObserver observer=listeners.get(listenKey);
        if(observer==null){
            return;
        }
        observer.callbacks.unregister(callback);
        // The count from beginBroadcast shows whether any callbacks remain; if none do, the
        // observer detaches from the file and leaves the map. finishBroadcast must follow every
        // beginBroadcast, so it runs on both paths.
        if(observer.callbacks.beginBroadcast()==0){
            SharedPreferences prefs=this.context.getSharedPreferences(tag,0);
            prefs.unregisterOnSharedPreferenceChangeListener(observer);
            listeners.remove(listenKey);
        }
        observer.callbacks.finishBroadcast();
    }
    @Override
    public void putAll(String tag, Map values) {
        PrefsHelper.putStringMap(this.context,tag,values);
    }

    @Override
    public void putBoolean(String tag, String key, boolean value) {
        PrefsHelper.putBoolean(this.context,tag,key,value);
    }

    @Override
    public boolean contains(String tag, String key) {
        return PrefsHelper.contains2(this.context,tag,key);
    }
    @Override
    public List<String> getStringList(String tag, String key) {
        Set<String> values=PrefsHelper.getStringSet2(this.context,tag,key);
        if(values==null||values.isEmpty()){
            return null;
        }
        List<String> result=new ArrayList<String>();
        result.addAll(values);
        return result;
    }

    @Override
    public void putFloat(String tag, String key, float value) {
        PrefsHelper.putFloat(this.context,tag,key,value);
    }

    @Override
    public void putInt(String tag, String key, int value) {
        PrefsHelper.putInt(this.context,tag,key,value);
    }

    @Override
    public long getLong(String tag, String key, long defVal) {
        return PrefsHelper.getLong7(this.context,tag,key,defVal);
    }

    @Override
    public void putLong(String tag, String key, long value) {
        PrefsHelper.putLong(this.context,tag,key,value);
    }

    @Override
    public void registerNameListener(String tag, PrefsCallback callback) {
        registerOnMain(tag,null,callback);
    }

    @Override
    public void clear(String tag) {
        PrefsHelper.clear(this.context,tag);
    }

    @Override
    public void putBundle(String tag, Bundle bundle) {
        PrefsHelper.putBundle(this.context,tag,bundle);
    }

    @Override
    public void unregisterListener(String tag, String key, PrefsCallback callback) {
        unregisterOnMain(tag,key,callback);
    }
    public final void registerNow(String tag,String key,PrefsCallback callback){
        if(callback==null){
            return;
        }
        String listenKey=tag+key;
        PrefsObserver observer=listeners.get(listenKey);
        if(observer==null){
            observer=new PrefsObserver(tag,key);
            listeners.put(listenKey,observer);
        }
        // SharedPreferences does not keep a strong reference to its listeners, so the listeners
        // map is what keeps each observer alive.
        SharedPreferences prefs=this.context.getSharedPreferences(tag,0);
        prefs.registerOnSharedPreferenceChangeListener(observer);
        observer.callbacks.register(callback);
    }
    public static final class PrefsObserver implements SharedPreferences.OnSharedPreferenceChangeListener{
        public final String tag;
        public final String key;
        public final RemoteCallbackList<PrefsCallback> callbacks=new RemoteCallbackList<PrefsCallback>();

        public PrefsObserver(String tag,String key){
            this.tag=tag;
            this.key=key;
        }
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // A null key relays every change in the file; otherwise only the matching key is
            // relayed, so an observer for "x" ignores a change to "y".
            if(this.key!=null&&!this.key.equals(key)){
                return;
            }
            int N=callbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    // A failing callback is skipped so the rest are still notified;
                    // RemoteCallbackList also leaves out callbacks whose process has died.
                    callbacks.getBroadcastItem(i).onPrefsChanged(tag,key);
                }catch (Exception e){

                }
            }
            callbacks.finishBroadcast();
            // With no callbacks left, the observer detaches from the file, but its entry in the
            // listeners map is not removed here.
            if(N==0){
                prefs.unregisterOnSharedPreferenceChangeListener(this);
            }
        }

    }

    @Override
    public void remove(String tag, String key) {
        PrefsHelper.remove(this.context,tag,key);
    }

    @Override
    public void putString(String tag, String key, String value) {
        PrefsHelper.putString(this.context,tag,key,value);
    }
    public final void registerOnMain(final String tag,final String key,final PrefsCallback callback){
        // Registration from a binder thread is posted, so a change made right after this call may
        // not be relayed yet.
        if(Looper.myLooper()==Looper.getMainLooper()){
            //在主线程中
            registerNow(tag,key,callback);
        }else{
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    registerNow(tag,key,callback);
                }
            });
        }

    }

}
