/*
 * Hosts a timer panel that drives an audio recorder. The panel's show and hide callbacks stop and
 * restart recording, and its confirm action saves the recording. The recorder is created in
 * onViewCreated and released in onDestroyView. The binding set in onCreateView is read by most
 * methods, which throw if it was never set. Saving runs in the nested coroutine classes: each save
 * coroutine calls saveRecording, then switches to the main dispatcher to pass the Recording to
 * onRecordingSelected or to show a toast and invoke onDismiss. An input dialog supplies a name
 * when no title was given.
 */
package app.sleep.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.base.CallbackFragment;
import app.params.Launcher;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.TimerPanelBinding;
import app.recording.data.AudioRecordUtils;
import app.recording.data.InputDialogFragment;
import app.timer.IntentExtras;
import app.timer.PermissionRequestType;
import app.sdk.facade.SdkFacade;

import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.common.entity.Recording;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * 录音界面 Fragment：控制计时录音，并弹出输入框保存录音
 */
public final class PlaybackFragment extends CallbackFragment {

    /**
     * Holds the newInstance factory, which is the way to create this fragment with its arguments
     * bundle.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Read from the arguments in applyArguments. When it is null or empty, confirming the panel
     * opens the input dialog instead of saving at once.
     */
    public String title;
    /**
     * Assigned in onCreateView and never cleared. Each method that reads it throws an
     * uninitialized-property exception if it is still null, so those methods must run after
     * onCreateView.
     */
    public TimerPanelBinding binding;
    /**
     * Its lifetime follows the view: it is built in onViewCreated and released and nulled in
     * onDestroyView. A save coroutine that runs while it is null gets a null result instead of
     * calling saveRecording.
     */
    public AudioRecorder player;
    /**
     * Invoked on the main dispatcher after a successful save by LoadRecordingCoroutine or
     * RetryLoadCoroutine, once the toast has been shown.
     */
    public Function0<Unit> onDismiss;
    /**
     * Invoked when the panel is cancelled while the record-audio permission is missing. With the
     * permission held, cancelling only refreshes the timer state.
     */
    public Function0<Unit> onCancel;
    /**
     * Receives the Recording from LoadAndNotifyCoroutine on the main dispatcher. That value is
     * null when no recorder existed at save time.
     */
    public Function1<? super Recording, Unit> onRecordingSelected;
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created. Each result is routed to handleActivityResult.
     */
    public final ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> handleActivityResult(this, result));

    public final void setOnDismiss(Function0<Unit> callback) {
        this.onDismiss = callback;
    }

    public final Function0<Unit> getOnDismiss() {
        return this.onDismiss;
    }

    public final void setOnCancel(Function0<Unit> callback) {
        this.onCancel = callback;
    }

    public final Function0<Unit> getOnCancel() {
        return this.onCancel;
    }

    public final void setOnRecordingSelected(Function1<? super Recording, Unit> function1) {
        this.onRecordingSelected = function1;
    }

    /**
     * The cast only drops the wildcard bound so callers can invoke the function with a Recording.
     * The setter accepts functions whose parameter type is Recording or a supertype, and any of
     * those accepts a Recording.
     */
    @SuppressWarnings("unchecked")
    public final Function1<Recording, Unit> getOnRecordingSelected() {
        return (Function1<Recording, Unit>) this.onRecordingSelected;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Passing false means the inflated root is not attached to viewGroup here; the fragment
        // manager attaches the returned view itself.
        TimerPanelBinding cb = TimerPanelBinding.inflate(layoutInflater, viewGroup, false);
        this.binding = cb;
        return cb.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the recorder before dropping the reference. Nulling the field makes the next
        // onViewCreated build a fresh recorder for the new view.
        AudioRecorder player = this.player;
        if (player != null) {
            player.releaseRecorder();
        }
        this.player = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        TimerPanelBinding cb = this.binding;
        if (cb != null) {
            // Pausing here and resuming in onResume keeps the timer in step with the fragment's
            // visible lifecycle.
            cb.timer.pause();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TimerPanelBinding cb = this.binding;
        if (cb != null) {
            cb.timer.resume();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // After onDestroyView the field is null, so a recreated view always gets a new recorder
        // built on the host activity.
        if (this.player == null) {
            this.player = new AudioRecorder(requireActivity());
        }
        AudioRecorder player = this.player;
        if (player != null) {
            // Recorder events feed the UI: an error shows a toast, and each volume level becomes
            // the timer's progress. Start and finish events are ignored.
            player.setListener(new RecorderListener() {
                @Override
                public void onStarted() {}

                @Override
                public void onFinished(String str) {}

                @Override
                public void onError(String str) {
                    AppUtils.showToast(com.selberex.bbhszs.sleep.R.string.ma, true, false);
                }

                @Override
                public void onVolumeChanged(float f) {
                    PlaybackFragment playbackFragment = PlaybackFragment.this;
                    // Everything in this try block is caught and the failure value is discarded.
                    // An exception from setProgress, or from a missing binding, is therefore
                    // swallowed rather than crashing the recorder callback.
                    try {
                        Result.Companion companion = Result.Companion;
                        TimerPanelBinding cb = playbackFragment.binding;
                        if (cb != null) {
                            cb.timer.setProgress(f);
                            Object unusedResult = Unit.INSTANCE;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }
                    } catch (Throwable th) {
                        Result.Companion companion2 = Result.Companion;
                        ResultKt.createFailure(th);
                    }
                }
            });
        }
        TimerPanelBinding cb = PlaybackFragment.this.binding;
        if (cb != null) {
            // The panel reports its transitions here. Every callback except onConfirm and
            // isVisible first checks that the fragment is still active.
            cb.timer.setListener(new PopupCallbacks() {
                @Override
                public void onShown() {
                    // Skips the work when the helper reports the fragment inactive, so no recorder
                    // or view call is made on a fragment that is going away.
                    if (!CommonExtKt.isFragmentActive(PlaybackFragment.this)) {
                        return;
                    }
                    AudioRecorder player = PlaybackFragment.this.player;
                    if (player != null) {
                        // Recording stops while the panel reports itself shown. onHidden restarts
                        // it through resetPlaybackLater.
                        player.stopRecording();
                    }
                }

                @Override
                public void onHidden() {
                    if (!CommonExtKt.isFragmentActive(PlaybackFragment.this)) {
                        return;
                    }
                    // Deferred with post, so the restart runs after this callback returns rather
                    // than inside the panel's own hide handling.
                    resetPlaybackLater();
                }

                @Override
                public void onCancel() {
                    if (!CommonExtKt.isFragmentActive(PlaybackFragment.this)) {
                        return;
                    }
                    // With the record-audio permission held, only the timer state is refreshed.
                    // Without it, the host's onCancel callback is invoked, if one is set.
                    if (AudioRecordUtils.hasRecordAudioPermission()) {
                        TimerPanelBinding cb = PlaybackFragment.this.binding;
                        if (cb != null) {
                            cb.timer.updateState();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }
                    } else {
                        PlaybackFragment playbackFragment = PlaybackFragment.this;
                        Function0<Unit> onCancel = playbackFragment.getOnCancel();
                        if (onCancel != null) {
                            onCancel.invoke();
                        }
                        return;
                    }
                }

                @Override
                public void onConfirm() {
                    // Runs on every confirm, before the title check decides between the dialog and
                    // a direct save.
                    Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    // TextUtils.isEmpty is true for both null and "". Either case opens the input
                    // dialog, whose submitted text then becomes the save name.
                    if (TextUtils.isEmpty(PlaybackFragment.this.getTitle())) {
                        PlaybackFragment.this.showDialog(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    // A non-empty title leads to an immediate save with a null name. A successful
                    // save ends in a toast and onDismiss.
                    CommonExtKt.launchInMain(new LoadRecordingCoroutine(PlaybackFragment.this, null));
                }

                @Override
                public boolean isVisible() {
                    Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    // When offline, a toast is shown and true is returned without launching
                    // anything.
                    if (!CommonExtKt.isNetworkConnected(AppUtils.getApplication())) {
                        String str = AppUtils.getStringSafe(com.selberex.bbhszs.sleep.R.string.kh, null);
                        AppUtils.showToastMessage(str, true, false);
                        return true;
                    } else if (SdkFacade.INSTANCE.isAvailable()) {
                        Context context = PlaybackFragment.this.getContext();
                        if (context != null) {
                            // The intent comes from the SDK facade for the default permission
                            // type; its result arrives in handleActivityResult. A null context
                            // skips the launch, but true is still returned.
                            PlaybackFragment.this.activityLauncher.launch(SdkFacade.INSTANCE.createIntent(context, PermissionRequestType.DEFAULT.getPermission()));
                        }
                        return true;
                    } else {
                        // This is the only path that returns false: the SDK is unavailable, so the
                        // input dialog is shown instead.
                        PlaybackFragment.this.showDialog(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return false;
                    }
                }

            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        // Runs last, after both listeners are installed and the binding is known to be set.
        applyArguments();
    }

    /**
     * Reads the title and the controls flag from the arguments and applies them to the binding.
     * Each nested binding check throws if onCreateView has not run.
     */
    public final void applyArguments() {
        Bundle arguments = getArguments();
        this.title = arguments == null ? null : arguments.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Bundle arguments2 = getArguments();
        // With no arguments bundle, the controls default to shown. A bundle lacking the key yields
        // false, because Bundle.getBoolean returns false for a missing key.
        boolean showControls = arguments2 == null ? true : arguments2.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        TimerPanelBinding cb = this.binding;
        if (cb != null) {
            // 0 and 8 are View.VISIBLE and View.GONE. Hidden controls also hide the timer's wake
            // element through setWakeVisible.
            cb.controls.getRoot().setVisibility(showControls ? 0 : 8);
            TimerPanelBinding cb2 = this.binding;
            if (cb2 != null) {
                cb2.timer.setWakeVisible(showControls);
                Context requireContext = requireContext();
                String str = this.title;
                // Falls back to a string resource when no title was given. The text is built with
                // the two drawables as icons around it.
                CharSequence buildIconSpanText = CommonExtKt.buildIconSpanText(requireContext,
                        str != null ? str : AppUtils.getStringSafe(com.selberex.bbhszs.sleep.R.string.m8, null),
                        com.selberex.bbhszs.sleep.R.drawable.mt, com.selberex.bbhszs.sleep.R.drawable.mu);
                TimerPanelBinding cb3 = this.binding;
                if (cb3 != null) {
                    cb3.playerControls.messageText.setText(buildIconSpanText);
                    // Marks the title and subtitle views as selected. A TextView with marquee
                    // ellipsizing only scrolls while it is selected.
                    cb3.controls.titleText.setSelected(true);
                    cb3.controls.subtitleText.setSelected(true);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    /**
     * str selects what submitting the dialog does. It is compared against two fixed keys: one
     * saves through loadRecording, and the other saves through RetryLoadCoroutine. Any other value
     * makes submission do nothing.
     */
    public final void showDialog(String str) {
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        inputDialogFragment.setOnSubmit(new Function1<String, Unit>() {
            public void handleResult(String input) {
                if (Intrinsics.areEqual(str, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    PlaybackFragment.this.loadRecording(input);
                } else if (Intrinsics.areEqual(str, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // The text typed into the dialog becomes the name passed to saveRecording.
                    CommonExtKt.launchInMain(new RetryLoadCoroutine(PlaybackFragment.this, input, null));
                }
            }

            @Override
            public Unit invoke(String input) {
                handleResult(input);
                return Unit.INSTANCE;
            }
        });
        // Shown on the child fragment manager, tagged with the dialog's simple class name, so the
        // dialog belongs to this fragment.
        CommonExtKt.showDialogSafely(inputDialogFragment, getChildFragmentManager(), Reflection.getOrCreateKotlinClass(InputDialogFragment.class).getSimpleName());
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Refreshes the timer state, the same step onCancel takes when the record-audio permission is
     * held. It throws if the binding was never set.
     */
    public final void startPlayback() {
        TimerPanelBinding cb = this.binding;
        if (cb != null) {
            cb.timer.updateState();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    public final void resetPlayback() {
        // 重置播放状态
        AudioRecorder player = this.player;
        if (player != null) {
            // Recording is started before the sleep timer. A null recorder, as after
            // onDestroyView, skips recording, but the timer still starts.
            player.startRecording();
        }
        TimerPanelBinding cb = this.binding;
        if (cb != null) {
            cb.timer.startSleepTimer();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    public final void loadRecording(String str) {
        // The name is captured by an inner coroutine. Its result goes to onRecordingSelected, not
        // to the toast-and-dismiss path.
        CommonExtKt.launchInMain(new LoadAndNotifyCoroutine(str, null));
    }

    public final void resetPlaybackLater() {
        TimerPanelBinding cb = this.binding;
        if (cb != null) {
            // Posting to the timer view's message queue defers resetPlayback until the current
            // callback has finished.
            cb.timer.post(this::resetPlayback);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
    }

    /**
     * Called with each result of activityLauncher. -1 is Activity.RESULT_OK, and the returned data
     * must also carry the flag checked here; otherwise the result is ignored.
     */
    public static final void handleActivityResult(PlaybackFragment playbackFragment, ActivityResult activityResult) {
        if (activityResult.getResultCode() == -1 &&
                IntentExtras.EMPTY_READER.isFlagSet(activityResult.getData())) {
            TimerPanelBinding cb = playbackFragment.binding;
            if (cb != null) {
                // The sleep timer is stopped before the input dialog opens, so it does not keep
                // running while a name is typed.
                cb.timer.stopSleepTimer();
                playbackFragment.showDialog(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Packs str and z into the argument bundle. applyArguments reads the title and the
         * controls flag back from these arguments when the view is created.
         */
        public final PlaybackFragment newInstance(String str, boolean z) {
            PlaybackFragment playbackFragment = new PlaybackFragment();
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
            bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), z);
            playbackFragment.setArguments(bundle);
            return playbackFragment;
        }
    }

    /**
     * 加载录音并通知选中
     */
    private final class LoadAndNotifyCoroutine extends SuspendLambda
            implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        /**
         * Coroutine state: 0 on first entry, 1 when resuming after saveRecording, 2 when resuming
         * after the main-thread switch.
         */
        public int label;
        /**
         * Name passed to saveRecording. It may be null, since loadRecording forwards the dialog
         * text as it is.
         */
        private final String path;

        /**
         * Unlike the other save coroutines, this one does not catch failures. An exception from
         * saveRecording propagates out of the coroutine.
         */
        @Override
        public Object invokeSuspend(Object obj) {
            Recording recording;
            Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            int i = this.label;
            if (i == 0) {
                ResultKt.throwOnFailure(obj);
                AudioRecorder player = PlaybackFragment.this.player;
                // With no recorder, the save is skipped, yet the selection callback is still
                // invoked on main with a null Recording.
                if (player == null) {
                    recording = null;
                } else {
                    // The label is set before the call so that, if saveRecording suspends, the
                    // resumed call enters the branch for label 1 with the Recording as obj.
                    this.label = 1;
                    obj = player.saveRecording(this.path, this);
                    if (obj == coroutine_suspended) {
                        return coroutine_suspended;
                    }
                    recording = (Recording) obj;
                }

                MainCoroutineDispatcher main = Dispatchers.getMain();
                NotifySelectionCoroutine notifySelectionCoroutine = new NotifySelectionCoroutine(PlaybackFragment.this, recording, null);

                // Set before withContext so that a resume after the main-thread switch lands in
                // the branch for label 2, which only checks for failure.
                this.label = 2;
                if (BuildersKt.withContext(main, notifySelectionCoroutine, this) == coroutine_suspended) {
                    return coroutine_suspended;
                }
            } else if (i == 1) {
                // Resume point after a suspended save; a failed save throws here. The code then
                // continues exactly like the direct path above.
                ResultKt.throwOnFailure(obj);
                recording = (Recording) obj;

                MainCoroutineDispatcher main2 = Dispatchers.getMain();
                NotifySelectionCoroutine notifySelectionCoroutine2 = new NotifySelectionCoroutine(PlaybackFragment.this, recording, null);

                this.label = 2;
                if (BuildersKt.withContext(main2, notifySelectionCoroutine2, this) == coroutine_suspended) {
                    return coroutine_suspended;
                }
            } else if (i == 2) {
                ResultKt.throwOnFailure(obj);
            } else {
                // Reached only on an unexpected label.
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return Unit.INSTANCE;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public LoadAndNotifyCoroutine(String str, Continuation continuation) {
            super(2, continuation);
            this.path = str;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            // Each launch gets a fresh instance carrying the same path, so label state is never
            // shared between runs.
            return (Continuation<Unit>) (Continuation) new LoadAndNotifyCoroutine(this.path, continuation);
        }

        @Override
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            // Builds a new instance for this call and runs it from label 0, with Unit as the
            // initial result.
            return ((LoadAndNotifyCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Saves with a null name and, on success, shows a toast and invokes onDismiss on the main
     * dispatcher. Failures are caught and end the coroutine quietly.
     */
    public static final class LoadRecordingCoroutine extends SuspendLambda
            implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public int label;
        public Object savedResult;
        public final PlaybackFragment fragment;

        @Override
        public Object invokeSuspend(Object obj) {
            Object result;
            Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            int i = this.label;
            if (i == 0) {
                ResultKt.throwOnFailure(obj);
                // Any throwable from saveRecording becomes a failure value here instead of
                // propagating.
                try {
                    Result.Companion companion = Result.Companion;
                    AudioRecorder player = this.fragment.player;
                    if (player == null) {
                        obj = null;
                    } else {
                        this.label = 1;
                        obj = player.saveRecording((String) null, this);
                        if (obj == coroutine_suspended) {
                            return coroutine_suspended;
                        }
                    }
                    // A null recorder leaves result null. Null is not a failure value, so the
                    // toast and onDismiss still run.
                    result = (Recording) obj;
                } catch (Throwable th) {
                    Result.Companion companion2 = Result.Companion;
                    result = ResultKt.createFailure(th);
                }
            } else if (i == 1) {
                try {
                    // Resume after a suspended save: a failed save throws here and is converted to
                    // a failure value by the catch below.
                    ResultKt.throwOnFailure(obj);
                    result = (Recording) obj;
                } catch (Throwable th) {
                    Result.Companion companion2 = Result.Companion;
                    result = ResultKt.createFailure(th);
                }
            } else if (i == 2) {
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            } else {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            PlaybackFragment playbackFragment = this.fragment;

            // Only a non-failure result switches to main for the toast and dismiss. A failure
            // returns Unit with no user feedback.
            if (!(result instanceof Result.Failure)) {
                MainCoroutineDispatcher main = Dispatchers.getMain();
                ShowToastAndDismissCoroutine showToastAndDismissCoroutine = new ShowToastAndDismissCoroutine(playbackFragment, null);
                // Stores the save result in this coroutine while it suspends for the main-thread
                // step.
                this.savedResult = result;
                this.label = 2;
                if (BuildersKt.withContext(main, showToastAndDismissCoroutine, this) == coroutine_suspended) {
                    return coroutine_suspended;
                }
            }

            return Unit.INSTANCE;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public LoadRecordingCoroutine(PlaybackFragment playbackFragment, Continuation continuation) {
            super(2, continuation);
            this.fragment = playbackFragment;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new LoadRecordingCoroutine(this.fragment, continuation);
        }

        @Override
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            return ((LoadRecordingCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Runs one step with no suspension point, so any label other than 0 is invalid. It invokes the
     * host's selection callback with the given Recording.
     */
    public static final class NotifySelectionCoroutine extends SuspendLambda
            implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public int label;
        public final PlaybackFragment fragment;
        public final Recording recording;

        @Override
        public Object invokeSuspend(Object obj) {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            if (this.label == 0) {
                ResultKt.throwOnFailure(obj);
                // A missing callback makes this a no-op. The Recording may be null, as
                // LoadAndNotifyCoroutine passes null when no recorder existed.
                Function1<? super Recording, Unit> callback = this.fragment.getOnRecordingSelected();
                if (callback != null) {
                    callback.invoke(this.recording);
                }
                return Unit.INSTANCE;
            }
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public NotifySelectionCoroutine(PlaybackFragment playbackFragment, Recording recording, Continuation continuation) {
            super(2, continuation);
            this.fragment = playbackFragment;
            this.recording = recording;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new NotifySelectionCoroutine(this.fragment, this.recording, continuation);
        }

        @Override
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            return ((NotifySelectionCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Follows the same save steps as LoadRecordingCoroutine, but passes the dialog text as the
     * name and finishes through ShowErrorAndDismissCoroutine.
     */
    public static final class RetryLoadCoroutine extends SuspendLambda
            implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public int label;
        public Object savedResult;
        public final PlaybackFragment fragment;
        public final String title;

        @Override
        public Object invokeSuspend(Object obj) {
            Object result;
            Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            int i = this.label;
            if (i == 0) {
                ResultKt.throwOnFailure(obj);
                try {
                    Result.Companion companion = Result.Companion;
                    AudioRecorder player = this.fragment.player;
                    if (player == null) {
                        obj = null;
                    } else {
                        this.label = 1;
                        // The text from the input dialog is the name handed to saveRecording.
                        obj = player.saveRecording(this.title, this);
                        if (obj == coroutine_suspended) {
                            return coroutine_suspended;
                        }
                    }
                    result = (Recording) obj;
                } catch (Throwable th) {
                    Result.Companion companion2 = Result.Companion;
                    result = ResultKt.createFailure(th);
                }
            } else if (i == 1) {
                try {
                    // A failure raised while suspended is caught below, so the coroutine ends
                    // without a toast or dismiss.
                    ResultKt.throwOnFailure(obj);
                    result = (Recording) obj;
                } catch (Throwable th) {
                    Result.Companion companion2 = Result.Companion;
                    result = ResultKt.createFailure(th);
                }
            } else if (i == 2) {
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            } else {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            PlaybackFragment playbackFragment = this.fragment;
            // As in LoadRecordingCoroutine, a null result from a missing recorder still counts as
            // success here.
            if (!(result instanceof Result.Failure)) {
                MainCoroutineDispatcher main = Dispatchers.getMain();
                ShowErrorAndDismissCoroutine showErrorAndDismissCoroutine = new ShowErrorAndDismissCoroutine(playbackFragment, null);
                // Keeps the save result in this coroutine while it suspends for the main-thread
                // step.
                this.savedResult = result;
                this.label = 2;
                if (BuildersKt.withContext(main, showErrorAndDismissCoroutine, this) == coroutine_suspended) {
                    return coroutine_suspended;
                }
            }
            return Unit.INSTANCE;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public RetryLoadCoroutine(PlaybackFragment playbackFragment, String str, Continuation continuation) {
            super(2, continuation);
            this.fragment = playbackFragment;
            this.title = str;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new RetryLoadCoroutine(this.fragment, this.title, continuation);
        }

        @Override
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            return ((RetryLoadCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Runs on the main dispatcher after a successful save by RetryLoadCoroutine. It shows a toast
     * from the same string resource that ShowToastAndDismissCoroutine uses, then invokes onDismiss
     * if one is set.
     */
    public static final class ShowErrorAndDismissCoroutine extends SuspendLambda
            implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public int label;
        public final PlaybackFragment fragment;

        @Override
        public Object invokeSuspend(Object obj) {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            if (this.label == 0) {
                ResultKt.throwOnFailure(obj);
                AppUtils.showToast(com.selberex.bbhszs.sleep.R.string.mb, true, false);
                Function0<Unit> onDismiss = this.fragment.getOnDismiss();
                if (onDismiss != null) {
                    onDismiss.invoke();
                }
                return Unit.INSTANCE;
            }
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public ShowErrorAndDismissCoroutine(PlaybackFragment playbackFragment, Continuation continuation) {
            super(2, continuation);
            this.fragment = playbackFragment;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new ShowErrorAndDismissCoroutine(this.fragment, continuation);
        }

        @Override
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            return ((ShowErrorAndDismissCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Runs on the main dispatcher after a successful save by LoadRecordingCoroutine. It shows a
     * toast, then invokes onDismiss if the host set one.
     */
    public static final class ShowToastAndDismissCoroutine extends SuspendLambda
            implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public int label;
        public final PlaybackFragment fragment;

        @Override
        public Object invokeSuspend(Object obj) {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            if (this.label == 0) {
                ResultKt.throwOnFailure(obj);
                AppUtils.showToast(com.selberex.bbhszs.sleep.R.string.mb, true, false);
                Function0<Unit> onDismiss = this.fragment.getOnDismiss();
                if (onDismiss != null) {
                    onDismiss.invoke();
                }
                return Unit.INSTANCE;
            }
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public ShowToastAndDismissCoroutine(PlaybackFragment playbackFragment, Continuation continuation) {
            super(2, continuation);
            this.fragment = playbackFragment;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new ShowToastAndDismissCoroutine(this.fragment, continuation);
        }

        @Override
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            return ((ShowToastAndDismissCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }
}
