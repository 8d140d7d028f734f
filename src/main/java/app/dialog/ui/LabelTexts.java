/*
 * Exposes one shared instance whose getters each return a label read fresh from a string resource
 * of the passed Context, so the text follows that Context's locale and configuration. Only
 * getService belongs to the ServiceLocator contract; the other getters are final methods that
 * callers reach through INSTANCE directly. No value is cached and no state is kept.
 */
package app.dialog.ui;

import android.content.Context;

import app.locator.ServiceLocator;

import com.selberex.bbhszs.sleep.R;

public final class LabelTexts implements ServiceLocator {
   public static final LabelTexts INSTANCE = new LabelTexts();

   public final String getSaveLabel(Context context) {
      String var2 = context.getString(R.string.pf);
      return var2;
   }

   public final String getDeleteLabel(Context context) {
      String var2 = context.getString(R.string.ou);
      return var2;
   }

   public final String getCancelLabel(Context context) {
      String var2 = context.getString(R.string.dj);
      return var2;
   }

   /**
    * Satisfies ServiceLocator with plain resource text rather than any service object.
    */
   @Override
   public String getService(Context context) {
      String var2 = context.getString(R.string.lo);
      return var2;
   }

   public final String getConfirmLabel(Context context) {
      String var2 = context.getString(R.string.ln);
      return var2;
   }

   public final String getRetryLabel(Context context) {
      String var2 = context.getString(R.string.pe);
      return var2;
   }

   public final String getCloseLabel(Context context) {
      String var2 = context.getString(R.string.pd);
      return var2;
   }

   public final String getHeaderLabel(Context context) {
      String var2 = context.getString(R.string.lq);
      return var2;
   }
}
