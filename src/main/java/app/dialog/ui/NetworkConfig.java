/*
 * Reads two cached settings through CacheFacade.impl for ClockProvider callers. One is a stored
 * mode string turned into an AttributionData value, and the other is a long read under a pair of
 * keys. The static block decodes the three cache keys once, before any caller can reach INSTANCE,
 * so the keys stay fixed for the life of the process.
 */
package app.dialog.ui;

import app.cache.bridge.CacheFacade;
import app.codec.StringDecoder;
import app.init.provider.ClockProvider;
import app.attribution.api.AttributionData;

import kotlin.text.StringsKt;

public final class NetworkConfig implements ClockProvider {
   public static final String MODE_KEY;
   public static final String PRIMARY_KEY;
   public static final String SECONDARY_KEY;
   public static final NetworkConfig INSTANCE = new NetworkConfig();

   @Override
   public AttributionData getClock() {
      AttributionData var2 = null;
      // A missing entry and a stored value that is not a plain integer both end as null, because
      // toIntOrNull rejects non-numeric text.
      String var3 = CacheFacade.impl.getString(MODE_KEY, null);
      Integer var4;
      if (var3 == null) {
         var4 = null;
      } else {
         var4 = StringsKt.toIntOrNull(var3);
      }

      // 1 maps to UNNATURAL, 0 to NATURAL, anything else stays null
      if (var4 == null || var4 != 1) {
         if (var4 != null && var4 == 0) {
            var2 = AttributionData.NATURAL;
         } else {
            var2 = null;
         }
      } else {
         var2 = AttributionData.UNNATURAL;
      }

      return var2;
   }

   @Override
   public long getTimestamp() {
      // The result falls back to 15000 when the cache has nothing under this key pair; CacheFacade
      // decides how the two keys combine.
      return CacheFacade.impl.getLongWithKey(PRIMARY_KEY, SECONDARY_KEY, 15000L);
   }

   static {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      PRIMARY_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
      SECONDARY_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
      MODE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
   }
}
