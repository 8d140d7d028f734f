/*
 * Builds Bundles of string entries for error events, with a numeric code mapped to a name plus
 * details, and sends them to a lazily created ReportSink as event 84058229. A send happens only
 * when SampleBucket accepts the device for a rate read from config. If the config value isn't
 * numeric, the rate stays 1. All Bundle keys and most values come from StringDecoder.decode.
 */
package app.request.signing;

import android.os.Bundle;

import tracking.client.core.event.report.api.ReportSink;
import app.core.SdkFacade;
import app.device.SampleBucket;
import app.codec.StringDecoder;
import app.registry.ReporterFactory;
import account.sync.model.SyncRecord;

import java.util.regex.Pattern;

public final class ErrorReporter {
  /**
   * Null until getLogger first gets a non-null sink from ReporterFactory.
   */
  public static ReportSink logger;
  public static final ErrorReporter INSTANCE = new ErrorReporter();

  public final void sendBundle(Bundle paramBundle) {
    Object localObject = StringDecoder.decode(new byte[0], new byte[0]);
    int i = 1;
    localObject = SdkFacade.getConfigValue((String)localObject, StringDecoder.decode(new byte[0], new byte[0]));
    if (isNumeric((String)localObject))
    {
      i = Integer.parseInt((String)localObject);
    }
    // The sampling check runs before getLogger, so unsampled devices never create a sink. The
    // event is then dropped.
    if (!SampleBucket.isSampled(SdkFacade.getContext2(), i)) {
      return;
    }
    localObject = getLogger();
    // If the factory returned null, the Bundle is dropped silently.
    if (localObject != null) {
      ((ReportSink)localObject).send(84058229, paramBundle);
    }
  }

  /**
   * Synchronized, so only one sink is created. While the factory keeps returning null, each call
   * tries again.
   */
  public final synchronized ReportSink getLogger()

	{
		if (logger == null) {
			logger = ReporterFactory.create(StringDecoder.decode(new byte[0], new byte[0]));
		}
		return logger;
	}

  /**
   * Sends six entries: the name for paramInt1, paramInt2 as decimal text, paramString unchanged,
   * and fixed decoded pairs.
   */
  public final void reportError(int paramInt1, int paramInt2, String paramString)
  {
    Bundle localBundle = new Bundle();
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
    String str = INSTANCE.codeToName(paramInt1);
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), str);
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
    str = String.valueOf(paramInt2);
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), str);
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), paramString);
    sendBundle(localBundle);
  }

  public final boolean isNumeric(String paramString)
  {
    // matches() requires the whole string to match the decoded pattern, not just part of it. The
    // pattern is compiled again on each call.
    return Pattern.compile(StringDecoder.decode(new byte[0], new byte[0])).matcher(paramString).matches();
  }

  /**
   * paramSyncRecord must not be null, because sourceKey is read without a check.
   */
  public final void reportWithCallback(int paramInt, SyncRecord paramSyncRecord)
  {
    Bundle localBundle = new Bundle();
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
    String str = INSTANCE.codeToName(paramInt);
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), str);
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
    str = paramSyncRecord.sourceKey;
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), str);
    sendBundle(localBundle);
  }

  /**
   * The smallest report: only the code's name and two fixed pairs.
   */
  public final void reportCode(int paramInt)
  {
    Bundle localBundle = new Bundle();
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
    String str = INSTANCE.codeToName(paramInt);
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), str);
    localBundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
    sendBundle(localBundle);
  }

  public final String codeToName(int paramInt)
  {
    String str;
    // Only codes 8 and 9 have their own names. Any other value, including 0 or a negative number,
    // gets the shared default name.
    switch (paramInt)
    {
    default: 
      str = StringDecoder.decode(new byte[0], new byte[0]);
      break;
    case 8: 
      str = StringDecoder.decode(new byte[0], new byte[0]);
      break;
    case 9: 
      str = StringDecoder.decode(new byte[0], new byte[0]);
    }
    return str;
  }
}
