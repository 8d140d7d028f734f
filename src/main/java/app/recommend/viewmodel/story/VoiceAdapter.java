/*
 * Shows voice choices with at most one highlighted row. setSelectedPosition stores the selection
 * and redraws all rows; bind shows frameSecond and spins frameThird on the selected row, and shows
 * frameFirst and stops and resets the spin on the others. The first time position 0 is bound, a
 * preference flag is cleared and a one-off tip dialog is posted onto that row's view. Item type
 * decides which images show: a VoiceTemplateData of one matching type shows imageFirst in place of
 * shapedImage.
 */
package app.recommend.viewmodel.story;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel;
import com.selberex.bbhszs.sleep.network.library.VoiceBean;
import com.selberex.bbhszs.sleep.network.library.VoiceTemplateData;

import kotlin.jvm.internal.Intrinsics;

import app.settings.store2.PreferenceStore;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.base.BaseListAdapter;
import app.ui.base.BaseViewHolder;
import app.ui.binding.SleepImageBinding;
import app.recommend.article.list.ArticleListFragment;
import app.sleep.voice.TextTipItem;
import app.ui.main.screen.popup.Dialog2;
import app.ui.main.screen.popup.DialogBuilder;

public final class VoiceAdapter extends BaseListAdapter<VoiceBean> {
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called with a
     * position that has an item.
     */
    public int selectedPosition = -1;

    public static final int getSelectedPosition(VoiceAdapter voiceAdapter) {
        return voiceAdapter.selectedPosition;
    }

    /**
     * Builds a tip anchored to view, 150 wide with a 30 margin, not cancelable and not full
     * screen, with text R.string.mv; setDismissible(true) is applied to the built dialog. The
     * view's context must be an Activity or the cast throws.
     */
    public static final void showDialog(View view) {
        DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.setTarget(view);
        dialogBuilder.setWidth(150);
        dialogBuilder.setMargin(30);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setFullScreen(false);
        dialogBuilder.setItem(new TextTipItem(AppUtils.getStringSafe(R.string.mv, null)));
        Dialog2 build = dialogBuilder.build();
        build.setDismissible(true);
        build.show((Activity) view.getContext());
    }

    /**
     * A null view does nothing; posting makes the dialog open after the current bind has finished
     * instead of during it.
     */
    public final void postShowDialog(View view) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public final void run() {
                    showDialog(view);
                }
            });
        }
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new VoiceViewHolder(SleepImageBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    /**
     * A position where getItem returns null is ignored and keeps the previous selection; otherwise
     * notifyDataSetChanged rebinds every row, so both the old and the new selected rows update.
     */
    public final void setSelectedPosition(int position) {
        if (getItem(position) == null) {
            return;
        }
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public final class VoiceViewHolder extends BaseViewHolder {
        public final SleepImageBinding binding;
        /**
         * One per holder: rotates frameThird from 0 to 360 over 6000 ms and repeats forever, since
         * -1 is ObjectAnimator.INFINITE.
         */
        public ObjectAnimator rotationAnimator;

        public VoiceViewHolder(SleepImageBinding sleepImageBinding) {
            super(sleepImageBinding.getRoot());
            this.binding = sleepImageBinding;
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(sleepImageBinding.frameThird, StringDecoder.decode(new byte[]{}, new byte[]{}), new float[]{0.0f, 360.0f});
            Intrinsics.checkNotNull(ofFloat);
            this.rotationAnimator = ofFloat;
            ofFloat.setDuration(6000L);
            this.rotationAnimator.setRepeatCount(-1);
        }

        public final void bind(VoiceBean voiceBean, int i) {
            // The flag defaults to true, so the tip appears only on the first bind of position 0;
            // storing false before posting keeps later binds from showing it again.
            if (i == 0 && PreferenceStore.INSTANCE.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)) {
                PreferenceStore.INSTANCE.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                VoiceAdapter.this.postShowDialog(this.binding.getRoot());
            }
            // frameSecond and frameFirst are exclusive: with selectedPosition 2, row 2 shows
            // frameSecond and every other row shows frameFirst.
            this.binding.frameSecond.setVisibility((i == VoiceAdapter.getSelectedPosition(VoiceAdapter.this)) ? 0 : 8);
            this.binding.frameFirst.setVisibility((i != VoiceAdapter.getSelectedPosition(VoiceAdapter.this)) ? 0 : 8);
            boolean z = true;
            // The spin starts only if it is not already running, so rebinding the selected row
            // does not restart it. Unselected rows cancel a running spin and reset the rotation to
            // 0, so a recycled holder does not keep a tilted image.
            if (i == VoiceAdapter.getSelectedPosition(VoiceAdapter.this)) {
                ObjectAnimator objectAnimator = this.rotationAnimator;
                if (objectAnimator == null || objectAnimator.isRunning()) {
                    z = false;
                }
                if (z) {
                    Intrinsics.checkNotNull(this.rotationAnimator);
                    this.rotationAnimator.start();
                }
            } else {
                ObjectAnimator objectAnimator2 = this.rotationAnimator;
                if (!(objectAnimator2 != null && objectAnimator2.isRunning())) {
                    z = false;
                }
                if (z) {
                    Intrinsics.checkNotNull(this.rotationAnimator);
                    this.rotationAnimator.cancel();
                    this.binding.frameThird.setRotation(0.0f);
                }
            }
            // imageSecond shows only when isPlanTypeOne is true and the row is not position 0; for
            // example, row 3 shows it under that plan type, and row 0 never does.
            this.binding.imageSecond.setVisibility((!ArticleListFragment.Companion.isPlanTypeOne() || i == 0) ? 8 : 0);
            // Defaults are reset on every bind because holders are recycled across item types, and
            // the template branch below changes them.
            this.binding.shapedImage.setVisibility(0);
            this.binding.imageFirst.setVisibility(8);
            this.binding.frameThird.setVisibility(0);
            if (voiceBean instanceof VoiceTemplateData) {
                // Only a template whose type equals one fixed string swaps shapedImage for
                // imageFirst and hides imageSecond; other templates keep the defaults.
                if (Intrinsics.areEqual(((VoiceTemplateData) voiceBean).getType(), StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    this.binding.shapedImage.setVisibility(8);
                    this.binding.imageFirst.setVisibility(0);
                    this.binding.frameThird.setVisibility(0);
                    this.binding.imageSecond.setVisibility(8);
                }
            } else if (voiceBean instanceof RecommendArticleModel) {
                this.binding.shapedImage.setVisibility(0);
                this.binding.imageFirst.setVisibility(8);
                this.binding.frameThird.setVisibility(0);
            }
            // Label and icon come from the VoiceBean and are set for every item type.
            this.binding.label.setText(voiceBean.getVoiceBeanName());
            this.binding.shapedImage.setImageResource(voiceBean.getVoiceBeanIconResId());
        }
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder baseViewHolder, int i) {
        // Positions whose item is null are left unbound.
        VoiceBean item = getItem(i);
        if (item == null) {
            return;
        }
        ((VoiceViewHolder) baseViewHolder).bind(item, i);
    }
}
