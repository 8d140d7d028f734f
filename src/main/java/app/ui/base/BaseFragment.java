package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberex.bbhszs.sleep.util.CommonExtKt;

import app.base.CallbackFragment;
import app.sdk.facade.SdkFacade;
import app.launcher.LicenseStatus;
import so_p.oyslby.les.callbacks.ResultListener2;

/**
 * Fragment base for listening popup status changes.
 *
 * <p>Registers itself while its view exists.
 */
public abstract class BaseFragment extends CallbackFragment implements ResultListener2 {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        SdkFacade.INSTANCE.addListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        SdkFacade.INSTANCE.removeListener(this);
        super.onDestroyView();
    }

    /**
     * Invoked with the popup status while the fragment is active.
     *
     * @param licenseStatus Current popup status.
     */
    public abstract void handleResult(LicenseStatus licenseStatus);

    @Override
    public void onResult(LicenseStatus licenseStatus) {
        if (CommonExtKt.isFragmentActive(this)) {
            handleResult(licenseStatus);
        }
    }
}
