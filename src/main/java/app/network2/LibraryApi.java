/*
 * Sends library requests as a JSON POST and exposes them as suspending calls. The three wrapper
 * methods pass decoded constants for URL, query value and cache name to requestLibrary, which
 * builds the body with buildJson, enqueues it through the shared ApiClient and suspends on a
 * cancellable continuation. The Retrofit callback parses the body with Gson into a NetInfo wrapper
 * and resumes with its LibraryData. It resumes with null when parsing yields nothing, the call
 * fails or the request cannot be started.
 */
package app.network2;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.storage.log.FileSaver;

import com.selberex.bbhszs.sleep.network.library.LibraryData;
import com.selberex.bbhszs.sleep.network.library.NetInfo;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.Result;

import kotlinx.coroutines.CancellableContinuationImpl;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function1;

public final class LibraryApi {
    /**
     * The class holds no state of its own, so this one shared instance serves every caller.
     */
    public static final LibraryApi instance = new LibraryApi();

    /**
     * Passes i and extraValue through unchanged; the URL, query value and cache name come from
     * decoded constants.
     */
    public final Object getLibraryData(int i, String extraValue, Continuation<? super LibraryData> continuation) {
        return requestLibrary(StringDecoder.decode(new byte[]{}, new byte[]{}), i, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), extraValue, continuation);
    }

    /**
     * Same shape as getLibraryData: decoded constants plus the caller's i and extraValue.
     */
    public final Object getLibraryDataPage(int i, String extraValue, Continuation<? super LibraryData> continuation) {
        return requestLibrary(StringDecoder.decode(new byte[]{}, new byte[]{}), i, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), extraValue, continuation);
    }

    public final Object requestLibrary(String url, final int i, String queryValue, final String cacheName, String extraValue, Continuation<? super LibraryData> continuation) {
        // Wraps the caller's continuation in a cancellable one that the network callbacks resume
        // later.
        final CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        // Links the continuation to the caller's job before any callback can resume it.
        cancellableContinuationImpl.initCancellability();
        cancellableContinuationImpl.invokeOnCancellation(new Function1() {
            @Override
            public Object invoke(Object th) {
                onCancelled((Throwable) th);
                return Unit.INSTANCE;
            }

            public final void onCancelled(Throwable th) {
                if (cancellableContinuationImpl.isActive()) {
                    Result.Companion companion = Result.Companion;
                    cancellableContinuationImpl.resumeWith(null);
                }
            }
        });
        // The body is built outside the try, so an error from buildJson propagates out of this
        // method instead of resuming the continuation.
        String buildJson = buildJson(i, queryValue, extraValue);
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            // enqueue returns at once; the outcome arrives later in onResponse or onFailure.
            ApiClient.Companion.getInstance().post(url, buildJson).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A null body makes Gson return null, and each instanceof check below turns an
                    // unexpected shape into null instead of throwing.
                    Object parsed = ApiClient.Companion.getInstance().getGson().fromJson(response.body(), new TypeToken<NetInfo<LibraryData>>() {}.getType());
                    NetInfo info = parsed instanceof NetInfo ? (NetInfo) parsed : null;
                    Object payload = info == null ? null : info.getData();
                    LibraryData data = payload instanceof LibraryData ? (LibraryData) payload : null;
                    // Type 1 responses are also written to local storage
                    if (i == 1) {
                        // The raw body text, not the parsed object, is saved under cacheName, even
                        // when parsing produced no data.
                        FileSaver.INSTANCE.save(AppUtils.getContext(), response.body(), cacheName);
                    }
                    // Every resume path checks isActive first, so only the first outcome to arrive
                    // is delivered and later ones are ignored.
                    if (cancellableContinuationImpl.isActive()) {
                        Result.Companion companion = Result.Companion;
                        cancellableContinuationImpl.resumeWith(data);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable th) {
                    if (cancellableContinuationImpl.isActive()) {
                        Result.Companion companion = Result.Companion;
                        cancellableContinuationImpl.resumeWith(null);
                    }
                }
            });
            // Unit marks a successful start; a Throwable from getInstance, post or enqueue becomes
            // a Result failure instead.
            obj = Unit.INSTANCE;
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            obj = ResultKt.createFailure(th);
        }
        // The request could not be started: resume with no data
        if (obj instanceof Result.Failure && cancellableContinuationImpl.isActive()) {
            Result.Companion companion = Result.Companion;
            cancellableContinuationImpl.resumeWith(null);
        }
        // If a callback or the failure path has already resumed, the value is returned directly;
        // otherwise COROUTINE_SUSPENDED tells the caller to wait for a callback.
        Object result = cancellableContinuationImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public final Object fetchLibraryData(int i, String extraValue, Continuation<? super LibraryData> continuation) {
        return requestLibrary(StringDecoder.decode(new byte[]{}, new byte[]{}), i, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), extraValue, continuation);
    }

    /**
     * Puts i under the first decoded key and a fixed 200 under the second. The query and extra
     * values are added only when non-null and non-empty; e.g. i=2, queryValue null, extraValue "x"
     * gives three entries.
     */
    public final String buildJson(int i, String queryValue, String extraValue) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 200);
            if (!(queryValue == null || queryValue.length() == 0)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), queryValue);
            }
            if (!(extraValue == null || extraValue.length() == 0)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraValue);
            }
            String jsonString = json.toString();
            return jsonString;
        } catch (Throwable th) {
            // Any error from put is rethrown unchanged, escaping requestLibrary before a request
            // is sent.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast never fails at run time and the original throwable is
        // thrown; the RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
