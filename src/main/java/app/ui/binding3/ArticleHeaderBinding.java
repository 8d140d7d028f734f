/*
 * View binding for a LinearLayout that holds a cover image, title, author and date texts, a
 * QMUITopBar and a content text. inflate builds the view from ThemeResIds.THEME_LIGHT and then
 * calls bind. bind finds each child by id and either returns a binding that holds all six, or
 * throws NullPointerException naming the first id it cannot find. Callers then reach the views
 * through the final fields and read the root through getRoot.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import app.codec.StringDecoder;

import app.sdk.support.TextResIds;
import app.sdk.support.ThemeResIds;

public final class ArticleHeaderBinding implements ViewBinding {

    /**
     * The inflated root itself. bind casts the whole view to LinearLayout, so a root of another
     * type throws ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RoundedImageView coverImageView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView authorTextView;

    @NonNull
    public final TextView dateTextView;

    @NonNull
    public final QMUITopBar topBar;

    @NonNull
    public final TextView tvContentView;

    public ArticleHeaderBinding(@NonNull LinearLayout rootView,
                                @NonNull RoundedImageView coverImageView,
                                @NonNull TextView titleTextView,
                                @NonNull TextView authorTextView,
                                @NonNull TextView dateTextView,
                                @NonNull QMUITopBar topBar,
                                @NonNull TextView tvContentView) {
        this.rootView = rootView;
        this.coverImageView = coverImageView;
        this.titleTextView = titleTextView;
        this.authorTextView = authorTextView;
        this.dateTextView = dateTextView;
        this.topBar = topBar;
        this.tvContentView = tvContentView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds an unattached view with no parent, the same as calling the three-argument form with
     * null and false.
     */
    @NonNull
    public static ArticleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // false is passed so the inflater never attaches the view itself, and the parent is used
        // only for layout parameters.
        View view = inflater.inflate(ThemeResIds.THEME_LIGHT, parent, false);
        // If attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ArticleHeaderBinding bind(@NonNull View view) {
        // Holds the id being looked up, so that after a break it names the missing view in the
        // error message.
        int id;

        // Leaving this block early means the view with the current id is missing
        missingId: {
            // Lookups run in a fixed order and stop at the first miss. For example, if the title
            // view is absent, id is left at TextResIds.TEXT_E when control leaves the block.
            id = TextResIds.TEXT_B;
            RoundedImageView coverImageView = (RoundedImageView) view.findViewById(id);
            if (coverImageView == null) {
                break missingId;
            }
            id = TextResIds.TEXT_E;
            TextView titleTextView = (TextView) view.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }
            id = TextResIds.TEXT_F;
            TextView authorTextView = (TextView) view.findViewById(id);
            if (authorTextView == null) {
                break missingId;
            }
            id = TextResIds.TEXT_A;
            TextView dateTextView = (TextView) view.findViewById(id);
            if (dateTextView == null) {
                break missingId;
            }
            id = TextResIds.TEXT_H;
            // The top bar is looked up by TextResIds.TEXT_H, the same constant WebPageBinding uses
            // for its top bar.
            QMUITopBar topBar = (QMUITopBar) view.findViewById(id);
            if (topBar == null) {
                break missingId;
            }
            id = TextResIds.TEXT_G;
            TextView tvContentView = (TextView) view.findViewById(id);
            if (tvContentView == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed, so every field of the new binding is
            // non-null.
            return new ArticleHeaderBinding((LinearLayout) view, coverImageView, titleTextView,
                    authorTextView, dateTextView, topBar, tvContentView);
        }
        // getResourceName turns the failing id into its resource name for the message, and throws
        // Resources.NotFoundException if the id has no resource name.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{})
                .concat(view.getResources().getResourceName(id)));
    }

}
