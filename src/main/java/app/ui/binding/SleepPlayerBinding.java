/*
 * Binds the R.layout.cc player layout under a ConstraintLayout root: a nested panel bound through
 * StatusBinding, a BadgeView, a RecyclerView, a seek bar, two text views and a
 * DrawableSizeTextView. inflate builds the layout unattached, optionally attaches it to the
 * parent, and passes its root to bind. bind resolves the seven children in a fixed order and
 * throws, naming the first one absent, so a binding exists only when every child is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.codec.StringDecoder;

import com.selberex.bbhszs.sleep.R;

import quarirex.BadgeView;
import quarirex.DrawableSizeTextView;

public final class SleepPlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final StatusBinding timerPanel;

    @NonNull
    public final BadgeView wheelView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final AppCompatSeekBar progressBar;

    @NonNull
    public final DrawableSizeTextView statusView;

    public SleepPlayerBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull StatusBinding timerPanel,
            @NonNull BadgeView wheelView,
            @NonNull RecyclerView list,
            @NonNull AppCompatSeekBar progressBar,
            @NonNull TextView startText,
            @NonNull TextView endText,
            @NonNull DrawableSizeTextView statusView
    ) {
        this.rootLayout = rootLayout;
        this.timerPanel = timerPanel;
        this.wheelView = wheelView;
        this.list = list;
        this.progressBar = progressBar;
        this.statusView = statusView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SleepPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the player's own root, which bind casts; with
        // true, inflate would return the parent instead.
        View rootView = inflater.inflate(R.layout.cc, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static SleepPlayerBinding bind(@NonNull View rootView) {
        // The view found under mm is handed to StatusBinding.bind before the remaining lookups
        // run, so an exception from that call ends binding before qi is searched.
        int id = R.id.mm;
        View timerView = rootView.findViewById(id);
        if (timerView != null) {
            StatusBinding timerPanel = StatusBinding.bind(timerView);
            id = R.id.qi;
            BadgeView wheelView = rootView.findViewById(id);
            if (wheelView != null) {
                id = R.id.s1;
                RecyclerView list = rootView.findViewById(id);
                if (list != null) {
                    id = R.id.sp;
                    AppCompatSeekBar progressBar = rootView.findViewById(id);
                    if (progressBar != null) {
                        id = R.id.yg;
                        // Both yg and yi are required: if yg is found but yi is not, id is left at
                        // yi, the error names it, and a0a is never searched.
                        TextView startText = rootView.findViewById(id);
                        if (startText != null) {
                            id = R.id.yi;
                            TextView endText = rootView.findViewById(id);
                            if (endText != null) {
                                id = R.id.a0a;
                                DrawableSizeTextView statusView = rootView.findViewById(id);
                                if (statusView != null) {
                                    // The root cast happens only after all seven lookups succeed,
                                    // so a missing child is always reported before any type
                                    // mismatch of the root.
                                    return new SleepPlayerBinding((ConstraintLayout) rootView, timerPanel, wheelView, list, progressBar, startText, endText, statusView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Report the resource name of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the decoded prefix joined to the full resource name of the first missing
        // ID.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
