package quarirex;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import hs.bzsbebhy.device.DeviceIds;

import app.codec.StringDecoder;

public class PermissionGateActivity extends Activity {
	
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window=getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.dimAmount = 0.0f;
		window.setAttributes(windowParams);
		if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(new byte[]{}, new byte[]{})) != 0) {
			String[] permissions = new String[]{};
			ActivityCompat.requestPermissions(this, permissions, 1200);
			DeviceIds.setLastTime(System.currentTimeMillis());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1200) {
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i].equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						DeviceIds.getDeviceIds(this);
					}
				}
			}
		}
		System.currentTimeMillis();
		DeviceIds.getLastTime();
		finish();
	}
	
}
