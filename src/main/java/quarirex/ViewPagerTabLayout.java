/*
 * A TabLayout whose tabs are built from title strings and kept in step with a ViewPager in both
 * directions. onPageSelected selects the matching tab, and onTabSelected moves the pager to that
 * tab's title index. Each tab's custom view becomes bold, larger and shows an indicator when
 * selected, and is reset when unselected. Tabs are matched to titles through the title hash code
 * stored as the tab id. The layout listens to its own tabs from construction and to the pager once
 * setupWithViewPager runs, and it drops both listeners on detach.
 */
package quarirex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ViewPagerTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

  public ViewPager viewPager;
  public int normalColor;
  public int selectedColor;
  public float normalTextSize;
  public float selectedTextSize;
  public List<String> tabTitles;

  public ViewPagerTabLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initDefaults(context);
  }

  public final void initDefaults(Context context) {
    tabTitles = new ArrayList<String>();
    // The normal and selected colors read the same color resource, so a selected tab differs only
    // by bold text and a size of 24 instead of 16.
    normalColor = ContextCompat.getColor(context, R.color.ol);
    normalTextSize = 16F;
    selectedColor = ContextCompat.getColor(context, R.color.ol);
    selectedTextSize = 24F;
    addOnTabSelectedListener(this);
  }

  @Override
  public void setupWithViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(this);
    }
    if (this.viewPager != null) {
      this.viewPager.addOnPageChangeListener(this);
    }
  }

  /**
   * Appends one tab per title and keeps any existing tabs. Titles must be non-null, since each
   * title's hashCode becomes its tab id.
   */
  public final void setTabTitles(List<String> list) {
    tabTitles = list;
    Iterator iterator = list.iterator();

    while (iterator.hasNext()) {
      String title = (String) iterator.next();
      TabLayout.Tab tab = this.newTab();
      tab.setId(title.hashCode());
      tab.setCustomView(R.layout.ci);
      View customView = tab.getCustomView();
      if (customView != null) {
        TextView titleView = (TextView) customView.findViewById(R.id.ur);
        titleView.setText(title);
      }
      addTab(tab);
    }

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public void onPageSelected(int position) {
    TabLayout.Tab tab = this.getTabAt(position);
    if (tab != null) {
      // selectTab calls back into onTabSelected. There the tab's index already equals the pager's
      // current item, so setCurrentItem is not called again.
      this.selectTab(tab);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {}

  @Override
  public void onTabReselected(TabLayout.Tab tab) {}

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    if (tab != null) {
      View customView = tab.getCustomView();
      if (customView != null) {
        TextView tvTitle = customView.findViewById(R.id.ur);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextColor(selectedColor);
        tvTitle.setTextSize(selectedTextSize);
        View viewIndicator = customView.findViewById(R.id.mc);
        viewIndicator.setVisibility(View.VISIBLE);
        if (tabTitles != null) {
          List list = tabTitles;
          Iterator iterator = list.iterator();

          // Tabs are identified by the hash code of their title
          while (iterator.hasNext()) {
            String titles = (String) iterator.next();
            if (titles.hashCode() == tab.getId()) {
              boolean shouldSwitch = false;
              // For example, with titles [Day, Week] and the pager on page 0, selecting the Week
              // tab finds index 1, which differs, so the pager smooth-scrolls to page 1. With no
              // pager attached, the method returns before switching.
              if (viewPager == null || tabTitles.indexOf(titles) != viewPager.getCurrentItem()) {
                shouldSwitch = true;
              }
              if (shouldSwitch) {
                if (viewPager == null) {
                  return;
                }
                viewPager.setCurrentItem(tabTitles.indexOf(titles), true);
              }
              break;
            }
          }
        }
      }
    }
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    if (tab != null) {
      View customView = tab.getCustomView();
      if (customView != null) {
        TextView tvTitle = customView.findViewById(R.id.ur);
        tvTitle.getPaint().setFakeBoldText(false);
        tvTitle.setTextColor(normalColor);
        tvTitle.setTextSize(normalTextSize);
        View viewIndicator = customView.findViewById(R.id.mc);
        viewIndicator.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removes both listeners and clears the pager reference, so the pager no longer calls back
    // into this detached view.
    this.removeOnTabSelectedListener(this);
    if (this.viewPager != null) {
      this.viewPager.removeOnPageChangeListener(this);
    }
    this.viewPager = null;
  }
}
