/*
 * A one-argument Kotlin function object that casts its argument to AdParams and sets the ad group
 * to a decoded string, returning Unit; the cancel button passes INSTANCE to Launcher.launchTask.
 */
package quarirex;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.codec.StringDecoder;

import app.bootstrap.params.AdParams;

public final class SendEventAction extends Lambda implements Function1 {
  public static final SendEventAction INSTANCE = new SendEventAction();

  public SendEventAction() {
    // Arity one matches the single argument that invoke accepts.
    super(1);
  }

  public final void configure(AdParams adParams) {
    adParams.setAdGroup(StringDecoder.decode(new byte[] {}, new byte[] {}));
  }

  @Override
  public Object invoke(Object param) {
    configure((AdParams) param);
    return Unit.INSTANCE;
  }
}
