/*
 * Base for recommended-article list screens. onViewCreated wires a RecommendArticleAdapter's
 * clicks into onItemClick, then calls the subclass hooks setupRecycler and init. When the SDK is
 * available and the plan type is 2, a click first consumes one unit of a PreferenceStore counter
 * against the AppSettings limit. Allowed clicks go to launchTask and then to onArticleSelected.
 */
package app.recommend.article.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.params.Launcher;
import app.sdk.facade.SdkFacade;
import app.flags.AppSettings;
import app.settings.store2.PreferenceStore;
import app.sleep.voice.RecommendArticleAdapter;
import app.timer.PermissionRequestType;
import app.ui.base.BaseFragment;

public abstract class ArticleListFragment extends BaseFragment {

    public static final Companion Companion = new Companion(null);

    public RecommendArticleAdapter adapter;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * True only when the SDK facade is available and the plan type is exactly 1. isPlanTypeTwo
         * runs the same check for 2.
         */
        public final boolean isPlanTypeOne() {
            return SdkFacade.INSTANCE.isAvailable() && AppSettings.INSTANCE.getPlanType() == 1L;
        }

        public final boolean isPlanTypeTwo() {
            return SdkFacade.INSTANCE.isAvailable() && AppSettings.INSTANCE.getPlanType() == 2L;
        }
    }

    public static final void access$onItemClick(ArticleListFragment fragment, int position) {
        fragment.onItemClick(position);
    }

    /**
     * Throws Kotlin's uninitialized-property exception if it is called before onViewCreated has
     * set the adapter.
     */
    public final RecommendArticleAdapter getAdapter() {
        RecommendArticleAdapter recommendArticleAdapter = this.adapter;
        if (recommendArticleAdapter != null) {
            return recommendArticleAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[] {}, new byte[] {}));
        throw null;
    }

    public final void setAdapter(RecommendArticleAdapter recommendArticleAdapter) {
        this.adapter = recommendArticleAdapter;
    }

    /**
     * Always launches one task configured from the model. Plan types 1 and 2 each add one more
     * task with no configurer. Unlike onItemClick, this reads the plan type without checking
     * whether the SDK is available.
     */
    public final void trackArticleClick(int position, RecommendArticleModel recommendArticleModel) {
        Launcher.launchTask(StringDecoder.decode(new byte[] {}, new byte[] {}), new ArticleConfigurer(recommendArticleModel));
        long planType = AppSettings.INSTANCE.getPlanType();
        if (planType == 1L) {
            Launcher.launchTask(StringDecoder.decode(new byte[] {}, new byte[] {}), null);
        } else if (planType == 2L) {
            Launcher.launchTask(StringDecoder.decode(new byte[] {}, new byte[] {}), null);
        }
    }

    public final void onItemClick(int position) {
        // A null item ends the click before any quota is used or any task is launched.
        RecommendArticleModel item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // In plan type 2 every opened article uses up one unit of the stored quota
        if (Companion.isPlanTypeTwo()) {
            long quotaLimit = AppSettings.INSTANCE.getQuotaLimit();
            long used = PreferenceStore.INSTANCE.getLong(StringDecoder.decode(new byte[] {}, new byte[] {}), 0L);
            long remaining = remaining(quotaLimit, used);
            // Example: limit 5 and used 5 give remaining 0. The limit URL opens, the count is
            // reported as 0, and neither launchTask nor onArticleSelected runs.
            if (remaining <= 0L) {
                SdkFacade.INSTANCE.openUrl(AppUtils.getFragmentContext(this), PermissionRequestType.LIMIT_REACHED.getUrl());
                updateRemainingCount(remaining);
                return;
            }
            // Example: limit 5 and used 3 leave 2, so the click passes, 4 is stored and 1 is
            // reported. The unit is saved before the article opens.
            long newUsed = used + 1L;
            PreferenceStore.INSTANCE.putLong(StringDecoder.decode(new byte[] {}, new byte[] {}), newUsed);
            updateRemainingCount(remaining(quotaLimit, newUsed));
        }
        trackArticleClick(position, item);
        onArticleSelected(position, item);
    }

    public final long getRemainingQuota() {
        return remaining(AppSettings.INSTANCE.getQuotaLimit(),
                PreferenceStore.INSTANCE.getLong(StringDecoder.decode(new byte[] {}, new byte[] {}), 0L));
    }

    public abstract void updateRemainingCount(long remaining);

    public abstract void init();

    public abstract void onArticleSelected(int position, RecommendArticleModel recommendArticleModel);

    public abstract void setupRecycler();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecommendArticleAdapter articleAdapter = new RecommendArticleAdapter();
        articleAdapter.setVoiceEnabled(true);
        articleAdapter.setClickListener(new Function2<View, Integer, Unit>() {
            @Override
            public Unit invoke(View itemView, Integer position) {
                ArticleListFragment.access$onItemClick(ArticleListFragment.this, position.intValue());
                return Unit.INSTANCE;
            }
        });
        // The adapter must be set before setupRecycler and init, because getAdapter throws until
        // then.
        setAdapter(articleAdapter);
        setupRecycler();
        init();
    }

    /**
     * Clamps to 0. For example, total 3 and used 7 report 0 rather than -4.
     */
    public final long remaining(long total, long used) {
        long left = total - used;
        if (left <= 0L) {
            return 0L;
        }
        return left;
    }
}
