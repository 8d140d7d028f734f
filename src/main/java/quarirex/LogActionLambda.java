/*
 * A one-argument function object, shared through INSTANCE, that sets the ad group of the AdParams
 * it receives and returns Unit. The stop button in SleepPanelLayout passes it to
 * Launcher.launchTask.
 */
package quarirex;

import app.codec.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.bootstrap.params.AdParams;

public final class LogActionLambda extends Lambda implements Function1 {
   public static final LogActionLambda INSTANCE = new LogActionLambda();

   public final void invoke(AdParams params) {
      params.setAdGroup(StringDecoder.decode(new byte[]{}, new byte[]{}));
   }

   /**
    * The untyped entry point casts its argument to AdParams, so an argument of any other type
    * throws ClassCastException.
    */
   @Override
   public Object invoke(Object params) {
      this.invoke((AdParams) params);
      return Unit.INSTANCE;
   }

   public LogActionLambda() {
      super(1);
   }
}
