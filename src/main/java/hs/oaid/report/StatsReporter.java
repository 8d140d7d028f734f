/*
 * Sends sampled diagnostic events. Each report builds a Bundle holding the action and, when
 * non-empty, the result code and text, then hands it to SdkFacade.dispatchEvent.
 */
package hs.oaid.report;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.SdkFacade;
import sdk.core.base.util.Sampler;

public class StatsReporter {
  public static void report(@NonNull String action, String resultCode) {
    sendReport(action, resultCode, null);
  }

  public static void sendReport(@NonNull String action, String resultCode, String text) {
    // Sampler decides on each call whether to send, and unsampled events are dropped before any
    // Bundle is built.
    if (!Sampler
        .isSampled(SdkFacade.getContext2(), 1)) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("action_s", action);
    if (!TextUtils.isEmpty(resultCode)) {
      bundle.putString("result_code_s", resultCode);
    }
    if (!TextUtils.isEmpty(text)) {
      bundle.putString("text_s", text);
    }
    try {
      // Exceptions from dispatching are caught here, so they do not reach the code being measured.
      SdkFacade.dispatchEvent("", 67247477, bundle);
    } catch (Exception unused) {
    }
  }
}
