package app.home.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.HashMap;

import app.base.CallbackFragment;
import app.recommend.viewmodel.HomeFragment;
import app.recommend.article.list.RecommendFragment;
import app.recommend.viewmodel.story.StoryListFragment;

/**
 * <h3>ViewPager2 适配器</h3>
 *
 * <p>管理 Tab Fragment 的创建与缓存。</p>
 * <p>使用 {@link FragmentStateAdapter} 实现 Fragment 生命周期自动管理。</p>
 *
 *
 */
public final class SleepPagerAdapter extends FragmentStateAdapter {

    /**
     * Fragment 缓存，已创建的实例直接返回。
     */
    public final HashMap<Integer, CallbackFragment> fragmentCache = new HashMap<>();

    public SleepPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    /**
     * 创建 Tab 对应的 Fragment 实例。
     *
     * @param position Tab 的位置索引
     * @return 对应的 Fragment 实例
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // 优先从缓存获取
        Fragment cached = fragmentCache.get(position);
        if (cached != null) {
            return cached;
        }

        // 根据 Tab 位置创建对应的 Fragment
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = RecommendFragment.Companion.newInstance();
                fragmentCache.put(position, (CallbackFragment) fragment);
                break;
            case 1:
                fragment = StoryListFragment.Companion.newInstance();
                fragmentCache.put(position, (CallbackFragment) fragment);
                break;
            default:
                fragment = RecommendFragment.Companion.newInstance();
                break;
        }

        return fragment;
    }

    /**
     * 返回可显示的 Tab 数量。
     *
     * @return Tab 数量
     */
    @Override
    public int getItemCount() {
       return HomeFragment.Companion.getTabs().length;
    }
}
