/*
 * Shows upload progress for one Recording and reports the outcome to its owner.
 * Companion.newInstance stores the Recording and onCreateView inflates a ProgressBinding.
 * onViewCreated passes the recording's path, name, duration and start time to a RecordViewModel,
 * observes its UploadResponse LiveData, routes subtitle clicks to onCancel and starts the animator
 * if one was set. Each response goes to handleUploadResult, which moves the progress bar forward.
 * On code 101 it runs a delayed coroutine that stores the returned voice id, saves it through
 * VoiceRecordApi and calls onSaved. On code -1 with a message, it shows that message and finishes
 * the activity.
 */
package app.sleep.voice;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.attribution.util.AppUtils;
import app.base.CallbackFragment;
import app.codec.StringDecoder;
import app.params.Launcher;
import app.sleep.base.common.feature.voice.viewmodel.RecordViewModel;
import app.ui.binding.ProgressBinding;
import app.upload.multipart.UploadResponse;
import app.upload.multipart.VoiceRecordApi;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.common.entity.Recording;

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

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

public final class RecordingFragment extends CallbackFragment {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * Not created in this class: startAnimator does nothing while it is null, and onDestroyView
    * cancels and drops it only if it is running.
    */
   public ValueAnimator animator;
   /**
    * Set in onCreateView and never cleared; every read below throws
    * UninitializedPropertyAccessException if it runs before the view was inflated.
    */
   public ProgressBinding binding;
   /**
    * Supplies the fetch parameters in onViewCreated and receives the voice id after a successful
    * save.
    */
   public Recording recording;
   /**
    * Optional; receives the updated recording once the save steps have run.
    */
   public Function1<? super Recording, Unit> onSaved;
   /**
    * Optional; a null value makes subtitle clicks do nothing.
    */
   public Function0<Unit> onCancel;

   public final Recording getRecording() {
      return this.recording;
   }

   public final void setRecording(Recording var1) {
      this.recording = var1;
   }

   public final Function1<Recording, Unit> getOnSaved() {
      return (Function1<Recording, Unit>) this.onSaved;
   }

   public final void setOnSaved(Function1<? super Recording, Unit> var1) {
      this.onSaved = var1;
   }

   public final Function0<Unit> getOnCancel() {
      return this.onCancel;
   }

   public final void setOnCancel(Function0<Unit> var1) {
      this.onCancel = var1;
   }

   public final void startAnimator() {
      ValueAnimator var1 = this.animator;
      if (var1 != null) {
         var1.start();
      }

   }

   @Override
   public View onCreateView(LayoutInflater var1, ViewGroup var2, Bundle var3) {
      this.binding = ProgressBinding.inflate(var1, var2, false);
      ProgressBinding var4 = this.binding;
      if (var4 == null) {
         Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw null;
      }

      return var4.getRoot();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Only a running animator is cancelled and dropped; a stopped one stays referenced, so a
      // later startAnimator can start it again.
      ValueAnimator var2 = this.animator;
      byte var3;
      if (var2 != null && var2.isRunning()) {
         var3 = 1;
      } else {
         var3 = 0;
      }

      if (var3 != 0) {
         var2 = this.animator;
         if (var2 != null) {
            AppUtils.cancelAnimator(var2);
         }

         this.animator = null;
      }

   }

   @Override
   public void onViewCreated(final View var1, Bundle var2) {
      super.onViewCreated(var1, var2);
      ProgressBinding var3 = this.binding;
      if (var3 == null) {
         Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw null;
      }

      // A TextView with marquee ellipsizing scrolls only while it is selected, so this step and
      // the two after it turn that on for each scrolling view.
      var3.content.scrollingTitle.setSelected(true);
      var3 = this.binding;
      if (var3 == null) {
         Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw null;
      }

      var3.content.scrollingSubtitle.setSelected(true);
      var3 = this.binding;
      if (var3 == null) {
         Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw null;
      }

      var3.content.scrollingFooter.setSelected(true);
      // The view model is scoped to this fragment, so it outlives configuration changes but not
      // the fragment's removal.
      final RecordViewModel var4 = new ViewModelProvider(this).get(RecordViewModel.class);
      Recording var5 = this.recording;
      // No fetch starts when recording or its file path is null. The checkNotNull calls re-read
      // the same field and throw NullPointerException only if it was cleared in between.
      if (var5 != null) {
         String var50 = var5.getFilePath();
         if (var50 != null) {
            String var6 = var50;
            var5 = this.getRecording();
            Intrinsics.checkNotNull(var5);
            String var8 = var5.getName();
            var5 = this.getRecording();
            Intrinsics.checkNotNull(var5);
            long var9 = var5.getDuration();
            var5 = this.getRecording();
            Intrinsics.checkNotNull(var5);
            long var11 = var5.getStartTime();
            var4.fetchRecording(var6, var8, "", var9, var11);
         }
      }

      // If getRecords returns null, no response is ever handled. Observing with the view lifecycle
      // owner stops delivery once the view is destroyed.
      LiveData var13 = var4.getRecords();
      if (var13 != null) {
         var13.observe(this.getViewLifecycleOwner(), new Observer<UploadResponse>() {
            @Override
            public final void onChanged(UploadResponse var1) {
               RecordingFragment.handleUploadResult(RecordingFragment.this, var1);
            }
         });
      }

      ProgressBinding var14 = this.binding;
      if (var14 == null) {
         Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw null;
      }

      AppCompatTextView var7 = var14.subtitle;
      // Ignores repeated clicks within 800 ms
      var7.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View var1x) {
            long var2 = System.currentTimeMillis();
            View var4 = var7;
            // A Checkable view bypasses the time check. The last click time is stored in a tag on
            // the view itself through AppUtils, so the window applies per view.
            if (var2 - AppUtils.getViewLongTag(var4) > 800L || var7 instanceof Checkable) {
               AppUtils.setViewLongTag(var4, var2);
               Function0<Unit> var5 = RecordingFragment.this.getOnCancel();
               if (var5 != null) {
                  var5.invoke();
               }
            }

         }
      });
      // Runs last, so any animator starts only after the views are set up.
      this.startAnimator();
   }

   /**
    * Lets the coroutine below read binding; a null result there becomes an exception.
    */
   public static final ProgressBinding getBinding(RecordingFragment var0) {
      return var0.binding;
   }

   public static final void handleUploadResult(RecordingFragment var0, UploadResponse var1) {
      // The progress value is the response code minus one. For example, code 51 gives 50, shown as
      // "50%", and code 101 gives 100.
      int var2 = var1.getCode() - 1;
      ProgressBinding var3 = var0.binding;
      if (var3 == null) {
         Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw null;
      }

      // Progress only moves forward: a value at or below the bar's current one is skipped, so code
      // -1 (giving -2) or a late, smaller update never shrinks the bar.
      if (var3.progressBar.getProgress() < var2) {
         var3 = var0.binding;
         if (var3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
         }

         var3.progressBar.setProgress(var2);
         var3 = var0.binding;
         if (var3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
         }

         var3.title.setText(var2 + "%");
      }

      // Waits one second, then reports the finished upload and stores the voice id
      final class RecordingSaveCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
         public int label;

         @Override
         public final Object invokeSuspend(Object var3x) {
            Object var2 = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // label holds the resume point. At 0 the coroutine starts the delay and returns the
            // suspended marker; at 1 it resumes after the delay; any other value throws
            // IllegalStateException.
            switch (this.label) {
               case 0:
                  ResultKt.throwOnFailure(var3x);
                  this.label = 1;
                  if (DelayKt.delay(1000L, this) == var2) {
                     return var2;
                  }
                  break;
               case 1:
                  ResultKt.throwOnFailure(var3x);
                  break;
               default:
                  throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            ProgressBinding var5 = RecordingFragment.getBinding(var0);
            if (var5 == null) {
               Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
               throw null;
            }

            // The title is replaced before the activity check, so it changes even when the later
            // steps are skipped.
            var5.title.setText(AppUtils.getStringSafe(R.string.lz, null));
            // When isFragmentActive reports false, nothing is launched, saved or passed to
            // onSaved.
            if (!CommonExtKt.isFragmentActive(var0)) {
               return Unit.INSTANCE;
            } else {
               Launcher.launchExtras(StringDecoder.decode(new byte[]{}, new byte[]{}), SuccessExtrasInitializer.INSTANCE);
               AppUtils.showToastRes$default(R.string.ly, false, false, 6, null);
               Recording var2x = var0.getRecording();
               if (var2x != null) {
                  // The voice id from the response data is set first, because saveVoice reads it
                  // back from the same Recording that onSaved then receives.
                  var2x.setVoiceId(var1.getData());
                  VoiceRecordApi.Companion.saveVoice(var2x.getVoiceId(), var2x.getName());
                  Function1<Recording, Unit> var8 = var0.getOnSaved();
                  if (var8 != null) {
                     var8.invoke(var2x);
                  }
               }

               return Unit.INSTANCE;
            }
         }

         public RecordingSaveCoroutine(Continuation var3x) {
            super(2, var3x);
         }

         @Override
         public final Continuation<Unit> create(Object var1, Continuation<?> var2) {
            return (Continuation<Unit>) (Continuation) new RecordingSaveCoroutine(var2);
         }

         @Override
         public final Object invoke(CoroutineScope var1, Continuation<? super Unit> var2) {
            return ((RecordingSaveCoroutine) (Object) this.create(var1, var2)).invokeSuspend(Unit.INSTANCE);
         }
      }

      byte var5;
      // Only code 101 counts as finished. Any other code just updates progress, unless it is -1
      // with a message.
      if (var1.getCode() == 101) {
         var5 = 1;
      } else {
         var5 = 0;
      }

      if (var5 != 0) {
         // The save steps run in this coroutine after the delay, so this method returns right
         // away.
         CommonExtKt.launchInMain(new RecordingSaveCoroutine((Continuation)null));
      } else if (var1.getCode() == -1 && !TextUtils.isEmpty(var1.getMessage())) {
         Launcher.launchExtras(StringDecoder.decode(new byte[]{}, new byte[]{}), ErrorExtrasInitializer.INSTANCE);
         AppUtils.showToast$default(var1.getMessage(), false, false, 6, null);
         Activity var8 = var0.getActivity();
         if (var8 != null) {
            var8.finish();
         }
      }

   }

   public static final class Companion {
      public Companion() {
      }

      /**
       * Passes the recording through a field rather than an arguments Bundle; the caller sets
       * onSaved and onCancel separately.
       */
      public final RecordingFragment newInstance(Recording var1) {
         RecordingFragment var2 = new RecordingFragment();
         var2.setRecording(var1);
         return var2;
      }

      public Companion(DefaultConstructorMarker var1) {
         this();
      }
   }
}
