/*
 * Lists saved recordings and drives the voice recorder from one screen. onCreate inflates the
 * binding, gets the shared VoiceRecorder and wires the control callbacks and recorder events to
 * it. It then calls setupRecyclerView, which creates the adapter and starts the first load; later
 * loads go through reloadRecordings. The recorder's state decides what back does. The permission
 * checked by AudioRecordUtils.hasRecordAudioPermission gates playback through two activity-result
 * launchers, a confirm popup and a stored preference flag. Coroutines are handed to
 * CommonExtKt.launchInIO or launchInMain, and view updates from background loads are sent to
 * Dispatchers.getMain().
 */
package quarirex;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.common.entity.Recording;

import java.util.List;

import kotlin.Result;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import app.params.Launcher;
import app.settings.store2.PreferenceStore;
import app.base.BaseActivity;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.LottieListBinding2;
import app.recording.data.AudioRecordUtils;
import app.recording.data.ConfirmDialogFragment;
import app.recording.data.ConfirmPopup;
import app.recording.data.RecorderState;
import app.recording.data.RecordingAdapter;
import app.recording.data.RecordingEvents;
import app.recording.data.RecordingListener;
import app.recording.data.RecordingRepository;
import app.recording.data.RecordingTransfer;
import app.recording.data.VoiceRecorder;
import app.timer.PermissionRequestType;
import app.sdk.facade.SdkFacade;
import app.launcher.LicenseStatus;
import so_p.oyslby.les.callbacks.ResultListener2;

/**
 * Registers itself with SdkFacade in onCreate and removes itself in onDestroy. Its onResult
 * callback does nothing.
 */
public final class SleepRecordListActivity extends BaseActivity implements ResultListener2 {
    /**
     * Created in setupRecyclerView and null until then, so every use checks for null first.
     */
    public RecordingAdapter adapter;
    /**
     * Assigned in onCreate. Reads that find it null throw an uninitialized-property exception.
     */
    public LottieListBinding2 binding;
    /**
     * The current confirm popup, if any. showPopup replaces it and dismissPopup clears it.
     */
    public ConfirmPopup popup;
    /**
     * The shared recorder from VoiceRecorder.Companion.getInstance, assigned in onCreate. Calls on
     * it are skipped while it is null.
     */
    public VoiceRecorder presenter;
    public ActivityResultLauncher<String> permissionLauncher;
    public ActivityResultLauncher<Intent> settingsLauncher;

    /**
     * Both launchers are registered in the constructor, which is before the activity starts, as
     * registerForActivityResult requires.
     */
    public SleepRecordListActivity() {
        ActivityResultLauncher<String> launch = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                // The granted flag goes to onPermissionResult, which does nothing with it.
                SleepRecordListActivity.onPermissionResult((Boolean) obj);
            }
        });
        this.permissionLauncher = launch;
        ActivityResultLauncher<Intent> launch2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                // Returning from the settings screen rechecks the permission in onSettingsResult.
                SleepRecordListActivity.onSettingsResult(SleepRecordListActivity.this, (ActivityResult) obj);
            }
        });
        this.settingsLauncher = launch2;
    }

    /**
     * Chooses the back behaviour from the recorder's state. STARTED and RECORDING keep the screen
     * open and call showWakeView on the binding's adapter view. PREPARED cancels the recording,
     * hides the wheel and finishes. Any other state, or a missing recorder, simply finishes.
     */
    public final void handleBackPress() {
        RecorderState recorderState;
        VoiceRecorder voiceRecorder = this.presenter;
        if (voiceRecorder == null) {
            recorderState = null;
        } else {
            recorderState = voiceRecorder.getCurrentState();
        }
        if (recorderState != null) {
            // WhenMappings turns the state's ordinal into case numbers 1–3, and states it doesn't
            // list map to 0 and reach default. For example, PREPARED maps to 3, so back cancels
            // the recording and calls hideWheel before finish().
            switch (WhenMappings.$EnumSwitchMapping$0[recorderState.ordinal()]) {
                case 1:
                case 2:
                    LottieListBinding2 lottieListBinding2 = this.binding;
                    if (lottieListBinding2 != null) {
                        lottieListBinding2.adapter.showWakeView();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }
                case 3:
                    VoiceRecorder voiceRecorder2 = this.presenter;
                    if (voiceRecorder2 != null) {
                        voiceRecorder2.cancelRecording();
                    }
                    LottieListBinding2 lottieListBinding22 = this.binding;
                    if (lottieListBinding22 != null) {
                        lottieListBinding22.adapter.hideWheel();
                        finish();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }
                default:
                    finish();
                    return;
            }
        } else {
            finish();
        }
    }

    /**
     * Creates the adapter, wires its item callbacks, attaches it to the RecyclerView and starts
     * the first background load. It must run after onCreate has set binding, or it throws at the
     * end.
     */
    public final void setupRecyclerView() {
        this.adapter = new RecordingAdapter();
        RecordingAdapter recordingAdapter = this.adapter;
        if (recordingAdapter != null) {
            // Item callbacks: upload opens the delete confirmation, uploadWithCallback runs its
            // callback at once, and cancelUpload opens a settings page.
            recordingAdapter.setListener(new RecordingTransfer() {
                @Override
                public void upload(Recording recording, int i) {
                    showRecordingMenu(recording);
                }

                @Override
                public void uploadWithCallback(Recording recording, int i, kotlin.jvm.functions.Function0<Unit> callback) {
                    callback.invoke();
                }

                @Override
                public void cancelUpload(Recording recording, int i) {
                    // When SdkFacade reports itself available, the SETTINGS URL is opened through
                    // it. Otherwise PageActivity is started with its remaining arguments left to
                    // defaults.
                    if (SdkFacade.INSTANCE.isAvailable()) {
                        SdkFacade sdkFacade = SdkFacade.INSTANCE;
                        SleepRecordListActivity activity = SleepRecordListActivity.this;
                        sdkFacade.openUrl(activity, PermissionRequestType.SETTINGS.getUrl());
                        return;
                    }
                    PageActivity.Companion.start$default(PageActivity.Companion, SleepRecordListActivity.this,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, null, null, null, 124, null);
                }
            });
        }
        LottieListBinding2 lottieListBinding2 = this.binding;
        if (lottieListBinding2 != null) {
            RecyclerView recyclerView = lottieListBinding2.recyclerView;
            // A LinearLayoutManager lays the recordings out as a single vertical list.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(this.adapter);
            // Loads the saved recordings, then shows either the list or the empty state.
            final class LoadRecordingsAction extends kotlin.coroutines.jvm.internal.SuspendLambda
                    implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                /**
                 * Label 0 fetches, 1 means resumed with the fetched list, and 2 means resumed
                 * after the main-thread update.
                 */
                public int label;

                LoadRecordingsAction(Continuation<? super LoadRecordingsAction> continuation) {
                    super(2, (Continuation) continuation);
                }

                @Override
                public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                    return (Continuation<Unit>) (Continuation) new LoadRecordingsAction((Continuation) continuation);
                }

                @Override
                public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
                    return ((LoadRecordingsAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public final Object invokeSuspend(Object obj) {
                    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    int i = this.label;
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            // Label 2: UpdateRecordListAction has finished, so nothing is left to
                            // do.
                            ResultKt.throwOnFailure(obj);
                            return Unit.INSTANCE;
                        }
                        // Label 1: obj is the list that getAllRecordings produced after
                        // suspending, and execution continues to the emptiness check below.
                        ResultKt.throwOnFailure(obj);
                    } else {
                        ResultKt.throwOnFailure(obj);
                        RecordingRepository recordingRepository = RecordingRepository.INSTANCE;
                        this.label = 1;
                        // If getAllRecordings returns without suspending, obj already holds the
                        // list and execution goes straight to the check.
                        obj = recordingRepository.getAllRecordings(this);
                        if (obj == suspended) {
                            return suspended;
                        }
                    }
                    List list = (List) obj;
                    // For an empty list, the empty-state view is shown and the list hidden
                    // directly in this coroutine. A non-empty list is handed to
                    // UpdateRecordListAction on Dispatchers.getMain().
                    if (list.isEmpty()) {
                        LottieListBinding2 lottieListBinding22 = SleepRecordListActivity.this.binding;
                        if (lottieListBinding22 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }
                        lottieListBinding22.itemInfo.getRoot().setVisibility(0);
                        LottieListBinding2 lottieListBinding23 = SleepRecordListActivity.this.binding;
                        if (lottieListBinding23 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }
                        lottieListBinding23.recyclerView.setVisibility(8);
                        return Unit.INSTANCE;
                    }
                    MainCoroutineDispatcher main = Dispatchers.getMain();
                    UpdateRecordListAction updateRecordListAction = new UpdateRecordListAction(SleepRecordListActivity.this, list, null);
                    this.label = 2;
                    if (BuildersKt.withContext(main, updateRecordListAction, this) == suspended) {
                        return suspended;
                    }
                    return Unit.INSTANCE;
                }
            }
            // launchInIO starts the loader, and setupRecyclerView returns without waiting for it.
            CommonExtKt.launchInIO(new LoadRecordingsAction(null));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    /**
     * Stops the intro animation and hides its container. It throws if binding is unset and does
     * nothing if the activity is no longer alive. Otherwise it launches HideIntroAction through
     * launchInMain.
     */
    public final void onHideIntro() {
        LottieListBinding2 lottieListBinding2 = this.binding;
        if (lottieListBinding2 != null) {
            // The container is captured once here, and HideIntroAction hides this same instance.
            final ConstraintLayout container = lottieListBinding2.container;
            if (CommonExtKt.isActivityAlive(this)) {
                // Waits briefly while the animation is running, then stops it and hides the container.
                final class HideIntroAction extends kotlin.coroutines.jvm.internal.SuspendLambda
                        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                    /**
                     * L$0 and L$1 keep the activity and the animation view across the delay, and
                     * are read back at label 1.
                     */
                    public Object L$0;
                    public Object L$1;
                    public Object L$2;
                    public int label;

                    HideIntroAction(Continuation<? super HideIntroAction> continuation) {
                        super(2, (Continuation) continuation);
                    }

                    @Override
                    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                        return (Continuation<Unit>) (Continuation) new HideIntroAction((Continuation) continuation);
                    }

                    @Override
                    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
                        return ((HideIntroAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                    }

                    @Override
                    public final Object invokeSuspend(Object obj) {
                        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                        int i = this.label;
                        LottieAnimationView lottieView;
                        SleepRecordListActivity activity;
                        if (i != 0) {
                            if (i != 1) {
                                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            lottieView = (LottieAnimationView) this.L$1;
                            activity = (SleepRecordListActivity) this.L$0;
                            ResultKt.throwOnFailure(obj);
                        } else {
                            ResultKt.throwOnFailure(obj);
                            LottieListBinding2 lottieListBinding22 = SleepRecordListActivity.this.binding;
                            if (lottieListBinding22 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                throw null;
                            }
                            lottieView = lottieListBinding22.animation;
                            activity = SleepRecordListActivity.this;
                            // If the animation has already stopped, the coroutine ends and the
                            // container keeps its current visibility.
                            if (!lottieView.isAnimating()) {
                                return Unit.INSTANCE;
                            }
                            this.L$2 = lottieView;
                            this.L$0 = activity;
                            this.L$1 = lottieView;
                            this.label = 1;
                            // Waits 500 ms. If it suspends, it resumes at label 1 with the saved
                            // values.
                            if (DelayKt.delay(500L, this) == suspended) {
                                return suspended;
                            }
                        }
                        // Aliveness is checked again after the delay, since it can change while
                        // the coroutine waits.
                        if (!CommonExtKt.isActivityAlive(activity)) {
                            return Unit.INSTANCE;
                        }
                        lottieView.cancelAnimation();
                        lottieView.clearAnimation();
                        // 8 is View.GONE.
                        container.setVisibility(8);
                        return Unit.INSTANCE;
                    }
                }
                CommonExtKt.launchInMain(new HideIntroAction(null));
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    /**
     * Starts a new recording on the presenter, then calls startSleep on the binding's adapter
     * view. onComplete calls this after refreshing any active playback.
     */
    public final void resetPlayer() {
        VoiceRecorder voiceRecorder = this.presenter;
        if (voiceRecorder != null) {
            voiceRecorder.startRecording();
        }
        LottieListBinding2 lottieListBinding2 = this.binding;
        if (lottieListBinding2 != null) {
            lottieListBinding2.adapter.startSleep();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
    }

    @Override
    public void onBackPressed() {
        // Takes the same path as the toolbar icon, so back may keep the screen open instead of
        // finishing.
        handleBackPress();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Setup order matters. binding comes first because every later step reads it, the
        // presenter is fetched before listeners are set on it, and setupRecyclerView runs last
        // because it needs both.
        super.onCreate(bundle);
        LottieListBinding2 inflate = LottieListBinding2.inflate(getLayoutInflater());
        this.binding = inflate;
        if (inflate != null) {
            setContentView(inflate.getRoot());
            // Builds the empty-state title from R.string.m8, with the two drawables added as icon
            // spans.
            CharSequence buildIconSpanText = CommonExtKt.buildIconSpanText(this, AppUtils.getStringSafe(R.string.m8, null), R.drawable.mt, R.drawable.mu);
            LottieListBinding2 lottieListBinding2 = this.binding;
            if (lottieListBinding2 != null) {
                lottieListBinding2.itemInfo.tvlsTt.setText(buildIconSpanText);
                this.presenter = VoiceRecorder.Companion.getInstance(this);
                LottieListBinding2 lottieListBinding22 = this.binding;
                if (lottieListBinding22 != null) {
                    // Control callbacks from the binding's adapter view, each paired with one
                    // VoiceRecorder call: onStart cancels, onPause pauses, onResume resumes and
                    // onError stops. Each also updates the same view.
                    lottieListBinding22.adapter.setCallback(new RecordingListener() {
                        @Override
                        public void onStart() {
                            VoiceRecorder voiceRecorder;
                            voiceRecorder = SleepRecordListActivity.this.presenter;
                            if (voiceRecorder != null) {
                                voiceRecorder.cancelRecording();
                            }
                            LottieListBinding2 lottieListBinding23 = SleepRecordListActivity.this.binding;
                            if (lottieListBinding23 != null) {
                                lottieListBinding23.adapter.hideWheel();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                throw null;
                            }
                        }

                        @Override
                        public void onStop() {
                            // If the permission is already held, playback toggles at once.
                            // Otherwise a rationale case shows the settings popup, and any other
                            // case launches the system prompt through permissionLauncher.
                            if (AudioRecordUtils.hasRecordAudioPermission()) {
                                LottieListBinding2 lottieListBinding23 = SleepRecordListActivity.this.binding;
                                if (lottieListBinding23 != null) {
                                    lottieListBinding23.adapter.togglePlayback();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    throw null;
                                }
                            }
                            if (ActivityCompat.shouldShowRequestPermissionRationale(SleepRecordListActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                SleepRecordListActivity.this.showPopup();
                                return;
                            }
                            ActivityResultLauncher activityResultLauncher = SleepRecordListActivity.this.permissionLauncher;
                            String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                            activityResultLauncher.launch(decode);
                        }

                        @Override
                        public void onPause() {
                            VoiceRecorder voiceRecorder;
                            voiceRecorder = SleepRecordListActivity.this.presenter;
                            if (voiceRecorder != null) {
                                voiceRecorder.pauseRecording();
                            }
                            LottieListBinding2 lottieListBinding23 = SleepRecordListActivity.this.binding;
                            if (lottieListBinding23 != null) {
                                lottieListBinding23.adapter.finishSleep();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                throw null;
                            }
                        }

                        @Override
                        public void onResume() {
                            VoiceRecorder voiceRecorder;
                            voiceRecorder = SleepRecordListActivity.this.presenter;
                            if (voiceRecorder != null) {
                                voiceRecorder.resumeRecording();
                            }
                            LottieListBinding2 lottieListBinding23 = SleepRecordListActivity.this.binding;
                            if (lottieListBinding23 != null) {
                                lottieListBinding23.adapter.cancelSleep();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                throw null;
                            }
                        }

                        @Override
                        public void onComplete() {
                            RecordingAdapter recordingAdapter = SleepRecordListActivity.this.adapter;
                            boolean z = true;
                            // z is true only when an adapter exists and reports active playback.
                            // In that case playback is refreshed before resetPlayer starts a new
                            // recording.
                            if (recordingAdapter == null || !recordingAdapter.hasActivePlayback()) {
                                z = false;
                            }
                            if (z) {
                                RecordingAdapter recordingAdapter2 = SleepRecordListActivity.this.adapter;
                                if (recordingAdapter2 != null) {
                                    recordingAdapter2.refreshPlayback();
                                }
                            }
                            SleepRecordListActivity.this.resetPlayer();
                        }

                        @Override
                        public void onError() {
                            VoiceRecorder voiceRecorder;
                            voiceRecorder = SleepRecordListActivity.this.presenter;
                            if (voiceRecorder != null) {
                                voiceRecorder.stopRecording();
                            }
                            LottieListBinding2 lottieListBinding23 = SleepRecordListActivity.this.binding;
                            if (lottieListBinding23 != null) {
                                lottieListBinding23.adapter.hideWheel();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                throw null;
                            }
                        }
                    });
                    VoiceRecorder voiceRecorder = this.presenter;
                    if (voiceRecorder != null) {
                        // Recorder events: level updates drive the wheel, state changes adjust the
                        // list and the intro, and any message restores the list through
                        // ShowRecordingStoppedAction.
                        voiceRecorder.setListener(new RecordingEvents() {
                            @Override
                            public void onLevel(float f) {
                                SleepRecordListActivity activity = SleepRecordListActivity.this;
                                // Exceptions here, including the one thrown when binding is unset,
                                // are caught and wrapped in a Result that is dropped. A level
                                // update therefore never throws back into the recorder.
                                try {
                                    Result.Companion companion = Result.Companion;
                                    LottieListBinding2 lottieListBinding23 = activity.binding;
                                    if (lottieListBinding23 != null) {
                                        lottieListBinding23.adapter.setWheelValue(f);
                                        Object unusedResult = Unit.INSTANCE;
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                } catch (Throwable th) {
                                    Result.Companion companion2 = Result.Companion;
                                    ResultKt.createFailure(th);
                                    return;
                                }
                                throw null;
                            }

                            @Override
                            public void onSegment(RecorderState recorderState, Recording recording) {
                                // RECORDING calls Launcher.launch$default and makes the list
                                // non-interactive, and IDLE makes it interactive again. PAUSED
                                // shows the intro content, ERROR hides the intro and reloads the
                                // list, and other states do nothing.
                                switch (recorderState) {
                                    case RECORDING: {
                                        Launcher.launch$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                                        RecordingAdapter recordingAdapter2 = SleepRecordListActivity.this.adapter;
                                        if (recordingAdapter2 == null) {
                                            break;
                                        }
                                        recordingAdapter2.setInteractive(false);
                                        break;
                                    }
                                    case IDLE: {
                                        RecordingAdapter recordingAdapter = SleepRecordListActivity.this.adapter;
                                        if (recordingAdapter == null) {
                                            break;
                                        }
                                        recordingAdapter.setInteractive(true);
                                        break;
                                    }
                                    case PAUSED:
                                        SleepRecordListActivity.this.showContent();
                                        break;
                                    case ERROR:
                                        SleepRecordListActivity.this.onHideIntro();
                                        SleepRecordListActivity.this.reloadRecordings();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onMessage(String str) {
                                // The message text is not used; only the arrival of a message
                                // triggers the update.
                                CommonExtKt.launchInMain(new ShowRecordingStoppedAction(SleepRecordListActivity.this, null));
                            }
                        });
                    }
                    LottieListBinding2 lottieListBinding23 = this.binding;
                    if (lottieListBinding23 != null) {
                        final View iconView = lottieListBinding23.icon;
                        // Ignores repeated taps within 800 ms.
                        iconView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // A tap passes when more than 800 ms have passed since the time
                                // stored in the view's long tag, or whenever the view is
                                // Checkable. The tag is updated only on taps that pass. With 1000
                                // stored, a tap at 1500 (500 ms later) is ignored, and one at 1900
                                // (900 ms later) passes and stores 1900.
                                if (currentTimeMillis - AppUtils.getViewLongTag(iconView) > 800L || (iconView instanceof Checkable)) {
                                    AppUtils.setViewLongTag(iconView, currentTimeMillis);
                                    handleBackPress();
                                }
                            }
                        });
                        setupRecyclerView();
                        // Paired with removeListener in onDestroy.
                        SdkFacade.INSTANCE.addListener(this);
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
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, so SdkFacade no longer holds this activity as a
        // listener.
        SdkFacade.INSTANCE.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // If the permission is granted, any popup closes and playback toggles. On the first denial
        // the stored flag is false, so it is set to true and the screen closes; later denials find
        // it true and show the settings popup instead.
        if (AudioRecordUtils.hasRecordAudioPermission()) {
            dismissPopup();
            LottieListBinding2 lottieListBinding2 = this.binding;
            if (lottieListBinding2 != null) {
                lottieListBinding2.adapter.togglePlayback();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
        } else if (!PreferenceStore.instance.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
            PreferenceStore.instance.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            finish();
        } else {
            showPopup();
        }
    }

    @Override
    public void onResult(LicenseStatus licenseStatus) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Refreshes playback on the adapter whenever the activity stops being visible.
        RecordingAdapter recordingAdapter = this.adapter;
        if (recordingAdapter != null) {
            recordingAdapter.refreshPlayback();
        }
    }

    /**
     * Starts ReloadRecordingsAction with launchInIO and returns at once. It is called after a
     * delete and on an ERROR recorder segment.
     */
    public final void reloadRecordings() {
        // Reloads the saved recordings and shows either the list or the empty state.
        final class ReloadRecordingsAction extends kotlin.coroutines.jvm.internal.SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            /**
             * Label 0 fetches, 1 means resumed with the list, and 2 or 3 mean resumed after the
             * list or empty-state update on the main dispatcher.
             */
            public int label;

            ReloadRecordingsAction(Continuation<? super ReloadRecordingsAction> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                return (Continuation<Unit>) (Continuation) new ReloadRecordingsAction((Continuation) continuation);
            }

            @Override
            public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
                return ((ReloadRecordingsAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                int i = this.label;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2 && i != 3) {
                            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        ResultKt.throwOnFailure(obj);
                        return Unit.INSTANCE;
                    }
                    ResultKt.throwOnFailure(obj);
                } else {
                    ResultKt.throwOnFailure(obj);
                    RecordingRepository recordingRepository = RecordingRepository.INSTANCE;
                    this.label = 1;
                    obj = recordingRepository.getAllRecordings(this);
                    if (obj == suspended) {
                        return suspended;
                    }
                }
                List list = (List) obj;
                // Both outcomes switch to Dispatchers.getMain() before touching views. A non-empty
                // list goes to ShowRecordsAction at label 2, and an empty one to
                // ShowEmptyStateAction at label 3.
                if (!list.isEmpty()) {
                    MainCoroutineDispatcher main = Dispatchers.getMain();
                    ShowRecordsAction showRecordsAction = new ShowRecordsAction(SleepRecordListActivity.this, list, null);
                    this.label = 2;
                    if (BuildersKt.withContext(main, showRecordsAction, this) == suspended) {
                        return suspended;
                    }
                } else {
                    MainCoroutineDispatcher main = Dispatchers.getMain();
                    ShowEmptyStateAction showEmptyStateAction = new ShowEmptyStateAction(SleepRecordListActivity.this, null);
                    this.label = 3;
                    if (BuildersKt.withContext(main, showEmptyStateAction, this) == suspended) {
                        return suspended;
                    }
                }
                return Unit.INSTANCE;
            }
        }
        CommonExtKt.launchInIO(new ReloadRecordingsAction(null));
    }

    /**
     * Dismisses the popup only while it is showing, then clears the field. A popup that exists but
     * isn't showing stays in the field.
     */
    public final void dismissPopup() {
        boolean z = false;
        if (this.popup != null) {
            // ConfirmPopup is read through its PopupWindow type here to query isShowing.
            PopupWindow popupWindow = popup;
            if (popupWindow != null && popupWindow.isShowing()) {
                z = true;
            }
            if (z) {
                ConfirmPopup confirmPopup = this.popup;
                if (confirmPopup != null) {
                    confirmPopup.dismiss();
                }
                this.popup = null;
            }
        }
    }

    /**
     * Opens a confirmation dialog for the recording; confirming launches DeleteRecordingAction
     * through launchInIO. It is reached from the adapter's upload callback.
     */
    public final void showRecordingMenu(final Recording recording) {
        ConfirmDialogFragment.Companion.create(new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {
                invoke2();
                return Unit.INSTANCE;
            }

            public final void invoke2() {
                CommonExtKt.launchInIO(new DeleteRecordingAction(recording, SleepRecordListActivity.this, null));
            }
        }).show(getSupportFragmentManager(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Builds an intent whose data is a package URI made from getPackageName(), and launches it
     * through settingsLauncher so the result comes back to onSettingsResult.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), getPackageName(), null));
        this.settingsLauncher.launch(intent);
    }

    /**
     * Counterpart to onHideIntro. With binding set and the activity alive, ShowContentAction on
     * the main dispatcher starts the animation and makes the container visible. If the activity is
     * not alive, nothing is launched.
     */
    public final void showContent() {
        LottieListBinding2 lottieListBinding2 = this.binding;
        if (lottieListBinding2 != null) {
            final ConstraintLayout container = lottieListBinding2.container;
            if (CommonExtKt.isActivityAlive(this)) {
                final class ShowContentAction extends kotlin.coroutines.jvm.internal.SuspendLambda
                        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                    public int label;

                    ShowContentAction(Continuation<? super ShowContentAction> continuation) {
                        super(2, (Continuation) continuation);
                    }

                    @Override
                    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                        return (Continuation<Unit>) (Continuation) new ShowContentAction((Continuation) continuation);
                    }

                    @Override
                    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
                        return ((ShowContentAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                    }

                    @Override
                    public final Object invokeSuspend(Object obj) {
                        IntrinsicsKt.getCOROUTINE_SUSPENDED();
                        if (this.label != 0) {
                            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        ResultKt.throwOnFailure(obj);
                        LottieListBinding2 lottieListBinding22 = SleepRecordListActivity.this.binding;
                        if (lottieListBinding22 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            throw null;
                        }
                        lottieListBinding22.animation.playAnimation();
                        // 0 is View.VISIBLE.
                        container.setVisibility(0);
                        return Unit.INSTANCE;
                    }
                }
                CommonExtKt.launchInMain(new ShowContentAction(null));
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    /**
     * A popup that is showing is dismissed first, and the field is then pointed at the new popup.
     */
    public final void showPopup() {
        PopupWindow popupWindow = popup;
        if (popupWindow != null) {
            boolean z = false;
            if (popupWindow != null && popupWindow.isShowing()) {
                z = true;
            }
            if (z) {
                ConfirmPopup confirmPopup = popup;
                if (confirmPopup != null) {
                    confirmPopup.dismiss();
                }
                this.popup = null;
            }
        }
        ConfirmPopup confirmPopup2 = new ConfirmPopup(this, new ConfirmPopup.Listener2() {
            // Confirm opens the app settings. Close dismisses the popup and finishes the activity.
            @Override
            public void onConfirm() {
                SleepRecordListActivity.this.openAppSettings();
            }

            @Override
            public void onClose() {
                ConfirmPopup confirmPopup3 = SleepRecordListActivity.this.popup;
                if (confirmPopup3 != null) {
                    confirmPopup3.dismiss();
                }
                SleepRecordListActivity.this.finish();
            }
        });
        this.popup = confirmPopup2;
        if (confirmPopup2 != null) {
            LottieListBinding2 lottieListBinding2 = this.binding;
            if (lottieListBinding2 != null) {
                // Shown over the binding's root view with gravity 0 and no x or y offset.
                confirmPopup2.showAtLocation(lottieListBinding2.getRoot(), 0, 0, 0);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
        }
    }

    /**
     * The prompt's granted flag is not acted on here.
     */
    public static final void onPermissionResult(Boolean bool) {
    }

    /**
     * If granted, the popup closes and playback toggles, as after a permission result. If not, the
     * activity finishes only while the stored flag is still false. Unlike
     * onRequestPermissionsResult it never sets the flag, and with the flag true it leaves the
     * popup as it is.
     */
    public static final void onSettingsResult(SleepRecordListActivity activity, ActivityResult activityResult) {
        if (AudioRecordUtils.hasRecordAudioPermission()) {
            activity.dismissPopup();
            LottieListBinding2 lottieListBinding2 = activity.binding;
            if (lottieListBinding2 != null) {
                lottieListBinding2.adapter.togglePlayback();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
        } else if (!PreferenceStore.instance.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
            activity.finish();
        }
    }

    /**
     * Maps RecorderState ordinals to the case numbers used in handleBackPress: STARTED to 1,
     * RECORDING to 2 and PREPARED to 3. Every other entry stays 0 and reaches the default branch.
     */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            int[] iArr = new int[RecorderState.values().length];
            iArr[RecorderState.STARTED.ordinal()] = 1;
            iArr[RecorderState.RECORDING.ordinal()] = 2;
            iArr[RecorderState.PREPARED.ordinal()] = 3;
            $EnumSwitchMapping$0 = iArr;
        }
    }
}
