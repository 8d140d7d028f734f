/*
 * Shows a list of recommended articles backed by a HomeViewModel held in a VMStore shared through
 * StoreRegistry, so instances using the same key get the same view model. loadData checks
 * connectivity, sets the status view and asks the view model to fetch articles. setupRecycler
 * wires the adapter and observes the view model's articles and progress LiveData, pushing each new
 * list into the adapter. binding is set in onCreateView and loadMoreController in setupRecycler,
 * which needs binding, so those must run before methods that use them. While attached to a
 * MainActivity, the fragment is that activity's back handler.
 */
package app.recommend.article.list;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.data.bean.AppBeansKt;
import com.selberex.bbhszs.sleep.data.bean.SpVoiceBean;
import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel;
import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.common.utils.VMStore;

import quarirex.MainActivity;
import quarirex.StoryPlayerActivity;

import java.util.List;

import app.base.BaseActivity;
import app.attribution.util.AppUtils;
import app.attribution.util.StoreRegistry;
import app.launcher.LicenseStatus;
import app.codec.StringDecoder;
import app.ui.binding.ToolbarListBinding;
import app.recommend.viewmodel.HomeViewModel;
import app.storage.log.StatusViewController;

public final class RecommendFragment extends ArticleListFragment {
    public static final Companion Companion = new Companion(null);
    public ToolbarListBinding binding;
    public StatusViewController loadMoreController;
    /**
     * Built on the first getValue in getHomeViewModel; the store comes from StoreProvider and the
     * factory from DefaultViewModelFactory with null, which means NewInstanceFactory.
     */
    public final Lazy viewModel;

    @Override
    public boolean isListenerEnabled() {
        return true;
    }

    public RecommendFragment() {
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        VMStore store;
        // Reuse the shared store registered under this key, or register a new one
        if (StoreRegistry.getStores().keySet().contains(key)) {
            Object stored = StoreRegistry.getStores().get(key);
            // The key can be present with a null value; checkNotNull throws in that case rather
            // than casting null to VMStore.
            Intrinsics.checkNotNull(stored);
            store = (VMStore) stored;
        } else {
            store = new VMStore();
            StoreRegistry.getStores().put(key, store);
        }
        // Every new instance registers with the store, whether the store was found or just
        // created.
        store.register(this);
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(HomeViewModel.class), new StoreProvider(store), new DefaultViewModelFactory(null));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final RecommendFragment create() {
            return new RecommendFragment();
        }
    }

    /**
     * Static entry points used by RefreshAction and the LiveData observers in setupRecycler.
     */
    public static final void refreshFragment(RecommendFragment recommendFragment) {
        recommendFragment.refresh();
    }

    /**
     * loadMoreController is null until setupRecycler runs, so it is checked before hiding its
     * content state; the list then replaces the adapter items.
     */
    public static final void onDataChanged(RecommendFragment recommendFragment, List list) {
        StatusViewController statusViewController = recommendFragment.loadMoreController;
        if (statusViewController != null) {
            statusViewController.hideContent();
        }
        recommendFragment.getAdapter().setItems(list);
    }

    /**
     * The emitted value is not read; any progress update redraws every row.
     */
    public static final void onCountUpdated(RecommendFragment recommendFragment, Integer num) {
        recommendFragment.getAdapter().notifyDataSetChanged();
    }

    public final void refresh() {
        loadData();
    }

    @Override
    public void handleResult(LicenseStatus status) {
        updateCountdownVisibility();
    }

    /**
     * Offline, it shows the primary status view and returns without fetching; online, it shows the
     * content state and then calls fetchArticles. If loadMoreController is still null, the offline
     * branch changes nothing on screen.
     */
    public final void loadData() {
        if (!CommonExtKt.isNetworkConnected(AppUtils.getApplication())) {
            StatusViewController statusViewController = this.loadMoreController;
            if (statusViewController != null) {
                statusViewController.showPrimary();
                return;
            }
            return;
        }
        StatusViewController statusViewController2 = this.loadMoreController;
        if (statusViewController2 != null) {
            statusViewController2.showContent();
        }
        getHomeViewModel().fetchArticles(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final HomeViewModel getHomeViewModel() {
        return (HomeViewModel) this.viewModel.getValue();
    }

    /**
     * Returns true only when the adapter was in selection mode, after leaving that mode, so a
     * caller can tell whether this call handled anything.
     */
    @Override
    public boolean isChecked() {
        boolean isSelectionMode = getAdapter().isSelectionMode();
        if (isSelectionMode) {
            getAdapter().exitSelectionMode();
        }
        return isSelectionMode;
    }

    @Override
    public void init() {
        loadData();
    }

    /**
     * emptyText is shown only when isPlanTypeTwo is true (visibility 0 is VISIBLE, 8 is GONE), and
     * only then is its text refreshed from getRemainingQuota. Throws if binding has not been set
     * by onCreateView.
     */
    public final void updateCountdownVisibility() {
        boolean isVip = ArticleListFragment.Companion.isPlanTypeTwo();
        ToolbarListBinding toolbarListBinding = this.binding;
        if (toolbarListBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        toolbarListBinding.emptyText.setVisibility(isVip ? 0 : 8);
        if (isVip) {
            updateRemainingCount(getRemainingQuota());
        }
    }

    /**
     * A count of 5 formats R.string.fb with "5"; a count of 0 or -3 formats it with a fixed
     * decoded string instead of the number. The result goes through AppUtils.highlightMatches
     * before it is displayed.
     */
    @Override
    public void updateRemainingCount(long count) {
        String string;
        if (count <= 0) {
            string = AppUtils.getStringSafe(R.string.fb, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            string = AppUtils.getStringSafe(R.string.fb, String.valueOf(count));
        }
        ToolbarListBinding toolbarListBinding = this.binding;
        if (toolbarListBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        toolbarListBinding.emptyText.setText(AppUtils.highlightMatches(string));
    }

    /**
     * Only a MainActivity host gets this fragment as back handler; other contexts are ignored.
     */
    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        BaseActivity host;
        super.onAttach(context);
        if (context instanceof MainActivity) {
            host = (MainActivity) context;
        } else {
            host = null;
        }
        if (host != null) {
            host.setBackHandler(this);
        }
    }

    /**
     * Inflates without attaching to container, because the fragment manager adds the returned root
     * itself.
     */
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToolbarListBinding inflate = ToolbarListBinding.inflate(inflater, container, false);
        this.binding = inflate;
        if (inflate != null) {
            return inflate.getRoot();
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    /**
     * Clears the back handler set in onAttach, again only when the host is a MainActivity, before
     * calling super.onDetach.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        BaseActivity host;
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            host = (MainActivity) activity;
        } else {
            host = null;
        }
        if (host != null) {
            host.setBackHandler(null);
        }
        super.onDetach();
    }

    /**
     * Re-checks plan type on every resume, so the countdown line reflects changes made while the
     * fragment was not showing.
     */
    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        updateCountdownVisibility();
    }

    /**
     * Throws if binding is not set. The StatusViewController wraps the toolbar, and its
     * RefreshAction calls refresh, which runs loadData. Observers are tied to
     * getViewLifecycleOwner, so they stop when the view is destroyed and are added again by the
     * next call.
     */
    @Override
    public void setupRecycler() {
        ToolbarListBinding toolbarListBinding = this.binding;
        if (toolbarListBinding != null) {
            StatusViewController statusViewController = new StatusViewController(toolbarListBinding.toolbar, new RefreshAction(this));
            statusViewController.setupTouchBlocker();
            this.loadMoreController = statusViewController;
            ToolbarListBinding toolbarListBinding2 = this.binding;
            if (toolbarListBinding2 != null) {
                toolbarListBinding2.recyclerView.setAdapter(getAdapter());
                getHomeViewModel().getArticles().observe(getViewLifecycleOwner(), new Observer() {
                    @Override
                    public final void onChanged(Object obj) {
                        RecommendFragment.onDataChanged(RecommendFragment.this, (List) obj);
                    }
                });
                getHomeViewModel().getProgress().observe(getViewLifecycleOwner(), new Observer() {
                    @Override
                    public final void onChanged(Object obj) {
                        RecommendFragment.onCountUpdated(RecommendFragment.this, (Integer) obj);
                    }
                });
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    /**
     * A saved SpVoiceBean found by title overrides the model URL when its audio URL differs: model
     * URL a with saved audio URL b plays b, and with no saved bean a is used. The player is then
     * opened with the title, content, chosen URL and cover.
     */
    @Override
    public void onArticleSelected(int position, RecommendArticleModel model) {
        String url = model.getUrl();
        SpVoiceBean readSpVoiceBean = AppBeansKt.readSpVoiceBean(model.getTitle());
        if (readSpVoiceBean != null && !Intrinsics.areEqual(model.getUrl(), readSpVoiceBean.getAudioUrl())) {
            url = readSpVoiceBean.getAudioUrl();
        }
        StoryPlayerActivity.Companion.start(AppUtils.getFragmentContext(this), StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, model.getTitle(), model.getContent(), url, model.getCoverUrl());
    }
}
