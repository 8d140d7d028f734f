/*
 * Binds DownloadTask entries to card views inflated through ProfileCardBinding, with one
 * SoundViewHolder per card. For entries that CacheType.isInPlaylist reports, the badge and caption
 * are hidden. For all others, the function passed to the constructor decides from the id and the
 * adapter position whether the badge shows. Image and text come straight from the task, and a
 * non-empty image URL takes precedence over the bundled icon.
 */
package app.library.loader;

import kotlin.jvm.functions.Function2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.imageview.ShapeableImageView;

import app.attribution.util.ImageLoader;
import app.player.DownloadTasks.DownloadTask;
import app.ui.base.BaseListAdapter;
import app.ui.base.BaseViewHolder;
import app.ui.binding.ProfileCardBinding;

public final class SoundListAdapter extends BaseListAdapter<DownloadTask> {
    public final Function2<String, Integer, Boolean> visibilityFilter;
    /**
     * 构造函数，接收一个函数参数
     * @param visibilityFilter 判断是否显示徽章的函数，参数为 (id, position)
     */
    public SoundListAdapter(Function2<? super String, ? super Integer, Boolean> visibilityFilter) {
        // The unchecked cast narrows the contravariant wildcard; calling it with a String and an
        // Integer still matches what the supplied function accepts.
        this.visibilityFilter = (Function2<String, Integer, Boolean>) visibilityFilter;
    }

    /**
     * The parent supplies only layout parameters; attachToRoot is false, so the inflater does not
     * add the view to it.
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // 使用 ViewBinding 填充布局
        ProfileCardBinding binding = ProfileCardBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new SoundViewHolder(binding);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        DownloadTask item = getItem(position);
        // A null item returns without touching any view, so a reused holder keeps whatever it
        // showed before.
        if (item == null) return;
        ((SoundViewHolder) holder).bind(item, position);
    }

    public final class SoundViewHolder extends BaseViewHolder {
        public final ProfileCardBinding binding;

        public SoundViewHolder(ProfileCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Both branches set badge and caption visibility, which matters because holders are reused
         * and a stale VISIBLE from an earlier item would otherwise carry over.
         */
        public final void bind(DownloadTask item, int position) {
            // 动态控制徽章显示
            if (CacheType.INSTANCE.isInPlaylist(item.getId())) {
                // ⭐ 如果在播放列表中，隐藏徽章
                binding.badge.setVisibility(View.GONE);
                binding.captionText.setVisibility(View.GONE);
            } else {
                // 使用外部提供的条件判断是否显示 badge
                String id = item.getId();
                // A null id is passed to the filter as the empty string, so the filter never
                // receives null.
                binding.badge.setVisibility(
                        visibilityFilter.invoke(id != null ? id : "", position) ? View.VISIBLE : View.GONE
                );

                // The caption shows only for type 1; any other type, including 0, hides it.
                binding.captionText.setVisibility(
                        item.getType() == 1 ? View.VISIBLE : View.GONE
                );
            }

            // 设置头像图片
            ShapeableImageView ivAvatar = binding.avatar;
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the icon
            // resource.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                ImageLoader.INSTANCE.loadImage(
                        ivAvatar.getContext(),
                        item.getImageUrl(),
                        ivAvatar,
                        R.drawable.gj,  // 默认占位图
                        R.drawable.gj   // 加载错误时的占位图
                );
            } else {
                ivAvatar.setImageResource(item.getIconRes());
            }

            // 设置文本内容
            TextView tvTitle = binding.titleText;
            // The titleText view shows the subtitle and the subtitleText view shows the title;
            // only the title is guarded against null.
            tvTitle.setText(item.getSubtitle());
                    TextView tvSubtitle = binding.subtitleText;
            String title = item.getTitle();
            tvSubtitle.setText(title != null ? title : "");

        }
    }

    public final Function2<String, Integer, Boolean> getVisibilityFilter() {
        return visibilityFilter;
    }
}
