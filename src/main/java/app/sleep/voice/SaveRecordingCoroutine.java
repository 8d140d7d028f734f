/*
 * Saves a finished recording segment into the fragment's story as a suspendable state machine. On
 * the first pass it writes the recording's file path into the story as its sound URL. It then
 * passes the story to StoryRepository.deleteStory and pushes the story into the shared
 * HomeViewModel. Last, it switches to the main dispatcher to run NotifyRecordingCoroutine. Label 1
 * resumes after the repository call and label 2 after the main-thread step. With no story set, the
 * repository and view-model steps are skipped, but the notify step still runs.
 */
package app.sleep.voice;

import app.codec.StringDecoder;
import app.recommend.viewmodel.StoryRepository;

import com.common.entity.Recording;
import com.common.entity.Story;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class SaveRecordingCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Holds the fragment across the repository suspension, so label 1 can still reach its view
     * model.
     */
    public Object spilledFragment;
    /**
     * Holds the story across the same suspension, so label 1 can pass it to setStory.
     */
    public Object spilledStory;
    public int label;
    public final StoryDetailFragment fragment;
    public final Recording recording;

    public SaveRecordingCoroutine(StoryDetailFragment fragment, Recording recording, Continuation<? super SaveRecordingCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
        this.recording = recording;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SaveRecordingCoroutine(this.fragment, this.recording, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SaveRecordingCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        StoryDetailFragment owner;
        Story story;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            Story story2 = this.fragment.getStory();
            if (story2 != null) {
                Recording recording = this.recording;
                // A null recording sets the sound URL to null instead of keeping the story's
                // previous value.
                story2.setSoundUrl(recording != null ? recording.getFilePath() : null);
                StoryDetailFragment owner2 = this.fragment;
                this.spilledFragment = owner2;
                this.spilledStory = story2;
                // The label is set before the suspending call, so a resume enters the label 1
                // branch and not the first one again.
                this.label = 1;
                if (StoryRepository.INSTANCE.deleteStory(story2, this) == suspended) {
                    return suspended;
                }
                // Runs only when deleteStory returns without suspending; label 1 does the same
                // work after a resume.
                StoryDetailFragment.accessViewModel(owner2).setStory(story2);
            }
        } else if (i == 1) {
            // Restores the values saved before suspension, because locals do not survive the
            // return of COROUTINE_SUSPENDED.
            story = (Story) this.spilledStory;
            owner = (StoryDetailFragment) this.spilledFragment;
            ResultKt.throwOnFailure(obj);
            StoryDetailFragment.accessViewModel(owner).setStory(story);
        } else if (i == 2) {
            ResultKt.throwOnFailure(obj);
            return Unit.INSTANCE;
        } else {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Clears the saved fragment and story so they are not held while the main-thread step
        // runs.
        this.spilledFragment = null;
        this.spilledStory = null;
        this.label = 2;
        // Notify the listener on the main thread
        if (BuildersKt.withContext(Dispatchers.getMain(), new NotifyRecordingCoroutine(this.fragment, this.recording, null), this) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }
}
