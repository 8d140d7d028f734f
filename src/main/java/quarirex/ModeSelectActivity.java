package quarirex;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selberex.bbhszs.sleep.R;

import app.base.BaseActivity;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.FragmentContainerBinding;
import app.chat.reply.ChatFragment;
import app.chat.reply.StoryEditorFragment;

public final class ModeSelectActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    public FragmentContainerBinding binding;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentContainerBinding inflateDefault = FragmentContainerBinding.inflateDefault(getLayoutInflater());
        this.binding = inflateDefault;
        if (inflateDefault == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        setContentView(inflateDefault.getRoot());
        Intent intent = getIntent();
        selectTab(intent != null
                ? intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) : 0);
    }

    // Static form of Companion.start for Kotlin callers (Kotlin reads ModeSelectActivity.Companion as the class).
    public static void start(Context context, String str, int i) {
        Companion.start(context, str, i);
    }

    public final void selectTab(int i) {
        AppUtils.replaceFragment(this, R.id.iz,
                i == 1 ? ChatFragment.Companion.newInstance() : StoryEditorFragment.Companion.create2());
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static void start$default(Companion companion, Context context, String str, int i, int i2, Object obj) {
            if ((i2 & 2) != 0) {
                str = null;
            }
            if ((i2 & 4) != 0) {
                i = 0;
            }
            companion.start(context, str, i);
        }

        public final void start(Context context, String str, int i) {
            Intent intent = new Intent(context, ModeSelectActivity.class);
            // A context that is not an activity needs a new task to start one.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
            context.startActivity(intent);

        }
    }
}
