/*
 * Answers the SettingsProvider queries through one shared, stateless instance, computing each
 * value fresh on every call. Most getters read a string resource from the passed Context. Some
 * return StringDecoder.decode output, getDefaultText adds the default locale code from
 * ResourceText, and getHintText hands the work back to SettingsProvider.TextResolver with this
 * provider. The remaining methods return fixed resource IDs, a colour or a constant style value.
 */
package app.dialog.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.codec.StringDecoder;
import app.init.provider.SettingsProvider;
import app.locale.ResourceText;

import com.selberex.bbhszs.sleep.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppTexts implements SettingsProvider {
   public static final AppTexts INSTANCE = new AppTexts();

   @Override
   public int getStyleId(Context context) {
      // Returns the constant 5 for every Context; the argument is not read.
      return 5;
   }

   @Override
   public String getTitleText(Context context) {
      String var2 = StringDecoder.decode(new byte[]{}, new byte[]{});
      return var2;
   }

   @Override
   public String getMessageText(Context context) {
      String var2 = context.getString(R.string.ba);
      return var2;
   }

   @Override
   public String getCancelText(Context context) {
      String var2 = context.getString(R.string.l9);
      return var2;
   }

   @Override
   public String getAgreeText(Context context) {
      String var2 = StringDecoder.decode(new byte[]{}, new byte[]{});
      return var2;
   }

   @Override
   public String getPolicyText(Context context) {
      String var2 = context.getString(R.string.ob);
      return var2;
   }

   @Override
   public String getLinkText(Context context) {
      String var2 = StringDecoder.decode(new byte[]{}, new byte[]{});
      return var2;
   }

   @Override
   public String getDefaultText() {
      // Decoded prefix first, locale code second, so the text from ResourceText always ends the
      // result.
      String var1 = Intrinsics.stringPlus(
         StringDecoder.decode(new byte[]{}, new byte[]{}),
         ResourceText.getDefaultLocaleCode()
      );
      return var1;
   }

   @Override
   public int getAccentColor(Context context) {
      // ContextCompat.getColor resolves the colour through the given Context, so a different theme
      // or configuration can yield a different value.
      return ContextCompat.getColor(context, R.color.ma);
   }

   @Override
   public String getHintText(Context context) {
      // Computed by the shared TextResolver helper, which receives this provider and the Context.
      return SettingsProvider.TextResolver.readAgreeText(this, context);
   }

   @Override
   public int getTitleResId(Context context) {
      // Returns a resource ID, not text; the caller resolves it.
      return R.string.app_name;
   }

   @Override
   public int getIconResId(Context context) {
      return R.mipmap.ic_launcher;
   }

   @Override
   public String getSubtitleText(Context context) {
      String var2 = context.getString(R.string.d_);
      return var2;
   }

   @Override
   public String getFooterText(Context context) {
      String var2 = context.getString(R.string.c4);
      return var2;
   }

   /** The address of the app's backend: the setting app.network2.ServerAddress reads (system property sleep.server.url). */
   public String getDomainName(Context context) {
      return app.network2.ServerAddress.domain();
   }
}
