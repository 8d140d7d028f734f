/*
 * Caches in a static field a digest of the app's first signing certificate, computed the first
 * time it is asked for.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.codec.StringDecoder;
import app.core.SdkFacade;

public class SignatureCache {

	public static byte[] cachedSignature;

	static {
		// Runs once at class load, and the results are discarded.
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
	}

	/**
	 * Derives a value from the app's first signing certificate and caches it; stays null on failure.
	 */
	public static byte[] getSignature() {
		// Any exception, such as a missing package or an empty signature array, leaves the field
		// null, so every later call retries.
		if (cachedSignature == null) {
			try {
				// The context comes from SdkFacade rather than from a parameter.
				Context ctx = SdkFacade.getContext2();
				Signature[] sigs = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
						PackageManager.GET_SIGNATURES).signatures;
				// Only the first signature is used, and any further certificates are ignored.
				byte[] sig = sigs[0].toByteArray();
				cachedSignature = DigestUtils.digest(StringDecoder.decode(new byte[]{},new byte[]{}), sig);
			} catch (Exception ex) {
				// Nothing
			}
		}
		return cachedSignature;
	}

}
