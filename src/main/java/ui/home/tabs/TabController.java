/*
 * Wires the three panel areas of a sleep screen to tab switching and shows the chosen tab in their
 * labels. The constructor reads the layouts and labels from the binding, prepares a lazily
 * created, activity-scoped TabViewModel, and attaches an 800 ms throttled listener to each layout.
 * Those listeners only notify the view model and never change the labels themselves. Each select
 * method turns one label on and the other two off, and selectTab maps a Tab's position to one of
 * these methods.
 */
package ui.home.tabs;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.SleepFragmentBinding;
import app.ui.binding.SleepPanelBinding;
import app.sleep.tab.viewmodel.TabViewModel;

import com.selberex.bbhszs.sleep.data.bean.Tab;

import quarirex.DrawableSizeTextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TabController {
    public final AppCompatActivity activity;
    public final ConstraintLayout homeLayout;
    public final DrawableSizeTextView homeTab;
    public final ConstraintLayout mineLayout;
    public final DrawableSizeTextView mineTab;
    public final ConstraintLayout storyLayout;
    public final DrawableSizeTextView storyTab;
    public final Lazy<TabViewModel> viewModelLazy;

    public TabController(AppCompatActivity appCompatActivity, SleepFragmentBinding sleepFragmentBinding) {
        this.activity = appCompatActivity;
        SleepPanelBinding sleepPanelBinding = sleepFragmentBinding.panel;
        this.homeLayout = sleepPanelBinding.panelFirst;
        // Story is bound to the third panel and mine to the second, so keep each layout paired
        // with its label when editing.
        this.storyLayout = sleepPanelBinding.panelThird;
        this.mineLayout = sleepPanelBinding.panelSecond;
        this.homeTab = sleepPanelBinding.valueFirst;
        this.storyTab = sleepPanelBinding.valueThird;
        this.mineTab = sleepPanelBinding.valueSecond;
        // Creates the view model scoped to the activity on first access.
        final class ViewModelInitializer extends Lambda<TabViewModel> implements Function0<TabViewModel> {
            @Override
            public final TabViewModel invoke() {
                // The provider is keyed on the activity, so every lookup from the same activity
                // shares one TabViewModel.
                return new ViewModelProvider(TabController.access$getActivity(TabController.this)).get(TabViewModel.class);
            }

            public ViewModelInitializer() {
                super(0);
            }
        }
        // Because this is lazy, the ViewModelProvider lookup happens on the first getViewModel
        // call and not during construction.
        this.viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
        View homeView = this.homeLayout;
        // Each listener stamps its own layout's tag, so the 800 ms throttle applies to each tab
        // separately. Quick taps on two different tabs are both accepted.
        homeView.setOnClickListener(new HomeClickListener(homeView, 800L, this));
        View storyView = this.storyLayout;
        storyView.setOnClickListener(new StoryClickListener(storyView, 800L, this));
        View mineView = this.mineLayout;
        mineView.setOnClickListener(new MineClickListener(mineView, 800L, this));
    }

    /**
     * These static accessors let the listeners and the lazy initializer reach the activity and the
     * view model.
     */
    public static final AppCompatActivity access$getActivity(TabController tabController) {
        return tabController.activity;
    }

    public static final TabViewModel access$getViewModelOf(TabController tabController) {
        return tabController.getViewModel();
    }

    public final TabViewModel getViewModel() {
        return (TabViewModel) this.viewModelLazy.getValue();
    }

    public final void selectHomeTab() {
        this.homeTab.setSelected(true);
        this.storyTab.setSelected(false);
        this.mineTab.setSelected(false);
    }

    public final void selectMineTab() {
        this.homeTab.setSelected(false);
        this.storyTab.setSelected(false);
        this.mineTab.setSelected(true);
    }

    public final void selectStoryTab() {
        this.homeTab.setSelected(false);
        this.storyTab.setSelected(true);
        this.mineTab.setSelected(false);
    }

    /**
     * Positions 0, 3 and 4 select home, story and mine. Any other position returns and leaves the
     * labels as they were. For example, a Tab at position 3 turns the story label on and clears
     * the other two.
     */
    public final void selectTab(Tab tab) {
        int position = tab.getPosition();
        if (position == 0) {
            selectHomeTab();
        } else {
            if (position != 3) {
                if (position != 4) {
                    return;
                }
                selectMineTab();
                return;
            }
            selectStoryTab();
        }
    }

    public final void selectDefaultTab() {
        // Which label ends up selected depends on the position of the tab that createHomeTab
        // returns. Outside 0, 3 and 4, nothing changes.
        selectTab(Tab.Companion.createHomeTab());
    }
}
