/*
 * Binds RecommendArticleModel items into ActionItemBinding rows through BaseListAdapter's create
 * and bind hooks. Every row reads three adapter fields at bind time, so each method that changes
 * them refreshes the whole list with notifyDataSetChanged. Selection mode marks a single row.
 */
package app.sleep.voice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel;

import app.ui.base.BaseListAdapter;
import app.ui.base.BaseViewHolder;
import app.ui.binding.ActionItemBinding;

/**
 * Rows of recommended articles: icon, title and a line of the text. With voice enabled the row shows the voice
 * icon of the article's kind; in selection mode the rows mark the one that was picked.
 */
public final class RecommendArticleAdapter extends BaseListAdapter<RecommendArticleModel> {
    public boolean voiceEnabled;
    public boolean selectionMode;
    /**
     * -1 means no row is picked; the value is read only while selectionMode is true.
     */
    public int selectedPosition = -1;

    public final void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
        notifyDataSetChanged();
    }

    public final boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public final boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Only one row is marked. Calling again with another position moves the mark. The position is
     * not checked against the list size.
     */
    public final void enterSelectionMode(int position) {
        selectionMode = true;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public final void exitSelectionMode() {
        selectionMode = false;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(ActionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        RecommendArticleModel item = getItem(position);
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        ((ArticleViewHolder) holder).bind(item, position);
    }

    public final class ArticleViewHolder extends BaseViewHolder {
        public final ActionItemBinding binding;

        public ArticleViewHolder(ActionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * position is the adapter position at bind time and is compared with selectedPosition to
         * mark the row.
         */
        public final void bind(RecommendArticleModel article, int position) {
            binding.title.setText(article.getTitle());
            binding.value.setText(article.getContent());
            int cover = article.getCover();
            // A cover of 0 means the article has none, so the avatar falls back to the voice icon
            // of the article's kind.
            binding.avatar.setImageResource(cover != 0 ? cover : article.getVoiceBeanIconResId());
            binding.icon.setVisibility(voiceEnabled ? View.VISIBLE : View.GONE);
            if (voiceEnabled) {
                binding.icon.setImageResource(article.getVoiceBeanIconResId());
            }
            // Example: with selectedPosition 2, only the row bound at position 2 is selected, and
            // only while selectionMode is true; every other row is set unselected.
            binding.getRoot().setSelected(selectionMode && position == selectedPosition);
        }
    }
}
