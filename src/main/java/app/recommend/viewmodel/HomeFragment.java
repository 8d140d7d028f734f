/*
 * Hosts a two-page ViewPager2 that is driven by a radio group instead of swipes, plus four label
 * shortcuts that open other screens through debounced listeners. The constructor shares one
 * VMStore across instances through StoreRegistry and builds a lazy HomeViewModel from it.
 * onCreateView must run first to set binding; onViewCreated then wires the pager, labels and radio
 * listener before setupTabs selects the first tab. The radio group and the view model's position
 * LiveData keep each other in step: checks move the pager, and position updates move the check.
 */
package app.recommend.viewmodel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelLazy;
import androidx.viewpager2.widget.ViewPager2;

import app.attribution.util.StoreRegistry;
import app.codec.StringDecoder;
import app.core.SdkFacade;
import app.launcher.LicenseStatus;
import app.home.pager.SleepPagerAdapter;
import app.ui.base.BaseFragment;
import app.ui.binding.PagerTabsBinding;

import com.selberex.bbhszs.sleep.R;
import com.common.utils.VMStore;

import hs.fornax.FornaxCheck;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class HomeFragment extends BaseFragment {
    /**
     * Page positions used by the tabs: index 0 pairs with R.id.rj and index 1 with R.id.rh in
     * onTabChecked and onPositionChanged.
     */
    public static final Integer[] PAGE_INDEXES = new Integer[]{0, 1};
    /**
     * Set in onCreateView; every later access checks it and throws
     * UninitializedPropertyAccessException if it is still null.
     */
    public PagerTabsBinding binding;
    public SleepPagerAdapter pagerAdapter;
    /**
     * A ViewModelLazy, so HomeViewModel is only created or fetched from the shared store on the
     * first getViewModel call.
     */
    public final Lazy viewModelDelegate;
    public static final Companion Companion = new Companion(null);

    public static final Integer[] getPageIndexes() {
        Integer[] numberArray = HomeFragment.PAGE_INDEXES;
        return numberArray;
    }

    public HomeFragment() {
        String fragmentKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        VMStore viewModelStore;
        // One VMStore is shared under this key by all instances
        if (StoreRegistry.getStores().keySet().contains(fragmentKey)) {
            Object obj = StoreRegistry.getStores().get(fragmentKey);
            Intrinsics.checkNotNull(obj);
            viewModelStore = (VMStore) obj;
        } else {
            viewModelStore = new VMStore();
            StoreRegistry.getStores().put(fragmentKey, viewModelStore);
        }
        viewModelStore.register(this);
        // No factory is passed, so ViewModelFactoryProvider falls back to NewInstanceFactory,
        // which needs a public no-argument HomeViewModel constructor.
        viewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(HomeViewModel.class), new ViewModelStoreProvider(viewModelStore), new ViewModelFactoryProvider(null));
    }
    
    public final HomeViewModel getViewModel() {
        HomeViewModel homeViewModel = (HomeViewModel) viewModelDelegate.getValue();
        return homeViewModel;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PagerTabsBinding inflated = PagerTabsBinding.inflate(inflater, container, false);
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        return inflated.getRoot();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run before setupTabs: setupTabs checks R.id.rj, and the radio listener
        // attached in setupViews turns that check into pager page 0 when it changes the selection.
        setupViews();
        setupTabs();
    }
    
    public final void setupViews() {
        this.pagerAdapter = new SleepPagerAdapter(this);
        PagerTabsBinding curBinding = this.binding;
        if (curBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        
        ViewPager2 pager = curBinding.pager;
        // Swipes cannot change the page; the radio tabs move it through onTabChecked.
        pager.setUserInputEnabled(false);
        SleepPagerAdapter adapter = this.pagerAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        pager.setAdapter(adapter);
        PagerTabsBinding curBinding1 = this.binding;
        if (curBinding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        
        View fourthLabel = curBinding1.fourthLabel;
        // Every label gets an 800 ms debounce window, and the fragment is passed in so the
        // listener can reach its context.
        fourthLabel.setOnClickListener(new DebouncedHelpClickListener(fourthLabel, 800L, this));
        PagerTabsBinding curBinding2 = this.binding;
        if (curBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        
        View firstLabel = curBinding2.firstLabel;
        firstLabel.setOnClickListener(new DebouncedEventClickListener(firstLabel, 800L, this));
        PagerTabsBinding curBinding3 = this.binding;
        if (curBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        
        // This is 1 when the build is production and Fornax is not ready, else 0. The second label
        // is shown (VISIBLE, 0) only for 1 and is GONE (8) otherwise.
        int tabsVisibility = SdkFacade.isProduction() && !FornaxCheck.isFornaxReady() ? 1 : 0;
        curBinding3.secondLabel.setVisibility((tabsVisibility != 0) ? 0 : 8);
        PagerTabsBinding curBinding4 = this.binding;
        if (curBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        
        // The third label repeats the same test, written in inverted form but equal in effect:
        // shown for 1, GONE for 0.
        curBinding4.thirdLabel.setVisibility((SdkFacade.isProduction() && !FornaxCheck.isFornaxReady() ? 1 : 0) == 0 ? 8 : 0);
        PagerTabsBinding curBinding5 = this.binding;
        if (curBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        
        View secondLabel = curBinding5.secondLabel;
        secondLabel.setOnClickListener(new DebouncedClickListener(secondLabel, 800L, this));
        PagerTabsBinding curBinding6 = this.binding;
        if (curBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        
        View thirdLabel = curBinding6.thirdLabel;
        thirdLabel.setOnClickListener(new DebouncedTabClickListener(thirdLabel, 800L, this));
        PagerTabsBinding curBinding7 = this.binding;
        if (curBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        
        // The lambda forwards to onTabChecked with this fragment; ids other than rh and rj are
        // ignored there.
        curBinding7.radioGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(this, group, checkedId));

        // Using the view lifecycle owner means updates arrive only while the view is at least
        // STARTED, and the observer is dropped when the view is destroyed.
        getViewModel().getPosition().observe(getViewLifecycleOwner(), position -> onPositionChanged(this, position));
    }
    
    @Override
    public void handleResult(LicenseStatus status) {
    }
    
    /**
     * Kotlin-style companion that exposes the page indexes and a plain factory for new fragments.
     */
    public static final class Companion {
        
        public Companion() {
        }
        
        public final Integer[] getPageIndexes() {
            return PAGE_INDEXES;
        }
        
        public final HomeFragment createFragment() {
            return new HomeFragment();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final void setupTabs() {
        PagerTabsBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        // R.id.rj is the page-0 tab, so the fragment opens on page 0.
        binding.radioGroup.check(R.id.rj);
        boolean showSettings = SdkFacade.isProduction() && !FornaxCheck.isFornaxReady();
        // The radio group uses the same production-and-not-Fornax-ready test as the second and
        // third labels, so all three appear or hide together.
        binding.radioGroup.setVisibility(showSettings ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps the checked radio id to a pager page: rh gives 1 and rj gives 0. Any other id,
     * including -1 from a cleared group, leaves the pager alone.
     */
    public static final void onTabChecked(HomeFragment fragment, RadioGroup group, int checkedId) {
        if (checkedId == R.id.rh) {
            PagerTabsBinding binding = fragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
            binding.pager.setCurrentItem(1);
        } else if (checkedId == R.id.rj) {
            PagerTabsBinding binding2 = fragment.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
            binding2.pager.setCurrentItem(0);
        }
    }

    // Keeps the checked tab in sync with the view model's position
    public static final void onPositionChanged(HomeFragment fragment, Integer position) {
        // Null or any value other than 0 and 1 is ignored. When the id differs from the current
        // check, the radio listener fires and onTabChecked moves the pager to the same page.
        if (position != null && position.intValue() == 0) {
            PagerTabsBinding binding = fragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
            binding.radioGroup.check(R.id.rj);
        } else if (position != null && position.intValue() == 1) {
            PagerTabsBinding binding2 = fragment.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
            binding2.radioGroup.check(R.id.rh);
        }
    }
}
