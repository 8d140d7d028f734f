/*
 * Inflates or wraps a LinearLayout-rooted detail layout made of many ConstraintLayout sections
 * plus image and text views. bind resolves nineteen children by id in one nested chain, each level
 * reached only if the previous lookup found its view, and then builds the binding. The first
 * absent id aborts binding with a NullPointerException that names it. Both inflate overloads end
 * in bind, and getRoot hands back the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;
import com.selberex.bbhszs.sleep.R;

/**
 * 详情面板 ViewBinding：多个分区面板、图标与文字。
 * ViewBinding for a detail panel with several section panels, icons and texts.
 */
public final class DetailPanelBinding implements ViewBinding {

    /**
     * Outermost view; bind casts the view it is given to LinearLayout, so any other root type
     * fails with a ClassCastException.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Found at R.id.dm, second in the lookup chain, after the text view at R.id.ct.
     */
    @NonNull
    public final ConstraintLayout headerPanel;

    /**
     * Found at R.id.dq, third in the chain; its absence is reported only if the first two lookups
     * succeeded.
     */
    @NonNull
    public final ConstraintLayout bodyPanel;

    /**
     * Found at R.id.dy, fourth in the lookup chain.
     */
    @NonNull
    public final ConstraintLayout imagePanel;

    /**
     * Found at R.id.e3, fifth in the lookup chain.
     */
    @NonNull
    public final ConstraintLayout actionPanel;

    /**
     * Found at R.id.e8, sixth in the lookup chain.
     */
    @NonNull
    public final ConstraintLayout footerPanel;

    /**
     * Found at R.id.eb, seventh in the lookup chain.
     */
    @NonNull
    public final ConstraintLayout statusPanel;

    /**
     * Found at R.id.ei, eighth in the lookup chain.
     */
    @NonNull
    public final ConstraintLayout badgePanel;

    /**
     * Plain ImageView found at R.id.m2, ninth in the chain; it comes before the AppCompatImageView
     * at R.id.mf.
     */
    @NonNull
    public final ImageView badgeIcon;

    /**
     * LinearLayout found at R.id.n1, eleventh in the lookup chain.
     */
    @NonNull
    public final LinearLayout titleRow;

    /**
     * Found at R.id.n4, twelfth in the chain, just before the plain View looked up at R.id.vy.
     */
    @NonNull
    public final ConstraintLayout extraPanel;

    /**
     * Holds the view found at R.id.z5, fourteenth in the lookup chain.
     */
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Plain TextView found at R.id.z9, fifteenth in the lookup chain.
     */
    @NonNull
    public final TextView bodyText;

    /**
     * Holds the view that bind finds at R.id.zq, held there in a local named subtitle, because the
     * constructor call places it in the captionText slot. The views found at R.id.zr and R.id.zs
     * go into the primaryButton and secondaryButton arguments instead.
     */
    @NonNull
    public final AppCompatTextView captionText;

    /**
     * Found at R.id.a01, the last of the nineteen lookups; a binding exists only if this view is
     * present too.
     */
    @NonNull
    public final ConstraintLayout buttonPanel;

    /**
     * Arguments are positional, and bind's argument order decides which found view lands in which
     * field. Reordering either list without the other silently swaps views of the same type,
     * because most arguments share the ConstraintLayout or AppCompatTextView type.
     */
    public DetailPanelBinding(@NonNull LinearLayout root,
                              @NonNull AppCompatTextView accentText,
                              @NonNull ConstraintLayout headerPanel,
                              @NonNull ConstraintLayout bodyPanel,
                              @NonNull ConstraintLayout imagePanel,
                              @NonNull ConstraintLayout actionPanel,
                              @NonNull ConstraintLayout footerPanel,
                              @NonNull ConstraintLayout statusPanel,
                              @NonNull ConstraintLayout badgePanel,
                              @NonNull ImageView badgeIcon,
                              @NonNull AppCompatImageView iconImage,
                              @NonNull LinearLayout titleRow,
                              @NonNull ConstraintLayout extraPanel,
                              @NonNull View spacer,
                              @NonNull AppCompatTextView titleText,
                              @NonNull TextView bodyText,
                              @NonNull AppCompatTextView captionText,
                              @NonNull AppCompatTextView primaryButton,
                              @NonNull AppCompatTextView secondaryButton,
                              @NonNull ConstraintLayout buttonPanel) {
        this.root = root;
        this.headerPanel = headerPanel;
        this.bodyPanel = bodyPanel;
        this.imagePanel = imagePanel;
        this.actionPanel = actionPanel;
        this.footerPanel = footerPanel;
        this.statusPanel = statusPanel;
        this.badgePanel = badgePanel;
        this.badgeIcon = badgeIcon;
        this.titleRow = titleRow;
        this.extraPanel = extraPanel;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.captionText = captionText;
        this.buttonPanel = buttonPanel;
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passes false so inflate returns the LinearLayout root rather than the parent; with
        // attachToParent true, parent must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.c6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View root) {
        // 记录查找失败的视图 id / id of the view whose lookup failed
        int missingId = R.id.ct;
        // missingId is set before each findViewById. When any lookup returns null, control falls
        // out of the nesting to the throw with missingId naming that view. For example, if all
        // views through R.id.z9 exist but R.id.zq does not, the message ends with the resource
        // name of R.id.zq.
        AppCompatTextView accent = root.findViewById(missingId);
        if (accent != null) {
            missingId = R.id.dm;
            ConstraintLayout headerPanel = root.findViewById(missingId);
            if (headerPanel != null) {
                missingId = R.id.dq;
                ConstraintLayout bodyPanel = root.findViewById(missingId);
                if (bodyPanel != null) {
                    missingId = R.id.dy;
                    ConstraintLayout imagePanel = root.findViewById(missingId);
                    if (imagePanel != null) {
                        missingId = R.id.e3;
                        ConstraintLayout actionPanel = root.findViewById(missingId);
                        if (actionPanel != null) {
                            missingId = R.id.e8;
                            ConstraintLayout footerPanel = root.findViewById(missingId);
                            if (footerPanel != null) {
                                missingId = R.id.eb;
                                ConstraintLayout statusPanel = root.findViewById(missingId);
                                if (statusPanel != null) {
                                    missingId = R.id.ei;
                                    ConstraintLayout badgePanel = root.findViewById(missingId);
                                    if (badgePanel != null) {
                                        missingId = R.id.m2;
                                        ImageView badgeIcon = root.findViewById(missingId);
                                        if (badgeIcon != null) {
                                            missingId = R.id.mf;
                                            // The AppCompatImageView at R.id.mf, tenth in the
                                            // chain, must exist for binding to succeed.
                                            AppCompatImageView icon = root.findViewById(missingId);
                                            if (icon != null) {
                                                missingId = R.id.n1;
                                                LinearLayout titleRow = root.findViewById(missingId);
                                                if (titleRow != null) {
                                                    missingId = R.id.n4;
                                                    ConstraintLayout extraPanel = root.findViewById(missingId);
                                                    if (extraPanel != null) {
                                                        missingId = R.id.vy;
                                                        // A plain View at R.id.vy, thirteenth in the chain,
                                                        // which any View subclass satisfies.
                                                        View spacer = root.findViewById(missingId);
                                                        if (spacer != null) {
                                                            missingId = R.id.z5;
                                                            AppCompatTextView title = root.findViewById(missingId);
                                                            if (title != null) {
                                                                missingId = R.id.z9;
                                                                TextView body = root.findViewById(missingId);
                                                                if (body != null) {
                                                                    missingId = R.id.zq;
                                                                    AppCompatTextView subtitle = root.findViewById(missingId);
                                                                    if (subtitle != null) {
                                                                        missingId = R.id.zr;
                                                                        AppCompatTextView caption = root.findViewById(missingId);
                                                                        if (caption != null) {
                                                                            missingId = R.id.zs;
                                                                            // Eighteenth lookup; note holds the view at R.id.zs
                                                                            // and is passed into the secondaryButton argument.
                                                                            AppCompatTextView note = root.findViewById(missingId);
                                                                            if (note != null) {
                                                                                missingId = R.id.a01;
                                                                                ConstraintLayout buttonPanel = root.findViewById(missingId);
                                                                                if (buttonPanel != null) {
                                                                                    // Reached only after all nineteen lookups found
                                                                                    // their views; the root cast to LinearLayout happens
                                                                                    // here.
                                                                                    return new DetailPanelBinding((LinearLayout) root,
                                                                                            accent,
                                                                                            headerPanel,
                                                                                            bodyPanel,
                                                                                            imagePanel,
                                                                                            actionPanel,
                                                                                            footerPanel,
                                                                                            statusPanel,
                                                                                            badgePanel,
                                                                                            badgeIcon,
                                                                                            icon,
                                                                                            titleRow,
                                                                                            extraPanel,
                                                                                            spacer,
                                                                                            title,
                                                                                            body,
                                                                                            subtitle,
                                                                                            caption,
                                                                                            note,
                                                                                            buttonPanel);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared exit for every failed lookup: a StringDecoder prefix joined to the resource name
        // of missingId.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(root.getResources().getResourceName(missingId)));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the stored LinearLayout, narrowing the View return type of ViewBinding.getRoot.
        return root;
    }
}
