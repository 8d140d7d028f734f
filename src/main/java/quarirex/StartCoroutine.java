/*
 * Coroutine that starts SleepActivity. It builds the launch Intent, which also stores the playlist
 * and start position in SleepActivity's static fields, then switches to the main dispatcher to run
 * LaunchCoroutine, which calls the launcher. Companion.startFromContext creates it with the
 * caller's context, sound key, playlist, position and launcher. State 0 does the work and may
 * suspend in withContext; state 1 resumes after that block completes.
 */
package quarirex;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import app.player.DownloadTasks.DownloadTask;
import app.codec.StringDecoder;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class StartCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * 0 before the first run, 1 while waiting on withContext; any other value throws.
     */
    public int label;
    public final Context context;
    public final String soundKey;
    public final List<DownloadTask> playlist;
    public final int position;
    public final ActivityResultLauncher<Intent> launcher;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new StartCoroutine(context, soundKey, playlist, position, launcher, (Continuation) completion));
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((StartCoroutine) (Object) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();

        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Building the intent stores the playlist first, so onCreate finds pendingPlaylist
                // set and does not finish at once.
                Intent intent = SleepActivity.Companion.createIntent(SleepActivity.COMPANION, context, soundKey, playlist, position);
                MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
                LaunchCoroutine coroutine = new LaunchCoroutine(launcher, intent, null);
                // Set before the call, so a suspended withContext resumes this method in case 1.
                this.label = 1;

                // The activity result launcher has to be used on the main thread
                if (BuildersKt.withContext(dispatcher, coroutine, this) == suspended) {
                    // Suspended: the dispatcher calls invokeSuspend again later with the result.
                    return suspended;
                }
                break;
            case 1:
                // Rethrows a failure that came back from the block run on the main thread.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        return Unit.INSTANCE;
    }

    public StartCoroutine(Context context, String soundKey, List<? extends DownloadTask> playlist, int position, ActivityResultLauncher<Intent> launcher, Continuation<? super StartCoroutine> completion) {
        super(2, (Continuation) completion);
        this.context = context;
        this.soundKey = soundKey;
        // Unchecked cast; the list is only passed on, and storePlaylist copies it.
        this.playlist = (List<DownloadTask>) playlist;
        this.position = position;
        this.launcher = launcher;
    }
}
