/*
 * Binds a player card layout that embeds an ExoPlayer PlayerView. bind requires eight children to
 * be present: a title, an inner ConstraintLayout, two Guidelines, an icon, the PlayerView and two
 * text views. Only the title, icon, player view and description are kept as fields. inflate
 * inflates layout c_ and defers to bind. bind checks children one at a time and throws naming the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * 文件内容：播放器卡片 ViewBinding，绑定 ExoPlayer 视图。
 * 功能介绍：绑定根布局与关键子 View。
 */
public final class PlayerCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
  
    @NonNull
    public final AppCompatTextView titleText;

    
    @NonNull
    public final AppCompatImageView iconView;

    
    /**
     * The ExoPlayer view found under id qk. The player shown in it is set elsewhere.
     */
    @NonNull
    public final PlayerView playerView;

  
    @NonNull
    public final AppCompatTextView descriptionText;

    public PlayerCardBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView titleText,
                              @NonNull ConstraintLayout cardLayout, @NonNull Guideline startGuide,
                              @NonNull Guideline endGuide, @NonNull AppCompatImageView iconView,
                              @NonNull PlayerView playerView, @NonNull AppCompatTextView labelText,
                              @NonNull AppCompatTextView descriptionText) {
        this.root = root;
        this.titleText = titleText;
        this.iconView = iconView;
        this.playerView = playerView;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PlayerCardBinding bind(@NonNull View rootView) {
        // The lookup order is cu, ef, jp, jq, ln, qk, z2, then zd. Each step assigns id before its
        // lookup, so the failure message always names the view that was not found.
        int id = R.id.cu;
        AppCompatTextView titleText = rootView.findViewById(R.id.cu);
        if (titleText != null) {
            id = R.id.ef;
            ConstraintLayout cardLayout = rootView.findViewById(R.id.ef);
            if (cardLayout != null) {
                id = R.id.jp;
                // The two Guidelines, jp and jq, must exist for binding to succeed, even though no
                // field keeps them.
                Guideline startGuide = rootView.findViewById(R.id.jp);
                if (startGuide != null) {
                    id = R.id.jq;
                    Guideline endGuide = rootView.findViewById(R.id.jq);
                    if (endGuide != null) {
                        id = R.id.ln;
                        AppCompatImageView iconView = rootView.findViewById(R.id.ln);
                        if (iconView != null) {
                            id = R.id.qk;
                            PlayerView playerView = rootView.findViewById(R.id.qk);
                            if (playerView != null) {
                                id = R.id.z2;
                                AppCompatTextView labelText = rootView.findViewById(R.id.z2);
                                if (labelText != null) {
                                    id = R.id.zd;
                                    AppCompatTextView descriptionText = rootView.findViewById(R.id.zd);
                                    if (descriptionText != null) {
                                        // All eight lookups have succeeded here. The cast to
                                        // ConstraintLayout happens only now, so a root of another
                                        // type fails with a ClassCastException only after every
                                        // child was found.
                                        return new PlayerCardBinding((ConstraintLayout) rootView, titleText, cardLayout,
                                                startGuide, endGuide, iconView, playerView, labelText, descriptionText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if cu, ef and jp are found but jq is missing, id is R.id.jq and the
        // NullPointerException message ends with the resource name of jq.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }

    @NonNull
    public static PlayerCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent is used only for layout params during inflation. If attachToParent is true,
        // the view is added below, which needs a non-null parent.
        View rootView = inflater.inflate(R.layout.c_, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
