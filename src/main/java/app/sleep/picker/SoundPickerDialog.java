package app.sleep.picker;

import _she.lmlebpb_2;
import _she.ob_2;
import _she.om.b_rma._she_2;
import _she.om.b_rma.ss_brb__2;
import _she.om.sbsmb_.esoehrb_2;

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
   public RecyclerTitleBinding _binding;
   public esoehrb_2<? super SoundItem, lmlebpb_2> onSelected;
   public int selectedIndex;
   public final ob_2 adapterDelegate;
   public static final SoundPickerDialog.Companion Companion;

   static {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      Companion = new SoundPickerDialog.Companion(null);
   }

   public SoundPickerDialog() {
      final class AdapterFactory extends _she_2<SoundAdapter> implements _she.om.sbsmb_.les<SoundAdapter> {
         @Override
         public final SoundAdapter invoke() {
            return new SoundAdapter(new ItemPickHandler(SoundPickerDialog.this));
         }

         public AdapterFactory() {
            super(0);
         }
      }
      this.adapterDelegate = _she.so_p_2.sa_r_(new AdapterFactory());
   }

   public static final void setOnSelected(SoundPickerDialog dialog, esoehrb_2 onSelected) {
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
      this.getAdapter().submitItems(SoundCatalog.INSTANCE.getSounds(), this.selectedIndex);
   }

   public final void handlePick(SoundItem item, int position) {
      if (position == this.selectedIndex) {
         this.dismissAllowingStateLoss();
         return;
      }

      this.selectedIndex = position;
      esoehrb_2<? super SoundItem, lmlebpb_2> callback = this.onSelected;
      if (callback != null) {
         callback.invoke(item);
      }

      this.dismissAllowingStateLoss();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         dialog.requestWindowFeature(1);
      }

      dialog = this.getDialog();
      Window window = dialog == null ? null : dialog.getWindow();
      if (window == null) {
         return null;
      } else {
         window.getDecorView().setPadding(0, 0, 0, 0);
         WindowManager.LayoutParams attrs = window.getAttributes();
         attrs.windowAnimations = R.style.g;
         Context context = this.getContext();
         attrs.height = context == null ? 265 : AppUtils.dpToPxFromContext(context, 265);
         context = this.getContext();
         attrs.width = context == null ? 480 : AppUtils.dpToPxFromContext(context, 480);
         attrs.gravity = 17;
         attrs.dimAmount = 0.5F;
         window.setBackgroundDrawable(new ColorDrawable(0));
         window.setAttributes(attrs);
         dialog = this.getDialog();
         if (dialog != null) {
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
      so_p._she.les.so_p_2 controller = so_p._she.les.so_p_2.bmrzsbsl(this);
      controller.sssl_lb();
      controller.ecmae(so_p._she.les.sa_r_.FLAG_HIDE_NAVIGATION_BAR);
      controller.rb_();
      this.setupRecyclerView();
      this.populateList();
   }

   public final void setupRecyclerView() {
      RecyclerTitleBinding binding = this._binding;
      if (binding != null) {
         RecyclerView recyclerView = binding.recyclerView;
         recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
         recyclerView.setAdapter(this.getAdapter());
      }
   }

   @Override
   public void show(FragmentManager manager, String tag) {
      try {
         Result.Companion companion = Result.Companion;
         super.show(manager, tag);
         Result.constructor_impl(lmlebpb_2.les);
      } catch (Throwable error) {
         Result.Companion companion = Result.Companion;
         Result.constructor_impl(_she._she_2.les(error));
      }

   }

   public static final class Companion {
      public Companion() {
      }

      public final SoundPickerDialog newInstance(esoehrb_2<? super SoundItem, lmlebpb_2> onSelected, int selectedIndex) {
         SoundPickerDialog dialog = new SoundPickerDialog();
         SoundPickerDialog.setOnSelected(dialog, onSelected);
         dialog.setSelectedIndex(selectedIndex);
         return dialog;
      }

      public Companion(ss_brb__2 marker) {
         this();
      }
   }
}
