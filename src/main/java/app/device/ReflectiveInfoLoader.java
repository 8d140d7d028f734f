/*
 * Loads a string value and a boolean flag from a class found by name at run time. It calls a
 * static factory method with the context, then two no-argument getters on the object that comes
 * back. Results are kept in the public fields, so once infoValue is non-empty, later calls skip
 * the reflection.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import app.codec.StringDecoder;

import java.lang.reflect.Method;

public class ReflectiveInfoLoader {
	
	public String infoValue = null;
	public boolean infoFlag = false;
	
	// Reads a string and a flag through reflection unless already loaded; returns false only if that failed.
	public boolean loadInfo(Context context) {
		boolean loaded = true;
		// An empty string counts as not loaded, so after a failure sets infoValue to "", the next
		// call tries again.
		if (TextUtils.isEmpty(infoValue)) {
			try {
				Class<?> sourceClass = Class.forName(StringDecoder.decode(new byte[]{},new byte[]{}));
				Method factoryMethod = sourceClass.getMethod(StringDecoder.decode(new byte[]{},new byte[]{}), Context.class);
				// Passing null as the target works because the factory method is called as a
				// static method.
				Object info = factoryMethod.invoke(null, context);
				Class<?> infoClass = Class.forName(StringDecoder.decode(new byte[]{},new byte[]{}));
				Method valueGetter = infoClass.getMethod(StringDecoder.decode(new byte[]{},new byte[]{}));
				Method flagGetter = infoClass.getMethod(StringDecoder.decode(new byte[]{},new byte[]{}));
				infoValue = (String) valueGetter.invoke(info);
				// Unboxes the getter's Boolean; a null return throws here and is handled as a
				// failure.
				infoFlag = (boolean) flagGetter.invoke(info);
			} catch (Exception e) {
				infoValue = "";
				loaded = false;
			}
		}
		return loaded;
	}
}
