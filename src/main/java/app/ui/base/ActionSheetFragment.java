/*
 * Shows a bottom sheet dialog whose back-key handling and sheet size are tuned by overridable
 * hooks. onCreate applies the style, and onStart looks up the dialog and pins its window to the
 * bottom. It then routes every key through handleDialogKey and, only when hasCustomSheetLayout
 * returns true, sizes the sheet from getPeekHeight and getMaxHeight and stores its
 * BottomSheetBehavior. The listener field is read by handleDialogKey and cleared in onDestroyView,
 * so back and dismiss callbacks reach it only while the view exists.
 */
package app.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.codec.StringDecoder;

/**
 * 行为表单Fragment
 */
public class ActionSheetFragment extends BottomSheetDialogFragment {

    public ActionSheetListener listener;
    /**
     * Set only in onStart when hasCustomSheetLayout is true; it stays null otherwise.
     */
    public BottomSheetBehavior<View> behavior;

    /**
     * Returns true for every key, so the dialog never handles a key itself. For the back key,
     * onBackPressed fires only on the up event, but the dismiss branch sits outside that check and
     * runs for each back event while isDismissOnBack is true. It calls onDismissed before
     * dismissAllowingStateLoss, which dismisses without throwing if the host has already saved its
     * state.
     */
    public static final boolean handleDialogKey(ActionSheetFragment fragment, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (fragment.listener != null) {
                    fragment.listener.onBackPressed();
                }
            }
            if (fragment.isDismissOnBack()) {
                if (fragment.listener != null) {
                    fragment.listener.onDismissed();
                }
                fragment.dismissAllowingStateLoss();
            }
        }
        return true;
    }
    
    public boolean isDismissOnBack() {
        return true;
    }

    /**
     * Gate for all sheet sizing in onStart; subclasses return true to have getPeekHeight and
     * getMaxHeight applied.
     */
    public boolean hasCustomSheetLayout() {
        return false;
    }

    /**
     * A value of zero or less leaves the sheet's height, background and peek height untouched.
     */
    public int getPeekHeight() {
        return 0;
    }

    public int getMaxHeight() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.gq);
        setCancelable(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no listener after its view is gone; the null checks in
        // handleDialogKey then skip the callbacks.
        listener = null;
    }
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        // A missing dialog is treated as fatal rather than skipped.
        if (bottomSheetDialog == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        
        // 设置窗口属性
        Window window = bottomSheetDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }

        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return handleDialogKey(ActionSheetFragment.this, dialog, keyCode, event);
                }
            });
        }
        
        if (hasCustomSheetLayout()) {
            // Looks up the sheet container of the Material dialog; a missing window or container
            // is fatal.
            FrameLayout bottomSheet = bottomSheetDialog.getWindow() == null ? null : bottomSheetDialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Example: with getPeekHeight 600, the container is forced to exactly 600 px tall and
            // given a background, and the behavior below then peeks at 600 as well.
            if (getPeekHeight() > 0) {
                ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
                lp.height = getPeekHeight();
                bottomSheet.setLayoutParams(lp);
                bottomSheet.setBackgroundResource(R.color.oe);
            }
            // BottomSheetBehavior.from throws if the container's layout params carry no
            // BottomSheetBehavior.
            behavior = BottomSheetBehavior.from(bottomSheet);
            if (getPeekHeight() > 0 && behavior != null) {
                behavior.setPeekHeight(getPeekHeight());
            }
            if (getMaxHeight() > 0 && behavior != null) {
                capSheetHeight(bottomSheet, getMaxHeight());
            }
        }
    }

    // BottomSheetBehavior.setMaxHeight came with material 1.5; on 1.4 the sheet's own height is capped once it is laid out taller.
    static void capSheetHeight(final View sheet, final int maxHeight) {
        // The listener stays registered, so the cap applies on every later layout. Example with
        // maxHeight 800: a 1000 px layout sets height 800 and posts the update; the next layout is
        // 800, not above the cap, so nothing repeats. Posting moves setLayoutParams out of the
        // current layout pass, and the lp.height check stops repeat posts while one is pending.
        sheet.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (bottom - top > maxHeight && lp.height != maxHeight) {
                    lp.height = maxHeight;
                    v.post(() -> v.setLayoutParams(lp));
                }
            }
        });
    }

    public interface ActionSheetListener {
        void onDismissed();

        void onBackPressed();
    }
}
