package quarirex;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selberex.bbhszs.sleep.R;

import app.base.BaseActivity;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.ConstraintImageBinding;
import app.sdk.facade.SdkFacade;
import app.ui.dialog.RecordListFragment;
import app.launcher.LicenseStatus;
import so_p.oyslby.les.callbacks.ResultListener2;

public final class SleepInfoActivity extends BaseActivity implements ResultListener2 {
    public static final Companion Companion = new Companion(null);
    public ConstraintImageBinding binding;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ConstraintImageBinding inflate = ConstraintImageBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        setContentView(inflate.getRoot());
        setupViews();
        setupDefaults();
        SdkFacade.INSTANCE.addListener(this);
    }

    @Override
    public void onDestroy() {
        SdkFacade.INSTANCE.removeListener(this);
        super.onDestroy();
    }

    public final void setupViews() {
        AppUtils.replaceFragment(this, R.id.iz, RecordListFragment.Companion.newInstance(StringDecoder.decode(new byte[]{}, new byte[]{})));
        ConstraintImageBinding constraintImageBinding = this.binding;
        if (constraintImageBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        View appCompatImageView = constraintImageBinding.myImage;
        appCompatImageView.setOnClickListener(new SleepInfoCloseClickListener(appCompatImageView, 800L, this));
    }

    public final void setupDefaults() {
    }

    @Override
    public void onResult(LicenseStatus licenseStatus) {
    }

    public static void start(Context context) {
        Companion.start(context, null);
    }

    public static final class Companion {
        public Companion() {
        }

        public final void start(Context context, String str) {
            Intent intent = new Intent(context, SleepInfoActivity.class);
            // A context that is not an activity needs a new task to start one.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
            context.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static void start$default(Companion companion, Context context, String str, int i, Object obj) {
            if ((i & 2) != 0) {
                str = null;
            }
            companion.start(context, str);
        }
    }
}
