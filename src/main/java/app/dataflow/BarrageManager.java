/*
 * Runs one Android presenter for two flows: loading barrage and comment data, and starting a
 * payment. requestBarrages launches LoadBarragesCoroutine, which uses the cached JSON array or
 * fetches one on the IO dispatcher, fills the shared BarrageFilterStore and reports through
 * onSuccess or onFailure. requestAuthorization checks the pay status, then launches
 * AuthFlowCoroutine, which asks the fetcher for order info and hands it to the WeChat or Alipay
 * helper with adapter callbacks. verifyAndNotify polls checkReady under a 10 s timeout and reports
 * one boolean. The started flag, shared by requestBarrages and the two fetch coroutines, stops a
 * second load from starting while a fetch runs.
 */
package app.dataflow;

import android.app.Activity;
import android.content.Context;

import app.codec.StringDecoder;
import app.sdk.core.ResourceIds;
import app.launcher.Sdk;
import app.launcher.SdkConfig;
import app.sdk.core.SessionManager;
import so_p.oyslby.les.analytics.EventLoggerKt;
import app.network3.ApiException;
import app.barrage.BarrageCache;
import app.barrage.BarrageFilterStore;
import so_p.oyslby.les.cache.CacheDirs;
import so_p.oyslby.les.cache.ModeFlags;
import so_p.oyslby.les.callbacks.ContextProvider;
import so_p.oyslby.les.callbacks.ScopedPresenter;
import so_p.oyslby.les.callbacks.ServiceCallback;
import app.pay.check.PayInfoProvider;
import app.pay.check.PayStatusResolver;
import app.pay.core.check.ResponseParser;
import app.model.CacheType;
import app.model.EquityRecord;
import app.model.GoodsItem;
import app.model.ItemGroup;
import app.model.RecordDetail;
import app.model.ShopSettings;
import app.model.TimedEquityRecord;
import app.model.TypeRecord;
import app.crypto.CrashReport;
import app.sdk.core.pay.PayConfig;
import app.sdk.core.pay.alipay.AlipayHelper;
import app.sdk.core.pay.wechat.WxLaunchListener;
import app.sdk.core.pay.wechat.WxPayCallback;
import app.sdk.core.pay.wechat.WxPayHelper;
import app.analytics.report2.EventReporter;
import app.analytics.report2.JsonDataSource;

import com.brilaria.lazyprofit.bean.BarrageAndComment;

import app.core.SdkFacade;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.TimeoutKt;

import org.json.JSONArray;

/**
 * Hand-written coroutine state machines for the suspend work sit beside it as nested classes; each
 * one saves a label before it suspends and branches on that label when resumed.
 */
public final class BarrageManager extends ScopedPresenter {

  /**
   * Tag passed with this class's log lines.
   */
  public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

  /**
   * Set true by FetchJsonCoroutine just before the network fetch and set false by
   * LoadBarragesCoroutine once loading ends, so requestBarrages refuses new loads in between.
   */
  public boolean started;
  /**
   * Shared singleton store; it holds the cached JSON array and the barrage, comment and filter
   * lists read by the methods below.
   */
  public BarrageFilterStore repository;
  /**
   * Resolves the pay status for a key in requestAuthorization; the same instance is also handed to
   * the EventReporter built in the constructor.
   */
  public PayStatusResolver localCache;
  /**
   * Network source: getItems feeds the barrage load, lookupString the order request and getRecords
   * the readiness check.
   */
  public JsonDataSource fetcher;
  /**
   * Turns the fetched record list into the CacheType that checkReady compares against the session
   * limits.
   */
  public ServiceCallback barrageFilter;

  /**
   * Builds the collaborators once per presenter; only the repository is shared across instances,
   * since it is a singleton.
   */
  public BarrageManager() {
    this.repository = BarrageCache.INSTANCE;
    this.localCache = new PayStatusResolver();
    this.fetcher = new EventReporter(localCache, CacheDirs.INSTANCE.getBackupPath(), CacheDirs.INSTANCE.getPrimaryPath(), CacheDirs.INSTANCE.getCookiePath());
    this.barrageFilter = new PayInfoProvider();
  }

  /**
   * Static accessor that lets the nested coroutine classes change the started flag.
   */
  public static final void setStarted(BarrageManager manager, boolean started) {
    manager.started = started;
  }

  /**
   * Entry point that PollLoopCoroutine and ReadCheckContinuation use to start or resume
   * checkReady.
   */
  public static final Object runSuspend(BarrageManager manager, Continuation continuation) {
    return manager.checkReady(continuation);
  }

  /**
   * Accessor used by the nested coroutines to reach the fetcher.
   */
  public static final JsonDataSource getFetcher(BarrageManager manager) {
    return manager.fetcher;
  }

  /**
   * Accessor used by the nested coroutines to reach the shared repository.
   */
  public static final BarrageFilterStore getRepository(BarrageManager manager) {
    return manager.repository;
  }

  /**
   * Starts a barrage load unless one is already running. onFailure gets null when a load is in
   * progress, and nothing is called at all when no view or view context is attached.
   */
  public void requestBarrages(Function2<? super Integer, ? super String, Unit> onSuccess, Function1<? super String, Unit> onFailure) {
    // Shared with the coroutine, which changes it before passing its value to onSuccess.
    Ref.IntRef status = new Ref.IntRef();
    status.element = 1;
    if (this.started) {
      onFailure.invoke(null);
      return;
    }
    ContextProvider view = this.getView();
    if (view != null) {
      Context context = view.getViewContext();
      if (context != null) {
        // The coroutine is bound to the presenter's scope, so its work ends with that scope.
        this.launchInScope(new LoadBarragesCoroutine(context, onFailure, this, status, onSuccess, null));
      }
    }
  }

  // Refreshes the equity records and reports whether one of them is over the configured limits.
  public final Object checkReady(Continuation<? super Boolean> continuation) {
    ReadCheckContinuation state;
    resumed:
    {
      // Reuses the continuation only when it is this method's own and carries the sign bit that
      // ReadCheckContinuation.invokeSuspend sets on resume; a caller's continuation of the same
      // type without that bit gets a fresh state object instead.
      if (continuation instanceof ReadCheckContinuation) {
        state = (ReadCheckContinuation) continuation;
        int flags = state.label;
        if ((flags & Integer.MIN_VALUE) != 0) {
          // Clears the sign bit so that label again holds the plain step number (0 or 1).
          state.label = flags - Integer.MIN_VALUE;
          break resumed;
        }
      }
      state = new ReadCheckContinuation(continuation);
    }

    Object result = state.result;
    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    int label = state.label;
    Ref.BooleanRef writer;
    done:
    {
      Exception error;
      StringBuilder builder;
      String prefix;
      logError:
      {
        apiFailed:
        {
          otherFailed:
          {
            BarrageManager manager;
            // Label 1 means the IO read finished; the spilled writer and manager are restored and
            // the read's result is checked for a failure.
            if (label != 0) {
              if (label != 1) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
              }
              writer = (Ref.BooleanRef) state.writer;
              manager = (BarrageManager) state.manager;
              try {
                if (false) {
                  throw (ApiException) null;
                }
                ResultKt.throwOnFailure(result);
              } catch (ApiException apiException) {
                error = apiException;
                break apiFailed;
              } catch (Exception exception) {
                error = exception;
                break otherFailed;
              }
            } else {
              // Label 0 is the first entry: the result flag starts false and only a limit check
              // below can set it true.
              ResultKt.throwOnFailure(result);
              writer = new Ref.BooleanRef();
              EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);
              CrashReport networkHelper = CrashReport.INSTANCE;
              Context context = SdkFacade.getAppContext();
              // Without a network the method answers false at once and fetches nothing.
              if (!networkHelper.isNetworkAvailable(context)) {
                return Boxing.boxBoolean(false);
              }
              try {
                if (false) {
                  throw (ApiException) null;
                }
                CoroutineDispatcher io = Dispatchers.getIO();
                ReadBarragesCoroutine readBarrages = new ReadBarragesCoroutine(null);
                // Locals are saved into the state object before suspending, because the method is
                // re-entered from the top on resume.
                state.manager = this;
                state.writer = writer;
                state.label = 1;
                result = BuildersKt.withContext(io, readBarrages, state);
                // When withContext returns directly, control falls through to the record handling
                // below; when it suspends, the flow comes back through the label 1 branch.
                if (result == suspended) {
                  return suspended;
                }
                manager = this;
              } catch (ApiException apiException) {
                error = apiException;
                break apiFailed;
              } catch (Exception exception) {
                error = exception;
                break otherFailed;
              }
            }

            try {
              if (false) {
                throw (ApiException) null;
              }
              // A null or empty record list skips the checks and applyResult, so the answer stays
              // false.
              List records = (List) result;
              if (records != null && !records.isEmpty()) {
                CacheType equityConfig = manager.barrageFilter.convert(records);
                TimedEquityRecord timedRecord = equityConfig.getFrequencyBasedEquity();
                // Either limit sets the flag on its own. For example, a frequency record with 5
                // times against a maxTimes of 3 gives true, whatever the time-based record holds.
                if (timedRecord != null
                    && timedRecord.getTimes() > Sdk.ConfigHolder.session().frequency().limits().maxTimes()) {
                  writer.element = true;
                }
                EquityRecord equityRecord = equityConfig.getTimeBasedEquity();
                if (equityRecord != null
                    && equityRecord.getEndTime() > Sdk.ConfigHolder.session().frequency().limits().maxCount()) {
                  writer.element = true;
                }
                // The converted config is applied to the session whenever records were present,
                // whether or not a limit was exceeded.
                SessionManager.INSTANCE.applyResult(equityConfig);
              }
              break done;
            } catch (ApiException apiException) {
              error = apiException;
              break apiFailed;
            } catch (Exception exception) {
              error = exception;
            }
          }
          // Both failure kinds end here: the stack trace is printed and the flag keeps whatever
          // value it had when the error was thrown.
          builder = new StringBuilder();
          prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
          break logError;
        }
        builder = new StringBuilder();
        prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
      }
      StringBuilder message = builder.append(prefix);
      error.printStackTrace();
      message.append(Unit.INSTANCE).toString();
    }

    // The normal and failure paths both reach this final log and return the flag as a boxed
    // Boolean.
    EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);
    return Boxing.boxBoolean(writer.element);
  }

  /**
   * Returns the repository's barrage list as it is, after logging its size.
   */
  public final List<BarrageAndComment> readCachedBarrages() {
    List barrages = this.repository.getBarrages();
    EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + barrages.size(), LOG_TAG);
    return barrages;
  }

  /**
   * Starts a payment for barrageKey. requestType picks the request id and, for type 43, the WeChat
   * path; every outcome is reported through the callbacks, except the opt-in branch, which returns
   * without calling any of them.
   */
  public void requestAuthorization(Context context, int requestType, String barrageKey,
                                   Function1<? super String, Unit> onStart,
                                   Function3<? super String, ? super Boolean, ? super String, Unit> onResult,
                                   Function1<? super String, Unit> onPending,
                                   Function3<? super String, ? super String, ? super String, Unit> onMessage,
                                   Function0<Unit> onDone) {
    // When the mode flag reads 1 and the user has not opted in, the config is initialised instead
    // and no payment starts.
    if (ModeFlags.INSTANCE.readBoolFlag() == 1 && !Sdk.ConfigHolder.config().isOptedIn()) {
      Sdk.ConfigHolder.config().init(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
      return;
    }
    // The request id is chosen only by whether the type is 43 and is passed as the first argument
    // of every callback.
    String requestId = requestType == 43 ? StringDecoder.decode(new byte[]{-85, 54, -65, 59, -67, 39}, new byte[]{}) : StringDecoder.decode(new byte[]{38, -104, 46, -124, 38, -115}, new byte[]{});
    TypeRecord typeRecord = this.localCache.queryPayStatus(barrageKey);
    // A pay status of type 3 or 4 whose key is in the repository's filter stops the flow with a
    // message.
    if (typeRecord.getType() == 3 || typeRecord.getType() == 4) {
      if (this.repository.isFiltered(barrageKey)) {
        onMessage.invoke(requestId, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return;
      }
    }

    // Type 4 needs the Alipay app on the device. Any other type resets PayConfig, which
    // LogAndRegisterAction later writes to through register.
    if (typeRecord.getType() == 4) {
      if (!AlipayHelper.INSTANCE.isAppInstalled(context)) {
        onMessage.invoke(requestId, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return;
      }
    } else {
      PayConfig.INSTANCE.reset();
    }

    this.launchInScope(new AuthFlowCoroutine(onMessage, requestId, requestType, typeRecord, onStart, onDone, onResult, context, this, onPending, barrageKey, null));
  }

  /**
   * Reports the data directory resolved by CacheDirs.
   */
  public String getChannel() {
    return CacheDirs.INSTANCE.resolveDataDir();
  }

  /**
   * Starts the readiness poll; onResult is called at most once, with true on success or false when
   * the 10 s timeout runs out.
   */
  public void verifyAndNotify(Function1<? super Boolean, Unit> onResult) {
    EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);
    this.launchInScope(new TimeoutCheckCoroutine(onResult, this, null));
  }

  /**
   * Returns the repository's comment list as it is, after logging its size.
   */
  public final List<BarrageAndComment> readLiveBarrages() {
    List comments = this.repository.getComments();
    EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + comments.size(), LOG_TAG);
    return comments;
  }

  /**
   * Coroutine body for requestBarrages; it has two labels, 0 for the first entry and 1 for after
   * the IO fetch.
   */
  public static final class LoadBarragesCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final Context context;
    public final Function1<String, Unit> onFailure;
    public final BarrageManager manager;
    /**
     * The same IntRef that requestBarrages created, shared by reference.
     */
    public final Ref.IntRef status;
    public final Function2<Integer, String, Unit> onSuccess;

    public LoadBarragesCoroutine(Context context, Function1<? super String, Unit> onFailure,
        BarrageManager manager, Ref.IntRef status,
        Function2<? super Integer, ? super String, Unit> onSuccess, Continuation<? super LoadBarragesCoroutine> continuation) {
      super(2, (Continuation) continuation);
      this.context = context;
      this.onFailure = (Function1<String, Unit>) onFailure;
      this.manager = manager;
      this.status = status;
      this.onSuccess = (Function2<Integer, String, Unit>) onSuccess;
    }

    /**
     * Resolves a JSON array from the cache or the network, then either stores it and calls
     * onSuccess or calls onFailure. Any exception during the fetch is printed and treated as
     * having no array.
     */
    @Override
    public final Object invokeSuspend(Object o) {
      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      int label = this.label;
      JSONArray array = null;
      handled:
      {
        JSONArray loadedArray;
        fetched:
        {
          Exception error;
          failed:
          {
            // Label 1 is the resume after FetchJsonCoroutine; a failed result is caught and leads
            // to the onFailure path.
            if (label != 0) {
              if (label != 1) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
              }
              try {
                if (false) {
                  throw (ApiException) null;
                }
                ResultKt.throwOnFailure(o);
              } catch (ApiException apiException) {
                error = apiException;
                break failed;
              } catch (Exception exception) {
                error = exception;
                break failed;
              }
            } else {
              ResultKt.throwOnFailure(o);
              // Offline, the user gets the content resource string, and the started flag is not
              // touched because no fetch began.
              if (!CrashReport.INSTANCE.isNetworkAvailable(this.context)) {
                Function1<String, Unit> failureCallback = this.onFailure;
                String message = this.context.getString(ResourceIds.ContentId);
                failureCallback.invoke(message);
                return Unit.INSTANCE;
              }

              // A cached array skips the network entirely.
              loadedArray = BarrageManager.getRepository(this.manager).getCachedArray();
              if (loadedArray != null) {
                this.status.element = 1;
                break fetched;
              }

              try {
                if (false) {
                  throw (ApiException) null;
                }
                CoroutineDispatcher io = Dispatchers.getIO();
                FetchJsonCoroutine fetchJson = new FetchJsonCoroutine(this.manager, null);
                // The label is set before withContext so that a resume goes to the label 1 branch.
                this.label = 1;
                o = BuildersKt.withContext(io, fetchJson, this);
                if (o == suspended) {
                  return suspended;
                }
              } catch (ApiException apiException) {
                error = apiException;
                break failed;
              } catch (Exception exception) {
                error = exception;
                break failed;
              }
            }

            try {
              if (false) {
                throw (ApiException) null;
              }
              // The IO result can be null, and a null array reaches the onFailure branch below.
              loadedArray = (JSONArray) o;
              break fetched;
            } catch (ApiException apiException) {
              error = apiException;
            } catch (Exception exception) {
              error = exception;
            }
          }
          // Exceptions are only printed; array stays null, so the failure callback runs.
          error.printStackTrace();
          break handled;
        }
        array = loadedArray;
      }

      // Cleared on every path that reaches here, including failures, so a later requestBarrages
      // can start a new load.
      BarrageManager.setStarted(this.manager, false);
      if (array != null) {
        // The status is set to 2 here for every array, from the cache or the network, so onSuccess
        // receives 2.
        this.status.element = 2;
        BarrageManager.getRepository(this.manager).loadFromJson(array);
        // Only the first two groups are merged. For example, groups holding 3, 0 and 5 items add 3
        // items; the third group is never read.
        List<ItemGroup> groups = ResponseParser.INSTANCE.parseItemGroups(array);
        ArrayList<GoodsItem> items = new ArrayList<>();
        if (!groups.isEmpty() && !groups.get(0).getItems().isEmpty()) {
          items.addAll(groups.get(0).getItems());
        }

        if (groups.size() >= 2 && !groups.get(1).getItems().isEmpty()) {
          items.addAll(groups.get(1).getItems());
        }

        // addBarrages is skipped when both groups are empty, but onSuccess still runs with the raw
        // JSON text.
        if (!items.isEmpty()) {
          BarrageManager.getRepository(this.manager).addBarrages(items);
        }

        Function2<Integer, String, Unit> successCallback = this.onSuccess;
        Integer state = Boxing.boxInt(this.status.element);
        String json = array.toString();
        successCallback.invoke(state, json);
      } else {
        // Reached when there was no cached array and the fetch gave null or failed.
        Function1<String, Unit> failureCallback = this.onFailure;
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        failureCallback.invoke(message);
      }

      return Unit.INSTANCE;
    }

    /**
     * Like every create in this class, it builds a fresh copy that carries the same captured
     * values and is bound to the new continuation.
     */
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      return (Continuation) (new LoadBarragesCoroutine(this.context, this.onFailure, this.manager, this.status, this.onSuccess, (Continuation) continuation));
    }

    /**
     * Creates a fresh instance and runs its first step with Unit as the initial result.
     */
    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      return ((LoadBarragesCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
  }

  /**
   * Coroutine body for requestAuthorization: it fetches order info on IO and opens the matching
   * pay helper, or reports the error through onMessage and onResult.
   */
  public static final class AuthFlowCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final Function3<String, String, String, Unit> onMessage;
    public final String requestId;
    public final int requestType;
    public final TypeRecord typeRecord;
    public final Function1<String, Unit> onStart;
    public final Function0<Unit> onDone;
    public final Function3<String, Boolean, String, Unit> onResult;
    public final Context context;
    public final BarrageManager manager;
    public final Function1<String, Unit> onPending;
    public final String barrageKey;

    public AuthFlowCoroutine(Function3<? super String, ? super String, ? super String, Unit> onMessage,
        String requestId, int requestType, TypeRecord typeRecord,
        Function1<? super String, Unit> onStart, Function0<Unit> onDone,
        Function3<? super String, ? super Boolean, ? super String, Unit> onResult, Context context,
        BarrageManager manager, Function1<? super String, Unit> onPending, String barrageKey,
        Continuation<? super AuthFlowCoroutine> continuation) {
      super(2, (Continuation) continuation);
      this.onMessage = (Function3<String, String, String, Unit>) onMessage;
      this.requestId = requestId;
      this.requestType = requestType;
      this.typeRecord = typeRecord;
      this.onStart = (Function1<String, Unit>) onStart;
      this.onDone = onDone;
      this.onResult = (Function3<String, Boolean, String, Unit>) onResult;
      this.context = context;
      this.manager = manager;
      this.onPending = (Function1<String, Unit>) onPending;
      this.barrageKey = barrageKey;
    }

    /**
     * Label 0 checks the network, adjusts the pay type and starts the IO request; label 1 handles
     * its result. ApiException and other exceptions lead to separate reporting blocks at the end.
     */
    @Override
    public final Object invokeSuspend(Object o) {
      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      int label = this.label;
      ApiException apiError;
      apiFailed:
      {
        otherFailed:
        {
          Object result;
          if (label != 0) {
            if (label != 1) {
              throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            try {
              if (false) {
                throw (ApiException) null;
              }
              ResultKt.throwOnFailure(o);
              result = o;
            } catch (ApiException apiException) {
              apiError = apiException;
              break apiFailed;
            } catch (Exception exception) {
              break otherFailed;
            }
          } else {
            ResultKt.throwOnFailure(o);
            CrashReport networkHelper = CrashReport.INSTANCE;
            Context appContext = SdkFacade.getAppContext();
            // Offline, the content string is shown and onResult is not called.
            if (!networkHelper.isNetworkAvailable(appContext)) {
              this.onMessage.invoke(this.requestId, SdkFacade.getAppContext().getString(ResourceIds.ContentId), StringDecoder.decode(new byte[]{}, new byte[]{}));
              return Unit.INSTANCE;
            }

            Ref.IntRef payType = new Ref.IntRef();
            payType.element = this.requestType;
            // A known type record turns request type 52 into 53 for the lookup; every other type
            // goes through unchanged, as in 43 giving "43".
            if (this.typeRecord.isKnownType() && this.requestType == 52) {
              payType.element = 53;
            }

            // onStart is called before the network request, so it runs even if the request then
            // fails.
            Function1<String, Unit> startCallback = this.onStart;
            if (startCallback != null) {
              startCallback.invoke(this.requestId);
            }

            try {
              if (false) {
                throw (ApiException) null;
              }
              CoroutineDispatcher io = Dispatchers.getIO();
              // payType travels as an IntRef and is turned into text inside SendRequestCoroutine.
              SendRequestCoroutine sendRequest = new SendRequestCoroutine(this.manager, this.typeRecord, payType, null);
              this.label = 1;
              result = BuildersKt.withContext(io, sendRequest, this);
              if (result == suspended) {
                return suspended;
              }
            } catch (ApiException apiException) {
              apiError = apiException;
              break apiFailed;
            } catch (Exception exception) {
              break otherFailed;
            }
          }

          String orderInfo;
          try {
            if (false) {
              throw (ApiException) null;
            }
            orderInfo = (String) result;
          } catch (ApiException apiException) {
            apiError = apiException;
            break apiFailed;
          } catch (Exception exception) {
            break otherFailed;
          }

          // A null or empty order string counts as failure and falls through to the block below.
          if (orderInfo != null && orderInfo.length() != 0) {
            // onResult(true) here means that order info was obtained; it is called before the pay
            // helper runs and does not report the payment's outcome.
            Function3<String, Boolean, String, Unit> resultCallback = this.onResult;
            if (resultCallback != null) {
              resultCallback.invoke(this.requestId, Boxing.boxBoolean(true), null);
            }

            EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + orderInfo, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Type 43 goes through the WeChat helper, every other type through the Alipay helper.
            if (this.requestType == 43) {
              WxPayHelper.INSTANCE.pay(this.context,
                  new ShopSettings(Sdk.ConfigHolder.config().getSecret(), Sdk.ConfigHolder.config().getToken(),
                      Sdk.ConfigHolder.config().getLocale(), orderInfo, null, null, null, null, null, null, 1008, null),
                  new AuthCallbackAdapter(this.onMessage, this.requestId, this.context),
                  new AuthResultListener(this.onPending, this.requestId, this.onMessage, this.context));
            } else {
              // The Alipay calls need an Activity; any other Context stops with the message
              // resource string.
              Activity activity = this.context instanceof Activity ? (Activity) this.context : null;
              if (activity == null) {
                this.onMessage.invoke(this.requestId, this.context.getString(ResourceIds.MessageId), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return Unit.INSTANCE;
              }

              if (this.typeRecord.getType() == 4) {
                // Pay type 4 opens a scheme with the order info; on success barrageKey is
                // registered in PayConfig.
                AlipayHelper.INSTANCE.openScheme(activity, orderInfo, new LogAndRegisterAction(this.barrageKey), new ReportResultCallback(this.onMessage, this.requestId, this.context));
              } else {
                // Other types go through Alipay pay: onPending on one outcome, and
                // ReportErrorCallback or ShowErrorAction on the failure outcomes.
                AlipayHelper.INSTANCE.pay(activity, orderInfo, new LogAndInvokeAction(this.onPending, this.requestId), new ReportErrorCallback(this.onMessage, this.requestId, this.context), new ShowErrorAction(this.onMessage, this.requestId, this.context));
              }
            }

            return Unit.INSTANCE;
          }

          // Empty-order outcome: a message plus onResult(false) with the message resource string
          // as the reason.
          this.onMessage.invoke(this.requestId, SdkFacade.getAppContext().getString(ResourceIds.MessageId), StringDecoder.decode(new byte[]{}, new byte[]{}));
          Function3<String, Boolean, String, Unit> resultCallback = this.onResult;
          if (resultCallback != null) {
            resultCallback.invoke(this.requestId, Boxing.boxBoolean(false), SdkFacade.getAppContext().getString(ResourceIds.MessageId));
          }

          return Unit.INSTANCE;
        }

        // Non-API exceptions end here, reported the same way as an empty order.
        this.onMessage.invoke(this.requestId, SdkFacade.getAppContext().getString(ResourceIds.MessageId), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Function3<String, Boolean, String, Unit> resultCallback = this.onResult;
        if (resultCallback != null) {
          resultCallback.invoke(this.requestId, Boxing.boxBoolean(false), SdkFacade.getAppContext().getString(ResourceIds.MessageId));
        }

        return Unit.INSTANCE;
      }

      String detail = StringDecoder.decode(new byte[]{}, new byte[]{}) + apiError.getMessage() + StringDecoder.decode(new byte[]{}, new byte[]{}) + apiError.getCode();
      String message = apiError.getMessage();
      // Code 10031 is handled on its own: onDone runs first, then a subtitle message carrying the
      // code, then onResult(false).
      if (apiError.getCode() == 10031) {
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        String reason = StringDecoder.decode(new byte[]{}, new byte[]{});
        Function0<Unit> doneCallback = this.onDone;
        if (doneCallback != null) {
          doneCallback.invoke();
        }

        this.onMessage.invoke(this.requestId, SdkFacade.getAppContext().getString(ResourceIds.SubtitleId), String.valueOf(apiError.getCode()));
        Function3<String, Boolean, String, Unit> resultCallback = this.onResult;
        if (resultCallback != null) {
          resultCallback.invoke(this.requestId, Boxing.boxBoolean(false), reason);
        }

        return Unit.INSTANCE;
      }

      // Any other API code shows the message resource string with the code as text.
      this.onMessage.invoke(this.requestId, SdkFacade.getAppContext().getString(ResourceIds.MessageId), String.valueOf(apiError.getCode()));
      Function3<String, Boolean, String, Unit> resultCallback = this.onResult;
      if (resultCallback != null) {
        String id = this.requestId;
        Boolean success = Boxing.boxBoolean(false);
        // Falls back to the message resource string when the exception has no message, so onResult
        // always gets a reason.
        if (message == null) {
          message = SdkFacade.getAppContext().getString(ResourceIds.MessageId);
        }
        resultCallback.invoke(id, success, message);
      }

      return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      AuthFlowCoroutine coroutine = new AuthFlowCoroutine(this.onMessage, this.requestId, this.requestType, this.typeRecord, this.onStart, this.onDone, this.onResult, this.context, this.manager, this.onPending, this.barrageKey, (Continuation) continuation);
      return (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      return ((AuthFlowCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
  }

  /**
   * Coroutine for verifyAndNotify that wraps PollLoopCoroutine in a 10000 ms timeout.
   */
  public static final class TimeoutCheckCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final Function1<Boolean, Unit> onResult;
    public final BarrageManager manager;

    public TimeoutCheckCoroutine(Function1<? super Boolean, Unit> onResult, BarrageManager manager,
        Continuation<? super TimeoutCheckCoroutine> continuation) {
      super(2, (Continuation) continuation);
      this.onResult = (Function1<Boolean, Unit>) onResult;
      this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object o) {
      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      switch (this.label) {
        case 0:
          ResultKt.throwOnFailure(o);
          Ref.BooleanRef writer = new Ref.BooleanRef();
          // Starting at true makes the poll loop's first delay the long one.
          writer.element = true;
          PollLoopCoroutine pollLoop = new PollLoopCoroutine(writer, this.manager, this.onResult, null);
          this.label = 1;
          // withTimeoutOrNull cancels the loop and yields null once 10000 ms pass.
          o = TimeoutKt.withTimeoutOrNull(10000L, pollLoop, this);
          if (o == suspended) {
            return suspended;
          }
          break;
        case 1:
          ResultKt.throwOnFailure(o);
          break;
        default:
          throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }

      String pollResult = (String) o;
      // Only a timeout reports false here; success has already been reported by the loop through
      // ReportSuccessCoroutine.
      if (pollResult == null) {
        Function1<Boolean, Unit> resultCallback = this.onResult;
        resultCallback.invoke(Boxing.boxBoolean(false));
      }

      return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      return (Continuation) (new TimeoutCheckCoroutine(this.onResult, this.manager, (Continuation) continuation));
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      return ((TimeoutCheckCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
  }

  /**
   * Delivers true to onResult; the poll loop runs it on the main dispatcher.
   */
  public static final class ReportSuccessCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final Function1<Boolean, Unit> onResult;

    public ReportSuccessCoroutine(Function1<? super Boolean, Unit> onResult,
        Continuation<? super ReportSuccessCoroutine> continuation) {
      super(2, (Continuation) continuation);
      this.onResult = (Function1<Boolean, Unit>) onResult;
    }

    @Override
    public final Object invokeSuspend(Object o) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      switch (this.label) {
        case 0:
          ResultKt.throwOnFailure(o);
          // Its only step calls the callback once and finishes.
          this.onResult.invoke(Boxing.boxBoolean(true));
          return Unit.INSTANCE;
        default:
          throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      return (Continuation) (new ReportSuccessCoroutine(this.onResult, (Continuation) continuation));
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      return ((ReportSuccessCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
  }

  // Polls checkReady until it succeeds: the first wait is 2 s, the later ones 1 s.
  public static final class PollLoopCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super String>, Object> {
    /**
     * Holds the coroutine scope between steps; create stores it there and the loop reads it to
     * test isActive.
     */
    public Object result;
    public int label;
    /**
     * Shared with TimeoutCheckCoroutine; it chooses the delay length and is cleared after each
     * wait.
     */
    public final Ref.BooleanRef writer;
    public final BarrageManager manager;
    public final Function1<Boolean, Unit> onResult;

    public PollLoopCoroutine(Ref.BooleanRef writer, BarrageManager manager, Function1<? super Boolean, Unit> onResult,
        Continuation<? super PollLoopCoroutine> continuation) {
      super(2, (Continuation) continuation);
      this.writer = writer;
      this.manager = manager;
      this.onResult = (Function1<Boolean, Unit>) onResult;
    }

    /**
     * Labels: 0 is the first entry, 1 is after a delay, 2 is after a checkReady call and 3 is
     * after the success report. Each delay is followed by one check, and a true check leaves the
     * loop.
     */
    @Override
    public final Object invokeSuspend(Object o) {
      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      int label = this.label;
      ready:
      {
        CoroutineScope scope;
        // Labels 3, 2 and 1 are tested in turn.
        if (label != 0) {
          if (label != 1) {
            if (label != 2) {
              if (label != 3) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
              }
              // Label 3 resumes after the main-thread report and ends the coroutine.
              ResultKt.throwOnFailure(o);
              return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            // Label 2 resumes with the check's Boolean, which is tested below.
            scope = (CoroutineScope) this.result;
            ResultKt.throwOnFailure(o);
          } else {
            // Label 1 resumes after a delay: the flag is cleared so that later waits are the short
            // ones, then the check runs.
            scope = (CoroutineScope) this.result;
            ResultKt.throwOnFailure(o);
            this.writer.element = false;
            BarrageManager target = this.manager;
            this.result = scope;
            this.label = 2;
            Object checked = BarrageManager.runSuspend(target, this);
            if (checked == suspended) {
              return suspended;
            }
            o = checked;
          }
          // A true check leaves to the success report; false goes on to the next delay.
          if ((Boolean) o) {
            break ready;
          }
        } else {
          ResultKt.throwOnFailure(o);
          scope = (CoroutineScope) this.result;
        }

        // Repeats delay and check until a check succeeds, the scope stops being active or the
        // timeout cancels the coroutine.
        while (true) {
          // After cancellation the loop ends with a string result and calls no callback.
          if (!CoroutineScopeKt.isActive(scope)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
          }
          long delayMillis = this.writer.element ? 2000L : 1000L;
          this.result = scope;
          this.label = 1;
          if (DelayKt.delay(delayMillis, this) == suspended) {
            return suspended;
          }
          // Reached only when delay returns without suspending; it mirrors the label 1 path.
          this.writer.element = false;
          BarrageManager target = this.manager;
          this.result = scope;
          this.label = 2;
          Object checked = BarrageManager.runSuspend(target, this);
          // A suspended check leaves the loop and returns the suspension marker; it resumes with
          // label 2.
          if (checked == suspended) {
            break;
          }
          if ((Boolean) checked) {
            break ready;
          }
        }
        return suspended;
      }

      // The success callback is moved to the main dispatcher before true is reported.
      MainCoroutineDispatcher main = Dispatchers.getMain();
      ReportSuccessCoroutine reportSuccess = new ReportSuccessCoroutine(this.onResult, null);
      this.result = null;
      this.label = 3;
      if (BuildersKt.withContext(main, reportSuccess, this) == suspended) {
        return suspended;
      }
      // The non-null return tells withTimeoutOrNull that the loop finished before the timeout.
      return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The scope argument becomes the result field that the loop reads on its first step.
     */
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      PollLoopCoroutine coroutine = new PollLoopCoroutine(this.writer, this.manager, this.onResult, (Continuation) continuation);
      coroutine.result = value;
      return (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super String> continuation) {
      return ((PollLoopCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
  }

  /**
   * IO step of the payment flow that asks the fetcher for order info.
   */
  public static final class SendRequestCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super String>, Object> {
    public int label;
    public final BarrageManager manager;
    public final TypeRecord typeRecord;
    public final Ref.IntRef status;

    public SendRequestCoroutine(BarrageManager manager, TypeRecord typeRecord, Ref.IntRef status,
        Continuation<? super SendRequestCoroutine> continuation) {
      super(2, (Continuation) continuation);
      this.manager = manager;
      this.typeRecord = typeRecord;
      this.status = status;
    }

    @Override
    public final Object invokeSuspend(Object o) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      switch (this.label) {
        case 0:
          ResultKt.throwOnFailure(o);
          // The pay type is passed as decimal text; the returned string may be null or empty, and
          // AuthFlowCoroutine treats both as failure.
          return BarrageManager.getFetcher(this.manager).lookupString(this.typeRecord, String.valueOf(this.status.element));
        default:
          throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      return (Continuation) (new SendRequestCoroutine(this.manager, this.typeRecord, this.status, (Continuation) continuation));
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super String> continuation) {
      return ((SendRequestCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
  }

  /**
   * IO step of the barrage load that marks the load as started and fetches the JSON array.
   */
  public static final class FetchJsonCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super JSONArray>, Object> {
    public int label;
    public final BarrageManager manager;

    public FetchJsonCoroutine(BarrageManager manager, Continuation<? super FetchJsonCoroutine> continuation) {
      super(2, (Continuation) continuation);
      this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object o) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      switch (this.label) {
        case 0:
          ResultKt.throwOnFailure(o);
          EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
          // The flag is set on the IO thread before the fetch, so a requestBarrages call during
          // the fetch is refused.
          BarrageManager.setStarted(this.manager, true);
          // The fetcher's array is returned as it is and may be null.
          return BarrageManager.getFetcher(this.manager).getItems();
        default:
          throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      return (Continuation) (new FetchJsonCoroutine(this.manager, (Continuation) continuation));
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super JSONArray> continuation) {
      return ((FetchJsonCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
  }

  /**
   * Inner, not static, coroutine: it reads the enclosing manager's fetcher for checkReady.
   */
  public final class ReadBarragesCoroutine extends SuspendLambda implements Function2 {
    public int label;

    public ReadBarragesCoroutine(Continuation<? super ReadBarragesCoroutine> continuation) {
      super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      return (Continuation) (new ReadBarragesCoroutine((Continuation) continuation));
    }

    /**
     * Bridge from the raw Function2 signature to the typed invoke below.
     */
    @Override
    public Object invoke(Object scope, Object continuation) {
      return invoke((CoroutineScope) scope, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope scope, Continuation<? super List<RecordDetail>> continuation) {
      return ((ReadBarragesCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      switch (this.label) {
        case 0:
          ResultKt.throwOnFailure(o);
          // Returns the records that checkReady converts and compares against the limits.
          return BarrageManager.getFetcher(BarrageManager.this).getRecords();
        default:
          throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    }
  }

  /**
   * WeChat launch listener that turns launch problems into onMessage calls.
   */
  public static final class AuthCallbackAdapter implements WxLaunchListener {
    public final Function3<String, String, String, Unit> onMessage;
    public final String requestId;
    public final Context context;

    public AuthCallbackAdapter(Function3<? super String, ? super String, ? super String, Unit> onMessage, String requestId, Context context) {
      this.onMessage = (Function3<String, String, String, Unit>) onMessage;
      this.requestId = requestId;
      this.context = context;
    }

    @Override
    public void onNotInstalled() {
      Function3<String, String, String, Unit> messageCallback = this.onMessage;
      String id = this.requestId;
      String title = this.context.getString(ResourceIds.ThemeId);
      String text = this.context.getString(ResourceIds.ThemeId);
      messageCallback.invoke(id, title, text);
    }

    @Override
    public void onError() {
      this.onMessage.invoke(this.requestId, this.context.getString(ResourceIds.MessageId), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
  }

  /**
   * WeChat pay result listener; in the payment flow its first callback is AuthFlowCoroutine's
   * onPending.
   */
  public static final class AuthResultListener implements WxPayCallback {
    /**
     * Holds the callback given as onPending by the flow, and onFailure calls it with the request
     * id.
     */
    public final Function1<String, Unit> onFailureCb;
    public final String requestId;
    public final Function3<String, String, String, Unit> onMessage;
    public final Context context;

    public AuthResultListener(Function1<? super String, Unit> onFailureCb, String requestId,
        Function3<? super String, ? super String, ? super String, Unit> onMessage, Context context) {
      this.onFailureCb = (Function1<String, Unit>) onFailureCb;
      this.requestId = requestId;
      this.onMessage = (Function3<String, String, String, Unit>) onMessage;
      this.context = context;
    }

    @Override
    public void onSuccess(String result) {
      String logLine = StringDecoder.decode(new byte[]{}, new byte[]{}) + result;
      if (Intrinsics.areEqual(result, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
        Function3<String, String, String, Unit> messageCallback = this.onMessage;
        String id = this.requestId;
        String title = this.context.getString(ResourceIds.DialogId);
        String text = this.context.getString(ResourceIds.DialogId);
        messageCallback.invoke(id, title, text);
      } else {
        this.onMessage.invoke(this.requestId, this.context.getString(ResourceIds.MessageId), result);
      }
    }

    @Override
    public void onFailure() {
      EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      this.onFailureCb.invoke(this.requestId);
    }
  }

  /**
   * Alipay scheme result callback; it casts its argument to String and shows the message resource
   * string with it.
   */
  public static final class ReportResultCallback extends Lambda implements Function1 {
    public final Function3<String, String, String, Unit> onMessage;
    public final String requestId;
    public final Context context;

    public ReportResultCallback(Function3<? super String, ? super String, ? super String, Unit> onMessage, String requestId, Context context) {
      super(1);
      this.onMessage = (Function3<String, String, String, Unit>) onMessage;
      this.requestId = requestId;
      this.context = context;
    }

    @Override
    public Object invoke(Object value) {
      this.report((String) value);
      return Unit.INSTANCE;
    }

    public final void report(String result) {
      this.onMessage.invoke(this.requestId, this.context.getString(ResourceIds.MessageId), result);
    }
  }

  /**
   * Alipay pay callback that logs, then calls the stored callback with the request id.
   */
  public static final class LogAndInvokeAction extends Lambda implements Function0 {
    public final Function1<String, Unit> callback;
    public final String message;

    public LogAndInvokeAction(Function1<? super String, Unit> callback, String message) {
      super(0);
      this.callback = (Function1<String, Unit>) callback;
      this.message = message;
    }

    @Override
    public Object invoke() {
      this.execute();
      return Unit.INSTANCE;
    }

    public final void execute() {
      EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      this.callback.invoke(this.message);
    }
  }

  /**
   * Alipay scheme success action that registers the barrage key in PayConfig.
   */
  public static final class LogAndRegisterAction extends Lambda implements Function0 {
    public final String payKey;

    public LogAndRegisterAction(String payKey) {
      super(0);
      this.payKey = payKey;
    }

    @Override
    public Object invoke() {
      this.execute();
      return Unit.INSTANCE;
    }

    /**
     * requestAuthorization resets PayConfig only for types other than 4, so a type 4 flow adds
     * this key without a reset first.
     */
    public final void execute() {
      EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      PayConfig.INSTANCE.register(this.payKey);
    }
  }

  /**
   * Alipay pay error callback; it casts its argument to String and shows the message resource
   * string with it.
   */
  public static final class ReportErrorCallback extends Lambda implements Function1 {
    public final Function3<String, String, String, Unit> onMessage;
    public final String requestId;
    public final Context context;

    public ReportErrorCallback(Function3<? super String, ? super String, ? super String, Unit> onMessage, String requestId, Context context) {
      super(1);
      this.onMessage = (Function3<String, String, String, Unit>) onMessage;
      this.requestId = requestId;
      this.context = context;
    }

    @Override
    public Object invoke(Object value) {
      this.report((String) value);
      return Unit.INSTANCE;
    }

    /**
     * The built log line is not passed on; only the error text reaches onMessage.
     */
    public final void report(String error) {
      String logLine = StringDecoder.decode(new byte[]{}, new byte[]{}) + error;
      this.onMessage.invoke(this.requestId, this.context.getString(ResourceIds.MessageId), error);
    }
  }

  /**
   * Alipay pay action that shows the dialog resource string.
   */
  public static final class ShowErrorAction extends Lambda implements Function0 {
    public final Function3<String, String, String, Unit> onMessage;
    public final String requestId;
    public final Context context;

    public ShowErrorAction(Function3<? super String, ? super String, ? super String, Unit> onMessage, String requestId, Context context) {
      super(0);
      this.onMessage = (Function3<String, String, String, Unit>) onMessage;
      this.requestId = requestId;
      this.context = context;
    }

    @Override
    public Object invoke() {
      this.execute();
      return Unit.INSTANCE;
    }

    public final void execute() {
      this.onMessage.invoke(this.requestId, this.context.getString(ResourceIds.DialogId), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
  }

  /**
   * State object for checkReady that keeps its step label and spilled locals across the IO
   * suspension.
   */
  public final class ReadCheckContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Holds the checkReady locals saved before the IO read: the result flag and the manager.
     */
    public Object writer;
    public Object manager;

    public ReadCheckContinuation(Continuation continuation) {
      super(continuation);
    }

    /**
     * Stores the resumed value and marks the label with the sign bit before re-entering
     * checkReady, which then reuses this object instead of making a new one.
     */
    @Override
    public final Object invokeSuspend(Object o) {
      result = o;
      label |= Integer.MIN_VALUE;
      return BarrageManager.runSuspend(BarrageManager.this, this);
    }
  }
}
