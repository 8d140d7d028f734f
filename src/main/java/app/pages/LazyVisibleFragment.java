/*
 * Tracks whether a fragment is really visible to the user and sends one shown/paused pair per
 * visible period through Dispatcher2. onResume, onPause, onHiddenChanged and setUserVisibleHint
 * all lead into activate or deactivate, and visibleDispatched makes repeated calls do nothing.
 * Activation starts at the parent and then moves down to child LazyVisibleFragment instances.
 * Deactivation moves down the same way.
 */
package app.pages;


import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;

import java.util.List;

import app.codec.StringDecoder;

public class LazyVisibleFragment extends Fragment implements VisibilityCallbacks {
    /**
     * True from a dispatched show until the next pause; children read it through isDispatched to
     * decide whether they may activate.
     */
    public boolean visibleDispatched;
    /**
     * Cleared on the first activation, so that activation calls onFirstVisible and every later one
     * calls notifyResumed instead.
     */
    public boolean firstLoad = true;

    public final void deactivate() {
        if (visibleDispatched) {
            visibleDispatched = false;
            notifyPaused();
            // Children are paused after this fragment; a child that is already inactive ignores
            // the call through its own visibleDispatched check.
            deactivateChildren();
        }
    }

    public final void activateChildren() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, StringDecoder.decode(new byte[]{
        }, new byte[]{
        }));
        for (Fragment fragment : fragments) {
            if (fragment instanceof LazyVisibleFragment) {
                ((LazyVisibleFragment) fragment).activate();
            }
        }
    }

    public void notifyShown() {
        Dispatcher2.dispatchShown(this);
    }

    public final void deactivateChildren() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, StringDecoder.decode(new byte[]{
        }, new byte[]{
        }));
        for (Fragment fragment : fragments) {
            if (fragment instanceof LazyVisibleFragment) {
                ((LazyVisibleFragment) fragment).deactivate();
            }
        }
    }

    public boolean isDispatched() {
        return visibleDispatched;
    }

    // Becomes visible only while the parent is visible and this fragment is resumed, shown and user-visible.
    public final void activate() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof LazyVisibleFragment) {
            // A child of a parent that is not yet visible stays inactive until the parent's
            // activateChildren reaches it.
            if (!((LazyVisibleFragment) parentFragment).isDispatched()) return;
        }
        if (isResumed() && !isHidden() && getUserVisibleHint() && !visibleDispatched) {
            // Set before activateChildren so each child's parent check passes. The first resume
            // gives notifyShown, onFirstVisible, then children; a later resume gives notifyShown,
            // notifyResumed, then children.
            visibleDispatched = true;
            notifyShown();
            if (firstLoad) {
                firstLoad = false;
                onFirstVisible();
            } else {
                notifyResumed();
            }
            activateChildren();
        }
    }

    public void notifyResumed() {
        Dispatcher2.dispatchResumed(this);
    }

    public void onFirstVisible() {
        Dispatcher2.dispatchFirstVisible(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) deactivate();
        else activate();
    }

    @Override
    public void onPause() {
        super.onPause();
        deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        activate();
    }

    public void notifyPaused() {
        Dispatcher2.dispatchPaused(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            activate();
        } else {
            deactivate();
        }
    }
}
