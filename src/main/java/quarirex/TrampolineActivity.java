package quarirex;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.params.Launcher;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.page.fragment.PageFragment;

public final class TrampolineActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);
    public final Lazy container$delegate = LazyKt.lazy(new ContainerFactory());
    public int mode = -1;
    public int extraValue = -1;

    /** Shows the page for modes 1 to 5; any other mode closes the activity. */
    public final void handleIntent(Intent intent) {
        boolean z;

        this.mode = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        int intExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        this.extraValue = intExtra;
        int i = this.mode;
        if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5) {
            z = true;
        } else {
            z = false;
        }
        if (!z) {
            finish();
            return;
        }
        AppUtils.replaceFragmentNow(this, getContainer(), PageFragment.Companion.newInstance(this.mode, intExtra));
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(Context context, int i, int i2) {
            Intent intent = new Intent(context, TrampolineActivity.class);
            intent.addFlags(268435456);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), i2);
            return intent;
        }

        public final Intent createMainIntent(Context context, int i, int i2, int i3) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(268435456);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), i2);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), i3);
            return intent;
        }

        public final void start(Context context, int i, int i2) {
            launch(context, createIntent(context, i, i2));
        }

        /** Sends the intent through a PendingIntent and falls back to startActivity if that fails. */
        public final void launch(Context context, Intent intent) {
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                PendingIntent.getActivity(context, AppUtils.nextRequestCode(), intent, AppUtils.getPendingIntentFlags()).send();
                result = Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e) {
                Result.Companion companion2 = Result.Companion;
                result = Result.constructor_impl(ResultKt.createFailure(e));
            }
            if (Result.exceptionOrNull_impl(result) != null) {
                try {
                    Result.Companion companion3 = Result.Companion;
                    context.startActivity(intent);
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable e2) {
                    Result.Companion companion4 = Result.Companion;
                    Result.constructor_impl(ResultKt.createFailure(e2));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            setContentView(getContainer());
            handleIntent(getIntent());
            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        if (Result.exceptionOrNull_impl(result) != null) {
            try {
                Result.Companion companion3 = Result.Companion;
                Launcher.launchTask$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e2) {
                Result.Companion companion4 = Result.Companion;
                Result.constructor_impl(ResultKt.createFailure(e2));
            }
        }
    }

    @Override
    public void onDestroy() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            super.onDestroy();
            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        if (Result.exceptionOrNull_impl(result) != null) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    public void onPause() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            super.onPause();
            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        if (Result.exceptionOrNull_impl(result) != null) {
            finish();
        }
    }

    @Override
    public void onResume() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            super.onResume();
            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        if (Result.exceptionOrNull_impl(result) != null) {
            finish();
        }
    }

    @Override
    public void onStart() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            super.onStart();
            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        if (Result.exceptionOrNull_impl(result) != null) {
            finish();
        }
    }

    @Override
    public void onStop() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            super.onStop();
            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        if (Result.exceptionOrNull_impl(result) != null) {
            finish();
        }
    }

    public final FrameLayout getContainer() {
        return (FrameLayout) this.container$delegate.getValue();
    }

    @Override
    public void finish() {
        try {
            Result.Companion companion = Result.Companion;
            Window window = getWindow();
            View decorView = window == null ? null : window.getDecorView();
            if (decorView != null) {
                decorView.setAlpha(0.0f);
            }
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            Result.Companion companion2 = Result.Companion;
            Result.constructor_impl(ResultKt.createFailure(e));
        }
        try {
            Result.Companion companion3 = Result.Companion;
            super.finish();
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e2) {
            Result.Companion companion4 = Result.Companion;
            Result.constructor_impl(ResultKt.createFailure(e2));
        }
    }

    /** Builds the root container that hosts the page fragment. */
    final class ContainerFactory extends Lambda<FrameLayout> implements Function0<FrameLayout> {

        public ContainerFactory() {
            super(0);
        }

        @Override
        public final FrameLayout invoke() {
            FrameLayout frameLayout2 = new FrameLayout(TrampolineActivity.this);
            frameLayout2.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            frameLayout2.setId(View.generateViewId());
            frameLayout2.setFitsSystemWindows(true);
            return frameLayout2;
        }
    }
}
