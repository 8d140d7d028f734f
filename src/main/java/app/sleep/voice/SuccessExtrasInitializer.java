/*
 * A shared, stateless one-argument function that RecordingFragment passes to Launcher.launchExtras
 * after a successful save. When invoked, it sets a decoded tag on the ExtrasBuilder it receives.
 */
package app.sleep.voice;

import app.codec.StringDecoder;
import app.params.ExtrasBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SuccessExtrasInitializer extends Lambda implements Function1 {
   public static final SuccessExtrasInitializer INSTANCE = new SuccessExtrasInitializer();

   public SuccessExtrasInitializer() {
      super(1);
   }

   @Override
   public Object invoke(Object var1) {
      // The unchecked cast raises ClassCastException if the argument is not an ExtrasBuilder.
      this.apply((ExtrasBuilder)var1);
      return Unit.INSTANCE;
   }

   public final void apply(ExtrasBuilder var1) {
      var1.setTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
   }
}
