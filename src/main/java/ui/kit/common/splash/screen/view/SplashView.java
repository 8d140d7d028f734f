/*
 * Builds the splash content in code with no layout file. A centred column holds the logo above the
 * name, and a progress bar sits at the bottom centre, hidden at first. Sizes are given in dp and
 * turned into pixels with the screen density.
 */
package ui.kit.common.splash.screen.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIProgressBar;

/** Content of the splash: the app's logo and name in the middle, the start-up progress below. */
public final class SplashView extends FrameLayout {
    private final ImageView logoView;
    private final TextView nameView;
    private final QMUIProgressBar progressBar;

    public SplashView(Context context) {
        super(context);
        // Multiplying by density turns dp into pixels; at density 2.0 the 72 dp logo is 144 px,
        // and the int cast truncates any fraction.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        logoView = new ImageView(context);
        int logoSize = (int) (72 * density);
        center.addView(logoView, new LinearLayout.LayoutParams(logoSize, logoSize));
        nameView = new TextView(context);
        // setTextSize with no unit reads the value as sp.
        nameView.setTextSize(20f);
        nameView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = (int) (12 * density);
        center.addView(nameView, nameParams);
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new QMUIProgressBar(context);
        // Starts GONE, so it takes no space until some other code shows it.
        progressBar.setVisibility(GONE);
        int barSize = (int) (48 * density);
        LayoutParams barParams = new LayoutParams(barSize, barSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 64 dp keeps the bar clear of the screen's bottom edge; at density 3.0 this is 192 px.
        barParams.bottomMargin = (int) (64 * density);
        addView(progressBar, barParams);
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public QMUIProgressBar getProgressBar() {
        return progressBar;
    }
}
