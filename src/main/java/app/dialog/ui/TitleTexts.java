/*
 * Answers DeviceProvider's two queries through one shared, stateless instance. Each answer is text
 * read fresh from the Context's string resources.
 */
package app.dialog.ui;

import android.content.Context;

import app.init.provider.DeviceProvider;

import com.selberex.bbhszs.sleep.R;

public final class TitleTexts implements DeviceProvider {
   public static final TitleTexts INSTANCE = new TitleTexts();

   @Override
   public String getDeviceId(Context context) {
      String var2 = context.getString(R.string.ot);
      return var2;
   }

   @Override
   public String getSessionId(Context context) {
      String var2 = context.getString(R.string.lm);
      return var2;
   }
}
