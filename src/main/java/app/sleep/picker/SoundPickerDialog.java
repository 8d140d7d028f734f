/*
 * Shows the sound catalog as a centred, fixed-size dialog with a three-column grid and reports the
 * chosen sound. Callers create it through Companion.newInstance, which sets the selection callback
 * and the starting index. onCreateView shapes the window and inflates the layout, and
 * onViewCreated wires up the grid and fills it. A tap travels from the holder's click listener
 * through SoundAdapter and ItemPickHandler to handlePick, which either just closes the dialog or
 * records the new index, calls onSelected and then closes. The adapter is built lazily, once per
 * dialog.
 */
package app.sleep.picker;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selberex.bbhszs.sleep.R;

import kotlin.Result;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.RecyclerTitleBinding;

public final class SoundPickerDialog extends DialogFragment {
   /**
    * Null until onCreateView inflates the layout, and it stays null if the dialog has no window.
    */
   public RecyclerTitleBinding _binding;
   /**
    * May be null, in which case handlePick only updates the index and dismisses.
    */
   public Function1<? super SoundItem, Unit> onSelected;
   public int selectedIndex;
   /**
    * Builds the adapter on the first getValue and routes its selection back to this dialog through
    * ItemPickHandler.
    */
   public final Lazy adapterDelegate;
   public static final SoundPickerDialog.Companion Companion;

   static {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      Companion = new SoundPickerDialog.Companion(null);
   }

   public SoundPickerDialog() {
      final class AdapterFactory extends Lambda<SoundAdapter> implements kotlin.jvm.functions.Function0<SoundAdapter> {
         @Override
         public final SoundAdapter invoke() {
            return new SoundAdapter(new ItemPickHandler(SoundPickerDialog.this));
         }

         public AdapterFactory() {
            super(0);
         }
      }
      this.adapterDelegate = kotlin.LazyKt.lazy(new AdapterFactory());
   }

   public static final void setOnSelected(SoundPickerDialog dialog, Function1 onSelected) {
      dialog.onSelected = onSelected;
   }

   public static final void onItemPicked(SoundPickerDialog dialog, SoundItem item, int position) {
      dialog.handlePick(item, position);
   }

   public final SoundAdapter getAdapter() {
      return (SoundAdapter)this.adapterDelegate.getValue();
   }

   public final void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
   }

   public final void populateList() {
      // The adapter adopts this index only if it fits the four-item list; otherwise it keeps its
      // own.
      this.getAdapter().submitItems(SoundCatalog.INSTANCE.getSounds(), this.selectedIndex);
   }

   public final void handlePick(SoundItem item, int position) {
      // Tapping the item that is already selected, say index 2 when selectedIndex is 2, closes the
      // dialog without calling onSelected. Tapping 0 instead sets the index to 0, reports the item
      // and then closes.
      if (position == this.selectedIndex) {
         // dismissAllowingStateLoss does not throw when the fragment state has already been saved.
         this.dismissAllowingStateLoss();
         return;
      }

      this.selectedIndex = position;
      Function1<? super SoundItem, Unit> callback = this.onSelected;
      if (callback != null) {
         callback.invoke(item);
      }

      this.dismissAllowingStateLoss();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         // Feature 1 removes the title area, and it must be requested before the dialog's content
         // is added.
         dialog.requestWindowFeature(1);
      }

      dialog = this.getDialog();
      Window window = dialog == null ? null : dialog.getWindow();
      if (window == null) {
         // With no window, no view is returned, so onViewCreated does not run and the list is
         // never set up.
         return null;
      } else {
         window.getDecorView().setPadding(0, 0, 0, 0);
         WindowManager.LayoutParams attrs = window.getAttributes();
         attrs.windowAnimations = R.style.g;
         Context context = this.getContext();
         // The size is 265 by 480 dp converted to pixels; when there is no context, the raw
         // numbers are used as pixels.
         attrs.height = context == null ? 265 : AppUtils.dpToPxFromContext(context, 265);
         context = this.getContext();
         attrs.width = context == null ? 480 : AppUtils.dpToPxFromContext(context, 480);
         // Gravity 17 centres the window, the dim amount halves the brightness of what lies behind
         // it, and a colour of 0 makes the window background transparent.
         attrs.gravity = 17;
         attrs.dimAmount = 0.5F;
         window.setBackgroundDrawable(new ColorDrawable(0));
         window.setAttributes(attrs);
         dialog = this.getDialog();
         if (dialog != null) {
            // The back key dismisses the dialog, but a touch outside it does not.
            dialog.setCancelable(true);
         }

         dialog = this.getDialog();
         if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
         }

         RecyclerTitleBinding binding = RecyclerTitleBinding.inflate(inflater, container, false);
         this._binding = binding;
         return binding != null ? binding.getRoot() : null;
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      com.gyf.immersionbar.ImmersionBar controller = com.gyf.immersionbar.ImmersionBar.with(this);
      controller.transparentStatusBar();
      controller.hideBar(com.gyf.immersionbar.BarHide.FLAG_HIDE_NAVIGATION_BAR);
      controller.init();
      // Both calls use the same lazily built adapter.
      this.setupRecyclerView();
      this.populateList();
   }

   public final void setupRecyclerView() {
      RecyclerTitleBinding binding = this._binding;
      if (binding != null) {
         RecyclerView recyclerView = binding.recyclerView;
         // With three columns, the four catalog sounds fill one full row plus one item on a second
         // row.
         recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
         recyclerView.setAdapter(this.getAdapter());
      }
   }

   @Override
   public void show(FragmentManager manager, String tag) {
      // Any throwable raised while showing, such as one thrown once the state is saved, is caught
      // and dropped, so the dialog may silently fail to appear.
      try {
         Result.Companion companion = Result.Companion;
         super.show(manager, tag);
         Object unusedResult = Unit.INSTANCE;
      } catch (Throwable error) {
         Result.Companion companion = Result.Companion;
         kotlin.ResultKt.createFailure(error);
      }

   }

   public static final class Companion {
      public Companion() {
      }

      /**
       * The index must be set before the dialog is shown, because populateList reads it in
       * onViewCreated.
       */
      public final SoundPickerDialog newInstance(Function1<? super SoundItem, Unit> onSelected, int selectedIndex) {
         SoundPickerDialog dialog = new SoundPickerDialog();
         SoundPickerDialog.setOnSelected(dialog, onSelected);
         dialog.setSelectedIndex(selectedIndex);
         return dialog;
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
