package quarirex;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import com.selberex.bbhszs.sleep.R;

import app.base.BaseActivity;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.FrameImageBinding;
import app.recommend.viewmodel.story.StoryListFragment;

public final class SleepTipActivity extends BaseActivity {
    public FrameImageBinding binding;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameImageBinding inflateDefault = FrameImageBinding.inflateDefault(getLayoutInflater());
        this.binding = inflateDefault;
        if (inflateDefault == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        setContentView(inflateDefault.getRoot());
        FrameImageBinding frameImageBinding = this.binding;
        if (frameImageBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        View appCompatImageView = frameImageBinding.image;
        appCompatImageView.setOnClickListener(new TipClickListener(appCompatImageView, 800L, this));
        AppUtils.replaceFragment(this, R.id.iz, StoryListFragment.Companion.newInstance());
    }
}
