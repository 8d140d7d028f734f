/*
 * Binds a summary panel whose root is a LinearLayoutCompat, holding three ConstraintLayout groups,
 * three image views, two plain views and six text views. It has no inflate method, so callers such
 * as ScrollContentBinding pass an existing view to bind. bind searches for fourteen child IDs one
 * after another and builds the binding only when every one is present. The first absent ID stops
 * the search and is reported by name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

public final class SleepSummaryBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootLayout;

    @NonNull
    public final AppCompatImageView cover;

    @NonNull
    public final AppCompatImageView iconLeft;

    @NonNull
    public final AppCompatImageView iconRight;

    @NonNull
    public final View divider;

    @NonNull
    public final View spacer;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView footerText;

    /**
     * The arguments follow the order in which bind looks the views up, so a new child has to be
     * added in the same position both here and in bind's constructor call.
     */
    public SleepSummaryBinding(
            @NonNull LinearLayoutCompat rootLayout,
            @NonNull ConstraintLayout stateTimer,
            @NonNull ConstraintLayout sleepTimer,
            @NonNull ConstraintLayout wakeTimer,
            @NonNull AppCompatImageView cover,
            @NonNull AppCompatImageView iconLeft,
            @NonNull AppCompatImageView iconRight,
            @NonNull View divider,
            @NonNull View spacer,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView stateTimeText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView sleepTimeText,
            @NonNull AppCompatTextView footerText,
            @NonNull AppCompatTextView wakeTimeText
    ) {
        this.rootLayout = rootLayout;
        this.cover = cover;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.divider = divider;
        this.spacer = spacer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SleepSummaryBinding bind(@NonNull View rootView) {
        // id starts unassigned but is set before every lookup, so it always holds a value when the
        // failure path reads it; a null at dp, the first check, leaves id at dp.
        int id;
        id = R.id.dp;
        // The three ConstraintLayout groups are looked up first, so a layout missing any of them
        // is reported before any image or text view is searched.
        ConstraintLayout stateTimer = rootView.findViewById(id);
        if (stateTimer != null) {
            id = R.id.e4;
            ConstraintLayout sleepTimer = rootView.findViewById(id);
            if (sleepTimer != null) {
                id = R.id.e5;
                ConstraintLayout wakeTimer = rootView.findViewById(id);
                if (wakeTimer != null) {
                    id = R.id.l2;
                    AppCompatImageView cover = rootView.findViewById(id);
                    if (cover != null) {
                        id = R.id.ld;
                        AppCompatImageView iconLeft = rootView.findViewById(id);
                        if (iconLeft != null) {
                            id = R.id.lf;
                            AppCompatImageView iconRight = rootView.findViewById(id);
                            if (iconRight != null) {
                                id = R.id.u7;
                                // divider and spacer are looked up as plain View, so a view of any
                                // type with ID u7 or u8 satisfies these checks.
                                View divider = rootView.findViewById(id);
                                if (divider != null) {
                                    id = R.id.u8;
                                    View spacer = rootView.findViewById(id);
                                    if (spacer != null) {
                                        id = R.id.wu;
                                        AppCompatTextView titleText = rootView.findViewById(id);
                                        if (titleText != null) {
                                            id = R.id.ww;
                                            AppCompatTextView stateTimeText = rootView.findViewById(id);
                                            if (stateTimeText != null) {
                                                id = R.id.xn;
                                                AppCompatTextView subtitleText = rootView.findViewById(id);
                                                if (subtitleText != null) {
                                                    id = R.id.xo;
                                                    AppCompatTextView sleepTimeText = rootView.findViewById(id);
                                                    if (sleepTimeText != null) {
                                                        id = R.id.xs;
                                                        AppCompatTextView footerText = rootView.findViewById(id);
                                                        if (footerText != null) {
                                                            // xu is the last of fourteen lookups, so reaching
                                                            // the return means every earlier check passed; a
                                                            // missing xs, for example, leaves id at xs and xu is
                                                            // never searched.
                                                            id = R.id.xu;
                                                            AppCompatTextView wakeTimeText = rootView.findViewById(id);
                                                            if (wakeTimeText != null) {
                                                                // The cast to LinearLayoutCompat runs only after all
                                                                // lookups succeed; a root of another type then fails
                                                                // with a ClassCastException instead of the
                                                                // NullPointerException below.
                                                                return new SleepSummaryBinding((LinearLayoutCompat) rootView, stateTimer, sleepTimer, wakeTimer, cover, iconLeft, iconRight, divider, spacer, titleText, stateTimeText, subtitleText, sleepTimeText, footerText, wakeTimeText);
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
        // Report the resource name of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the numeric ID into its full package:id/name string, which follows
        // the decoded prefix in the message.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
