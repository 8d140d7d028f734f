/*
 * Keeps the selected Tab. setHomeTab, setStoryTab and setMineTab each replace it with a new Tab.
 * Observers read tabData, which is the same object exposed as LiveData.
 */
package app.sleep.tab.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selberex.bbhszs.sleep.data.bean.Tab;

public final class TabViewModel extends ViewModel {
    public final MutableLiveData<Tab> tabLiveData = new MutableLiveData<>();
    public final LiveData<Tab> tabData;

    public TabViewModel() {
        tabData = this.tabLiveData;
    }

    public final LiveData<Tab> getTab() {
        return this.tabData;
    }

    /**
     * MutableLiveData.setValue must run on the main thread.
     */
    public final void setHomeTab() {
        this.tabLiveData.setValue(Tab.Companion.createHomeTab());
    }

    public final void setStoryTab() {
        this.tabLiveData.setValue(Tab.Companion.createStoryTab());
    }

    public final void setMineTab() {
        this.tabLiveData.setValue(Tab.Companion.createMineTab());
    }
}
