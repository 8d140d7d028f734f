/*
 * Ties a fragment's lifecycle to two shared hooks: from onCreate to onDestroy it is registered as
 * a foreground listener with AppForegroundMonitor, and from onAttach to onDetach it is the back
 * handler of its host BaseActivity, but only if a subclass returns true from isListenerEnabled.
 * onForegroundChanged is an empty hook that subclasses may override.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.attribution.util.AppForegroundMonitor;
import app.attribution.util.PlayerCallback;

/**
 * Base fragment that registers itself with {@link AppForegroundMonitor} while it exists and,
 * when enabled, hands itself to a {@link BaseActivity} as its back handler.
 */
public abstract class CallbackFragment extends Fragment implements PlayerCallback, Checkable2 {

    /**
     * Returns false, so by default the back-handler steps in onAttach and onDetach are skipped;
     * subclasses override this to opt in.
     */
    public boolean isListenerEnabled() {
        return false;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof check means a host that is not a BaseActivity is ignored without error.
        if (isListenerEnabled() && context instanceof BaseActivity) {
            ((BaseActivity) context).setBackHandler(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppForegroundMonitor.INSTANCE.addForegroundListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppForegroundMonitor.INSTANCE.removeForegroundListener(this);
    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach, while the fragment is still attached, so getActivity can
        // still return the host whose handler must be cleared.
        if (isListenerEnabled()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setBackHandler(null);
            }
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onForegroundChanged(boolean isVisible) {
    }
}
