package quarirex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import hs.service.binder.ServiceCache;
import hs.service.binder.ServiceManager;

public class BinderService extends Service {
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return ServiceCache.getInstance(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ServiceManager.bound = true;
	}
}
