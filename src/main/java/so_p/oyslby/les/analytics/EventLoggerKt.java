package so_p.oyslby.les.analytics;



import kotlin.jvm.internal.Intrinsics;
import app.codec.StringDecoder;

public final class EventLoggerKt {

   static {
      // Runs the decoder once at class load; the result is not kept.
      StringDecoder.decode(new byte[]{}, new byte[]{});
   }

   public static final void logEvent(String tag, String message) {
      Intrinsics.checkNotNull(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
   }

   // Default-argument bridge: bit 2 of the mask replaces the message with null.
   public static void logEvent$default(String tag, String message, int mask, Object marker) {
      logEvent(tag, (mask & 2) != 0 ? null : message);
   }

   public static final void logMessage(String tag, String message) {
      Intrinsics.checkNotNull(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
   }

   // Default-argument bridge: bit 2 of the mask replaces the message with null.
   public static void logMessage$default(String tag, String message, int mask, Object marker) {
      logMessage(tag, (mask & 2) != 0 ? null : message);
   }

}
