/*
 * Runs recording database operations off the caller's thread. Each public method hands a small
 * SuspendLambda job to withContext on the IO dispatcher and returns whatever that call yields,
 * including the suspension marker. Every job reaches the DAO through the singleton INSTANCE via
 * daoOf, and getDao looks up the database instance afresh on each call. The jobs are state
 * machines driven by label. All but the existence check finish in one step, while the existence
 * check calls findRecordingByName and may suspend once before turning its result into a Boolean.
 */
package app.recording.data;

import app.cache.dao.RecordingDao;
import app.codec.StringDecoder;

import com.common.database.AppDataBase;
import com.common.entity.Recording;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class RecordingRepository {
   /**
    * The jobs always act through this instance, whatever instance the caller used.
    */
   public static final RecordingRepository INSTANCE = new RecordingRepository();

   // Accessors used by the coroutine blocks below.
   public static final RecordingDao daoOf(RecordingRepository repository) {
      return repository.getDao();
   }

   /**
    * Lets code outside the class start a lookup by name; the result is the DAO's value or the
    * suspension marker.
    */
   public static final Object findRecordingOf(RecordingRepository repository, String name, Continuation completion) {
      return repository.findRecordingByName(name, completion);
   }

   /**
    * Returns the DAO's full list once the IO block finishes, or the suspension marker if
    * withContext suspends, so callers must handle the Object result either way.
    */
   public final Object getAllRecordings(Continuation<? super List<Recording>> completion) {
      CoroutineDispatcher dispatcher = Dispatchers.getIO();
      Function2 block = (Function2)(new RecordingRepository.GetAllRecordingsJob((Continuation)null));
      return BuildersKt.withContext(dispatcher, block, completion);
   }

   public final Object insertRecording(Recording recording, Continuation<? super Unit> completion) {
      Object result = BuildersKt.withContext(Dispatchers.getIO(), (Function2)(new RecordingRepository.InsertRecordingJob(recording, (Continuation)null)), completion);
      // The suspension marker must pass through unchanged so the caller's state machine can resume
      // later; any other result becomes Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   public final Object deleteRecording(Recording recording, Continuation<? super Unit> completion) {
      Object result = BuildersKt.withContext(Dispatchers.getIO(), (Function2)(new RecordingRepository.DeleteRecordingJob(recording, (Continuation)null)), completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   /**
    * hasRecording treats a null result from this lookup as no match.
    */
   public final Object findRecordingByName(String name, Continuation<? super Recording> completion) {
      CoroutineDispatcher dispatcher = Dispatchers.getIO();
      Function2 block = (Function2)(new RecordingRepository.FindRecordingJob(name, (Continuation)null));
      return BuildersKt.withContext(dispatcher, block, completion);
   }

   public final Object hasRecording(String name, Continuation<? super Boolean> completion) {
      CoroutineDispatcher dispatcher = Dispatchers.getIO();
      // The job itself calls findRecordingByName, which switches to the same IO dispatcher again
      // before querying.
      Function2 block = (Function2)(new RecordingRepository.RecordingExistsJob(name, (Continuation)null));
      return BuildersKt.withContext(dispatcher, block, completion);
   }

   public final RecordingDao getDao() {
      // This lookup is not cached, so each job gets the DAO from AppDataBase's current instance.
      return AppDataBase.Companion.getInstance().getUserDao();
   }

   /**
    * One-shot job: the block runs entirely inside label 0 and returns the list directly, so it
    * never suspends.
    */
   public static final class GetAllRecordingsJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super List<Recording>>, Object> {
      /**
       * Starts at 0, and this job never changes it.
       */
      public int label;

      public final Object invokeSuspend(Object $result) {
         // The marker is fetched but not kept, because this job never suspends.
         IntrinsicsKt.getCOROUTINE_SUSPENDED();
         switch (this.label) {
            case 0:
               // Rethrows if the value passed in is a failed Result, before the DAO is touched.
               ResultKt.throwOnFailure($result);
               return RecordingRepository.daoOf(RecordingRepository.INSTANCE).getAll();
            default:
               // Reached only for a label other than 0.
               throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         }
      }

      /**
       * Builds a fresh job bound to the new completion; the scope value is ignored because the
       * block never uses it.
       */
      public final Continuation<Unit> create(Object value, Continuation<?> completion) {
         return (Continuation)(new RecordingRepository.GetAllRecordingsJob((Continuation)completion));
      }

      /**
       * withContext enters the job here. A new instance per call keeps label state from leaking
       * between runs, and the body starts with Unit as its initial result.
       */
      public final Object invoke(CoroutineScope scope, Continuation<? super List<Recording>> completion) {
         return ((RecordingRepository.GetAllRecordingsJob)(Object)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
      }

      public GetAllRecordingsJob(Continuation<? super RecordingRepository.GetAllRecordingsJob> completion) {
         // Arity 2 matches Function2's two arguments, the scope and the continuation.
         super(2, (Continuation)completion);
      }
   }

   public static final class InsertRecordingJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
      public int label;
      /**
       * create copies this into each new job, so every run inserts the same object the caller
       * passed in.
       */
      public final Recording recording;

      public final Object invokeSuspend(Object $result) {
         IntrinsicsKt.getCOROUTINE_SUSPENDED();
         switch (this.label) {
            case 0:
               ResultKt.throwOnFailure($result);
               // The insert runs synchronously inside the IO block; an exception from the DAO
               // propagates out through withContext to the caller.
               RecordingRepository.daoOf(RecordingRepository.INSTANCE).insert(this.recording);
               return Unit.INSTANCE;
            default:
               throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         }
      }

      public final Continuation<Unit> create(Object value, Continuation<?> completion) {
         return (Continuation)(new RecordingRepository.InsertRecordingJob(this.recording, (Continuation)completion));
      }

      public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
         return ((RecordingRepository.InsertRecordingJob)(Object)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
      }

      public InsertRecordingJob(Recording recording, Continuation<? super RecordingRepository.InsertRecordingJob> completion) {
         super(2, (Continuation)completion);
         this.recording = recording;
      }
   }

   public static final class DeleteRecordingJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
      public int label;
      public final Recording recording;

      public final Object invokeSuspend(Object $result) {
         IntrinsicsKt.getCOROUTINE_SUSPENDED();
         switch (this.label) {
            case 0:
               ResultKt.throwOnFailure($result);
               // Mirrors the insert job, but removes the given object.
               RecordingRepository.daoOf(RecordingRepository.INSTANCE).delete(this.recording);
               return Unit.INSTANCE;
            default:
               throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         }
      }

      public final Continuation<Unit> create(Object value, Continuation<?> completion) {
         return (Continuation)(new RecordingRepository.DeleteRecordingJob(this.recording, (Continuation)completion));
      }

      public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
         return ((RecordingRepository.DeleteRecordingJob)(Object)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
      }

      public DeleteRecordingJob(Recording recording, Continuation<? super RecordingRepository.DeleteRecordingJob> completion) {
         super(2, (Continuation)completion);
         this.recording = recording;
      }
   }

   public static final class FindRecordingJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Recording>, Object> {
      public int label;
      /**
       * Lookup key carried from findRecordingByName into each job copy.
       */
      public final String name;

      public final Object invokeSuspend(Object $result) {
         IntrinsicsKt.getCOROUTINE_SUSPENDED();
         switch (this.label) {
            case 0:
               ResultKt.throwOnFailure($result);
               // Returns the DAO result as it is, null included, so the caller sees exactly what
               // findByName produced.
               return RecordingRepository.daoOf(RecordingRepository.INSTANCE).findByName(this.name);
            default:
               throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         }
      }

      public final Continuation<Unit> create(Object value, Continuation<?> completion) {
         return (Continuation)(new RecordingRepository.FindRecordingJob(this.name, (Continuation)completion));
      }

      public final Object invoke(CoroutineScope scope, Continuation<? super Recording> completion) {
         return ((RecordingRepository.FindRecordingJob)(Object)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
      }

      public FindRecordingJob(String name, Continuation<? super RecordingRepository.FindRecordingJob> completion) {
         super(2, (Continuation)completion);
         this.name = name;
      }
   }

   /**
    * Two-step job: unlike the others, it calls another suspending method and may be resumed once.
    */
   public static final class RecordingExistsJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Boolean>, Object> {
      public int label;
      public final String name;

      public final Object invokeSuspend(Object $result) {
         // Kept because the nested call's result is compared against this marker.
         Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
         switch (this.label) {
            case 0:
               ResultKt.throwOnFailure($result);
               RecordingRepository repository = RecordingRepository.INSTANCE;
               String recordingName = this.name;
               // Set before the call so that, if findRecordingByName suspends, the resumed
               // invocation enters case 1 instead of repeating the lookup.
               this.label = 1;
               $result = repository.findRecordingByName(recordingName, this);
               // On suspension the marker is returned upward, and the lookup value arrives later
               // through this job acting as the continuation.
               if ($result == coroutineSuspended) {
                  return coroutineSuspended;
               }
               break;
            case 1:
               // On resumption, $result holds the lookup value or a failure, and a failure is
               // rethrown here.
               ResultKt.throwOnFailure($result);
               break;
            default:
               throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         }

         // Both paths arrive here with $result holding the lookup value: a found Recording gives
         // true, and null gives false.
         return Boxing.boxBoolean($result != null);
      }

      public final Continuation<Unit> create(Object value, Continuation<?> completion) {
         return (Continuation)(new RecordingRepository.RecordingExistsJob(this.name, (Continuation)completion));
      }

      public final Object invoke(CoroutineScope scope, Continuation<? super Boolean> completion) {
         return ((RecordingRepository.RecordingExistsJob)(Object)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
      }

      public RecordingExistsJob(String name, Continuation<? super RecordingRepository.RecordingExistsJob> completion) {
         super(2, (Continuation)completion);
         this.name = name;
      }
   }
}
