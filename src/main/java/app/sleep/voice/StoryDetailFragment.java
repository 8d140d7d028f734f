/*
 * Shows a story's text and drives a voice recorder for it through a recording widget (emptyView)
 * and an animated content panel. The constructor ties the fragment to a VMStore kept in
 * StoreRegistry and builds a lazy HomeViewModel from it. onViewCreated creates the VoiceRecorder
 * and wires two listeners: widget actions call recorder methods, and recorder events update the
 * widget or launch coroutines. A completed segment goes to SaveRecordingCoroutine, which updates
 * the story and view model. It then runs NotifyRecordingCoroutine, which hides the panel and calls
 * recordCallback. The recorder exists from onViewCreated to onDestroyView.
 */
package app.sleep.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;

import app.base.CallbackFragment;
import so_p.oyslby.les.analytics.EventLoggerKt;
import app.attribution.util.StoreRegistry;
import app.codec.StringDecoder;
import app.ui.binding.AnimationBinding;
import app.recommend.viewmodel.HomeViewModel;
import app.timer.IntentExtras;
import app.recording.data.AudioRecordUtils;
import app.recording.data.RecorderState;
import app.recording.data.RecordingEvents;
import app.recording.data.RecordingListener;
import app.recording.data.VoiceRecorder;

import com.airbnb.lottie.LottieAnimationView;
import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.common.entity.Recording;
import com.common.entity.Story;
import com.common.utils.VMStore;

import kotlin.Lazy;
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
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

public final class StoryDetailFragment extends CallbackFragment {

    /**
     * Static access point whose newInstance is the intended way to create the fragment with a
     * story.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Resolved on the first getViewModel call, from the shared VMStore and not from the fragment's
     * own store.
     */
    public final Lazy viewModel;
    /**
     * Called by NotifyRecordingCoroutine with the segment saved by SaveRecordingCoroutine.
     */
    public Function1<? super Recording, Unit> recordCallback;
    /**
     * Invoked from the widget's onStop, but only when AudioRecordUtils reports that no recording
     * is running.
     */
    public Function0<Unit> stopCallback;
    /**
     * Non-null only between onViewCreated and onDestroyView; every caller null-checks it, so
     * events outside that window skip the recorder step.
     */
    public VoiceRecorder player;
    /**
     * Set by newInstance before the view exists. onViewCreated reads its title and content, and
     * SaveRecordingCoroutine updates its sound URL.
     */
    public Story story;
    /**
     * Assigned in onCreateView and used without null checks, so any method that touches it must
     * run after the view has been created.
     */
    public AnimationBinding binding;
    /**
     * Passed to pickCallback by handlePickResult when a picked result arrives.
     */
    public Recording recording;
    /**
     * Invoked only for a RESULT_OK activity result whose data carries the EMPTY_READER flag.
     */
    public Function1<? super Recording, Unit> pickCallback;

    public StoryDetailFragment() {
        super();
        // Every fragment built with this key shares one VMStore, and so one HomeViewModel
        // instance.
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        VMStore store;
        // Reuse the store already registered under this key, otherwise register a new one
        if (StoreRegistry.getStores().keySet().contains(key)) {
            Object stored = StoreRegistry.getStores().get(key);
            store = (VMStore) stored;
        } else {
            store = new VMStore();
            StoreRegistry.getStores().put(key, store);
        }
        // The store is linked to the fragment before any lifecycle callback has run.
        store.register(this);
        // The null factory makes ViewModelFactoryProvider fall back to NewInstanceFactory, which
        // builds HomeViewModel through its no-argument constructor.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(HomeViewModel.class), new ViewModelStoreProvider(store), new ViewModelFactoryProvider(null));
        // Activity-result launchers must be registered before the fragment is created, which is
        // why this sits in the constructor; every result goes to handlePickResult.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            StoryDetailFragment.handlePickResult(StoryDetailFragment.this, result);
        });
    }

    public final Story getStory() {
        return this.story;
    }

    public final void setStory(Story story) {
        this.story = story;
    }

    public final Function1<Recording, Unit> getRecordCallback() {
        return (Function1<Recording, Unit>) this.recordCallback;
    }

    public final void setRecordCallback(Function1<? super Recording, Unit> callback) {
        this.recordCallback = callback;
    }

    public final void setPickCallback(Function1<? super Recording, Unit> callback) {
        this.pickCallback = callback;
    }

    public final Function0<Unit> getStopCallback() {
        return this.stopCallback;
    }

    public final void setStopCallback(Function0<Unit> callback) {
        this.stopCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the parent, because the fragment framework attaches the
        // returned root itself.
        this.binding = AnimationBinding.inflate(inflater, viewGroup, false);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The recorder is released and then nulled, so widget events that arrive late find no
        // recorder and skip it.
        VoiceRecorder recorder = this.player;
        if (recorder != null) {
            recorder.release();
        }
        this.player = (null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A new recorder is created each time the view is created, matching the release in
        // onDestroyView.
        this.player = (VoiceRecorder.Companion.create(requireContext()));
        this.binding.emptyView.setCallback(new RecordingListener() {
            @Override
            public void onStart() {
                // Each widget callback returns before touching the binding or the recorder when
                // the fragment is no longer active.
                if (!CommonExtKt.isFragmentActive(StoryDetailFragment.this)) {
                    return;
                } else {
                    StoryDetailFragment.accessBinding(StoryDetailFragment.this).emptyView.hideWheel();
                }
                VoiceRecorder recorder = StoryDetailFragment.accessPlayer(StoryDetailFragment.this);
                if (recorder != null) {
                    // The widget's start action hides the level wheel, calls finishRecording, and
                    // then switches the widget to its sleep state, in that order.
                    recorder.finishRecording();
                }
                StoryDetailFragment.accessBinding(StoryDetailFragment.this).emptyView.startSleep();
            }

            @Override
            public void onPause() {
                if (!CommonExtKt.isFragmentActive(StoryDetailFragment.this)) {
                    return;
                } else {
                    VoiceRecorder recorder = StoryDetailFragment.accessPlayer(StoryDetailFragment.this);
                    if (recorder != null) {
                        recorder.pauseRecording();
                    }
                }
                // Reached only when the fragment is active, because the inactive branch returns
                // before it.
                StoryDetailFragment.accessBinding(StoryDetailFragment.this).emptyView.finishSleep();
            }

            @Override
            public void onResume() {
                if (!CommonExtKt.isFragmentActive(StoryDetailFragment.this)) {
                    return;
                } else {
                    VoiceRecorder recorder = StoryDetailFragment.accessPlayer(StoryDetailFragment.this);
                    if (recorder != null) {
                        recorder.resumeRecording();
                    }
                }
                StoryDetailFragment.accessBinding(StoryDetailFragment.this).emptyView.cancelSleep();
            }

            @Override
            public void onComplete() {
                if (!CommonExtKt.isFragmentActive(StoryDetailFragment.this)) {
                    return;
                } else {
                    // The restart is deferred through resetViewLater instead of calling the
                    // recorder directly from this callback.
                    StoryDetailFragment.this.resetViewLater();
                }
            }

            @Override
            public void onError() {
                if (!CommonExtKt.isFragmentActive(StoryDetailFragment.this)) {
                    return;
                } else {
                    VoiceRecorder recorder = StoryDetailFragment.accessPlayer(StoryDetailFragment.this);
                    if (recorder != null) {
                        recorder.stopRecording();
                    }
                }
                StoryDetailFragment.accessBinding(StoryDetailFragment.this).emptyView.hideWheel();
            }

            @Override
            public void onStop() {
                if (!CommonExtKt.isFragmentActive(StoryDetailFragment.this)) {
                    return;
                }
                // While a recording is running, stop only switches the widget to its wake view,
                // and the stop callback is not called.
                if (AudioRecordUtils.isRecording()) {
                    StoryDetailFragment.accessBinding(StoryDetailFragment.this).emptyView.showWakeView();
                    return;
                }
                Function0<Unit> callback = StoryDetailFragment.this.getStopCallback();
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
        VoiceRecorder recorder = this.player;
        if (recorder != null) {
            Story story = this.story;
            // The session tag is null when the fragment has no story.
            recorder.setSessionTag(story == null ? null : story.getTitle());
        }
        VoiceRecorder recorder2 = this.player;
        if (recorder2 != null) {
            recorder2.setListener(new RecordingEvents() {
                @Override
                public void onLevel(float f) {
                    StoryDetailFragment fragment = StoryDetailFragment.this;
                    // Any exception from updating the wheel is caught and discarded, so a level
                    // update never propagates a failure back into the recorder. The Result values
                    // built here are not kept.
                    try {
                        Result.Companion resultCompanion = Result.Companion;
                        AnimationBinding animationBinding = StoryDetailFragment.accessBinding(fragment);
                        animationBinding.emptyView.setWheelValue(f);
                        Object unusedResult = Unit.INSTANCE;
                    } catch (Throwable e) {
                        Result.Companion resultCompanion = Result.Companion;
                        ResultKt.createFailure(e);
                    }
                }

                @Override
                public void onMessage(String s) {
                    // The message string is ignored; ShowTipCoroutine always shows the same tip.
                    CommonExtKt.launchInMain(new ShowTipCoroutine(StoryDetailFragment.this, null));
                }

                @Override
                public void onSegment(RecorderState state, Recording recording) {
                    // FAILED logs a message, LOADING shows the panel, STOPPED shows the wake view,
                    // and COMPLETED saves the segment; any other state is ignored.
                    switch (state) {
                        case FAILED: {
                            EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                            return;
                        }
                        case LOADING: {
                            StoryDetailFragment.accessShowLayout(StoryDetailFragment.this);
                            return;
                        }
                        case STOPPED: {
                            StoryDetailFragment.accessBinding(StoryDetailFragment.this).emptyView.showWakeView();
                            return;
                        }
                        case COMPLETED: {
                            // The segment's recording, which may be null, is handed to
                            // SaveRecordingCoroutine, which stores its file path on the story.
                            CommonExtKt.launchInMain(new SaveRecordingCoroutine(StoryDetailFragment.this, recording, null));
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
            });
        }
        final AnimationBinding animationBinding = this.binding;
        final TextView textView = animationBinding.includedPanel.contentText;
        final Story story2 = this.story;
        // With no story the content text is set to null, which leaves the view empty.
        textView.setText((story2 == null ? null : story2.getContent()));
        // Selecting the header texts lets them scroll as a marquee when their layout enables it.
        this.binding.includedPanel.header.titleText.setSelected(true);
        this.binding.includedPanel.header.subtitleText.setSelected(true);
    }

    public final HomeViewModel getViewModel() {
        // The first call creates the HomeViewModel in the shared store; later calls return the
        // same instance.
        return (HomeViewModel) this.viewModel.getValue();
    }

    public final void showLayout() {
        final ConstraintLayout layout = this.binding.contentLayout;
        // The panel is captured before the active check, but the coroutine is launched only while
        // the fragment is active.
        if (!CommonExtKt.isFragmentActive(this)) {
            return;
        } else {
            CommonExtKt.launchInMain(new ShowLayoutCoroutine(layout, null));
        }
    }

    public final void hideLayoutAfterDelay() {
        final ConstraintLayout layout = this.binding.contentLayout;
        if (!CommonExtKt.isFragmentActive(this)) {
            return;
        } else {
            // The hide happens only if the panel animation is running; see HideLayoutCoroutine.
            CommonExtKt.launchInMain(new HideLayoutCoroutine(layout, null));
        }
    }

    public static final void handlePickResult(StoryDetailFragment share_recording_mask, ActivityResult activityResult) {
        // -1 is Activity.RESULT_OK, so a cancelled result is ignored.
        if (activityResult.getResultCode() == -1) {
            final Intent data = activityResult.getData();
            if (IntentExtras.EMPTY_READER.isFlagSet(data)) {
                final Function1<? super Recording, Unit> pickCallback = share_recording_mask.pickCallback;
                if (pickCallback != null) {
                    pickCallback.invoke(share_recording_mask.recording);
                }
            }
        }
    }

    public final void resetViewLater() {
        // Posting to the widget queues the restart behind the widget's current work.
        // startRecording then starts the recorder and puts the widget in its sleep state.
        this.binding.emptyView.post(() -> StoryDetailFragment.startRecording(this));
    }

    /**
     * These static helpers give the listener classes and the coroutine classes in this package
     * access to the fragment's members and behaviour.
     */
    public static final void accessShowLayout(StoryDetailFragment share_recording_mask) {
        share_recording_mask.showLayout();
    }

    public final void showStoppedState() {
        this.binding.emptyView.showWakeView();
    }

    public static final void accessHideLayout(StoryDetailFragment share_recording_mask) {
        share_recording_mask.hideLayoutAfterDelay();
    }

    public static final HomeViewModel accessViewModel(StoryDetailFragment share_recording_mask) {
        return share_recording_mask.getViewModel();
    }

    /**
     * A null recorder skips only the recorder call; the widget still enters its sleep state.
     */
    public static final void startRecording(StoryDetailFragment share_recording_mask) {
        final VoiceRecorder recorder = share_recording_mask.player;
        if (recorder != null) {
            recorder.startRecording();
        }
        share_recording_mask.binding.emptyView.startSleep();
    }

    public static final AnimationBinding accessBinding(StoryDetailFragment share_recording_mask) {
        return share_recording_mask.binding;
    }

    public static final VoiceRecorder accessPlayer(StoryDetailFragment share_recording_mask) {
        return share_recording_mask.player;
    }

    /**
     * Hides the content panel, after a 500 ms pause, only while its Lottie animation is running.
     * Label 1 marks the resume after the delay, and the saved fields carry the fragment and view
     * across it.
     */
    public final class HideLayoutCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        public Object spilledFragment;
        public Object spilledView;
        public Object spilledAnimation;
        public int label;
        private final ConstraintLayout layout;

        public HideLayoutCoroutine(ConstraintLayout constraintLayout, Continuation<? super HideLayoutCoroutine> continuation) {
            super(2, (Continuation) continuation);
            this.layout = constraintLayout;
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new HideLayoutCoroutine(this.layout, (Continuation<? super HideLayoutCoroutine>) continuation);
        }

        @Override // kotlin.jvm.functions.Function2
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            return ((HideLayoutCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object obj) {
            Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            int i = this.label;
            LottieAnimationView lottieAnimationView;
            StoryDetailFragment share_recording_mask;
            if (i != 0) {
                if (i != 1) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                lottieAnimationView = (LottieAnimationView) this.spilledView;
                share_recording_mask = (StoryDetailFragment) this.spilledFragment;
                LottieAnimationView lottieAnimationView2 = (LottieAnimationView) this.spilledAnimation;
                ResultKt.throwOnFailure(obj);
            } else {
                ResultKt.throwOnFailure(obj);
                lottieAnimationView = StoryDetailFragment.accessBinding(StoryDetailFragment.this).animationView;
                share_recording_mask = StoryDetailFragment.this;
                // If the animation is not running, the coroutine ends here and the panel's
                // visibility is left as it is.
                if (!lottieAnimationView.isAnimating()) {
                    return Unit.INSTANCE;
                }
                this.spilledAnimation = lottieAnimationView;
                this.spilledFragment = share_recording_mask;
                this.spilledView = lottieAnimationView;
                // The label is set before delay so that the resume skips the first branch and goes
                // straight to the final checks.
                this.label = 1;
                // Give the running animation a short moment before hiding the layout
                if (DelayKt.delay(500L, this) == suspended) {
                    return suspended;
                }
            }
            // Checked again after the delay, because the fragment may have stopped being active
            // during those 500 ms.
            if (!CommonExtKt.isFragmentActive(share_recording_mask)) {
                return Unit.INSTANCE;
            }
            // Stops the Lottie playback and clears any view animation before setting the panel to
            // GONE.
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.clearAnimation();
            this.layout.setVisibility(8);
            return Unit.INSTANCE;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The story is set before the fragment is attached, so onViewCreated can read its title
         * and content.
         */
        public final StoryDetailFragment newInstance(Story story) {
            StoryDetailFragment fragment = new StoryDetailFragment();
            fragment.setStory(story);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Makes the content panel VISIBLE and starts its animation without suspending. A running
     * animation is what lets HideLayoutCoroutine hide the panel again later.
     */
    public final class ShowLayoutCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        public int label;
        private final ConstraintLayout layout;

        public ShowLayoutCoroutine(ConstraintLayout constraintLayout, Continuation<? super ShowLayoutCoroutine> continuation) {
            super(2, (Continuation) continuation);
            this.layout = constraintLayout;
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new ShowLayoutCoroutine(this.layout, (Continuation<? super ShowLayoutCoroutine>) continuation);
        }

        @Override // kotlin.jvm.functions.Function2
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            return ((ShowLayoutCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object obj) {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            if (this.label != 0) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            ResultKt.throwOnFailure(obj);
            // Playing the animation here makes isAnimating true, which HideLayoutCoroutine checks
            // before it hides the panel.
            StoryDetailFragment.accessBinding(StoryDetailFragment.this).animationView.playAnimation();
            this.layout.setVisibility(0);
            return Unit.INSTANCE;
        }
    }
}
