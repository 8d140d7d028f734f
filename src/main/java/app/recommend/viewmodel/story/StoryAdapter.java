/*
 * Shows Story items in a list: each row inflates a TitleTextBinding, and bind writes the story's
 * title and content into two text views, using an empty string when either is null.
 */
package app.recommend.viewmodel.story;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.entity.Story;

import app.ui.base.BaseListAdapter;
import app.ui.base.BaseViewHolder;
import app.ui.binding.TitleTextBinding;

public final class StoryAdapter extends BaseListAdapter<Story> {
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new StoryViewHolder(TitleTextBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    public final class StoryViewHolder extends BaseViewHolder {
        public final TitleTextBinding binding;

        public StoryViewHolder(TitleTextBinding titleTextBinding) {
            super(titleTextBinding.getRoot());
            this.binding = titleTextBinding;
        }

        public final void bind(Story story, int i) {
            TextView textView = this.binding.titleText;
            String title = story.getTitle();
            if (title == null) {
                title = "";
            }
            textView.setText(title);
            TextView textView2 = this.binding.firstText;
            String content = story.getContent();
            textView2.setText(content != null ? content : "");
        }
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder baseViewHolder, int i) {
        // When getItem returns null, the holder is left unbound, so a recycled row keeps the text
        // from its previous bind.
        Story item = getItem(i);
        if (item == null) {
            return;
        }
        ((StoryViewHolder) baseViewHolder).bind(item, i);
    }
}
