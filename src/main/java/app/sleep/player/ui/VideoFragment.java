/*
 * Plays a muted video from a raw resource with no controls, fading an icon overlay out once the
 * first frame renders and back in on errors. onCreateView inflates the binding; onViewCreated then
 * wires the title click and localized description and starts playback. onPause and onResume pause
 * and resume the player, and onDestroyView stops and releases it. The iconView tag acts as shared
 * state between listener callbacks, marking that a first frame has been drawn.
 */
package app.sleep.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.fragment.app.FragmentViewModelLazyKt;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import app.base.CallbackFragment;
import app.params.Launcher;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.PlayerCardBinding;
import app.recording.player.PlayerManager;

public final class VideoFragment extends CallbackFragment {
    /**
     * Nothing is created until getValue is first called; the store and factory come from the
     * activity, so the CounterViewModel belongs to the activity rather than this fragment.
     */
    public final Lazy viewModel;
    /**
     * Assigned in startPlayback and set back to null in onDestroyView; every use checks for null,
     * so lifecycle calls after teardown do nothing.
     */
    public ExoPlayer player;
    /**
     * Null until onCreateView runs; each read checks it and throws
     * UninitializedPropertyAccessException when it is null.
     */
    public PlayerCardBinding binding;

    public VideoFragment() {
        Lazy viewModels$default = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(CounterViewModel.class),
                new FragmentStoreProvider(this),
                new FragmentFactoryProvider(this));

        this.viewModel = viewModels$default;
    }

    /**
     * Static route to getViewModel; the first call through either path triggers lazy creation,
     * which needs the fragment attached.
     */
    public static final CounterViewModel accessViewModel(VideoFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Returns the field as is, so callers get null before onCreateView.
     */
    public static final PlayerCardBinding accessBinding(VideoFragment fragment) {
        return fragment.binding;
    }

    /**
     * Needs binding already inflated, which holds when called from onViewCreated. If PlayerManager
     * returns null, the view gets a null player and none of the later player calls run.
     */
    public final void startPlayback() {
        ExoPlayer p = PlayerManager.Companion.getCurrentPlayer();
        this.player = p;

        PlayerCardBinding b = binding;
        if (b == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
            new byte[]{}));
            throw null;
        }
        PlayerView playerView = b.playerView;
        playerView.setPlayer(p);
        playerView.setUseController(false);
        playerView.setKeepScreenOn(true);

        Context appContext = AppUtils.getFragmentContext(this);
        // A null source skips setMediaSource, but prepare and play-when-ready are still called on
        // the player.
        MediaSource source = PlayerManager.Companion.createSource(appContext, R.raw.y);
        if (source != null && player != null) {
            player.setMediaSource(source);
        }

        if (player != null) {
            // Volume 0 mutes the audio track while video keeps playing.
            player.setVolume(0f);
        }
        if (player != null) {
            player.prepare();
        }
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        if (player != null) {
            // The listener is added on each startPlayback call and keeps a reference to this
            // fragment until the player is released in onDestroyView.
            player.addListener(new Player.Listener() {
                @Override
                public void onRenderedFirstFrame() {
                    Player.Listener.super.onRenderedFirstFrame();
                    // When isFragmentActive returns false the callback returns early and the icon
                    // keeps its current alpha.
                    if (!CommonExtKt.isFragmentActive(VideoFragment.this)) {
                        return;
                    }
                    PlayerCardBinding b = binding;
                    if (b == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                        throw null;
                    }
                    // onIsPlayingChanged reads this tag to tell whether a first frame has already
                    // been shown.
                    b.iconView.setTag(StringDecoder.decode(new byte[]{},
                    new byte[]{}));  // 任意非空值
                    b = binding; // 再次读取以确保非空
                    if (b == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                        throw null;
                    }
                    // Fades the icon to fully transparent over 200 ms, exposing the video beneath
                    // it.
                    ViewPropertyAnimator anim = b.iconView.animate();
                    if (anim != null) {
                        anim = anim.alpha(0f);
                    }
                    if (anim != null) {
                        anim = anim.setDuration(200);
                    }
                    if (anim != null) {
                        anim.start();
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean enabled) {
                    Player.Listener.super.onIsPlayingChanged(enabled);
                    PlayerCardBinding bb = binding;
                    if (bb == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                        throw null;
                    }
                    // 仅在首帧渲染后（图标已设置 tag）才处理
                    Object pinned = bb.iconView.getTag();
                    if (pinned != null) {
                        if (!CommonExtKt.isFragmentActive(VideoFragment.this)) {
                            return;
                        }
                        // Example: onPlayerError sets alpha to 1; if playback later restarts,
                        // enabled is true with the tag still set, so the icon fades back to 0 in
                        // 200 ms.
                        if (enabled) {
                            bb = binding;
                            if (bb == null) {
                                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                                throw null;
                            }
                            ViewPropertyAnimator a = bb.iconView.animate();
                            if (a != null) a = a.alpha(0f);
                            if (a != null) a = a.setDuration(200);
                            if (a != null) a.start();
                        }
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                    // 错误强制恢复
                    PlayerCardBinding bb = binding;
                    if (bb == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                        throw null;
                    }
                    // Making the icon visible and opaque covers the failed video; the tag stays
                    // set, so a later restart can hide it again.
                    bb.iconView.setVisibility(View.VISIBLE);
                    bb = binding;
                    if (bb == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                        throw null;
                    }
                    bb.iconView.setAlpha(1f);
                }
            });
        }
    }

    public final CounterViewModel getViewModel() {
        // The cast holds because the lazy was built for CounterViewModel; the first call creates
        // or fetches the instance from the activity's store.
        return (CounterViewModel) viewModel.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = PlayerCardBinding.inflate(inflater, container, false);
        PlayerCardBinding b = this.binding;
        if (b == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
            new byte[]{}));
            throw null;
        }
        return b.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stop, then release, then clear the field, so onPause, onResume and later teardown see
        // null; the released object is the same one PlayerManager returned.
        ExoPlayer p = player;
        if (p != null) p.stop();
        ExoPlayer rel = player;
        if (rel != null) rel.release();
        this.player = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        ExoPlayer p = player;
        // No-op once the player has been released and cleared.
        if (p != null) p.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ExoPlayer p = player;
        if (p != null) p.play();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before setupViews and startPlayback; both of those read binding, which onCreateView
        // has already set.
        Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2,
                null);
        setupViews();
        startPlayback();
    }

    public final void setupViews() {
        PlayerCardBinding b = binding;
        if (b == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
            new byte[]{}));
            throw null;
        }

        View titleText = b.titleText;
        // The listener receives the view, the argument 800 and this fragment; its throttling
        // behavior is defined outside this class.
        titleText.setOnClickListener(new VideoThrottledClickListener(titleText, 800, this));

        // getLanguage yields the lowercase language code, which is compared with a decoded
        // constant; only on a match is the description replaced.
        String lang = Locale.getDefault().getLanguage();
        if (Intrinsics.areEqual(lang, StringDecoder.decode(new byte[]{},
        new byte[]{}))) {
            try {
                // Reads a string resource, then highlights text within it using two decoded
                // arguments before it becomes the description.
                String raw = AppUtils.getStringSafe(R.string.fo, null);
                CharSequence highlighted = CommonExtKt.highlightText(raw, StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));

                PlayerCardBinding binding2 = binding;
                if (binding2 != null) {
                    binding2.descriptionText.setText(highlighted);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
                    throw null;
                }
            } catch (Throwable t) {
                // 与 runCatching 一致：失败时忽略
            }
        }
    }
}
