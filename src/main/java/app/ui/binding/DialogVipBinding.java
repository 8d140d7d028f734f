/*
 * Binds the dialog layout R.layout.db. inflate builds the tree, and bind looks up fourteen views
 * by id in a fixed order. The constructor then keeps the edit text, the Group stored as
 * ivVipCustom and six text views. The inner ConstraintLayout main and the five image views (1000,
 * 300, 500, 800 and custom) must be present for bind to succeed but are not kept as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.selberex.bbhszs.sleep.R;

import app.codec.StringDecoder;

public final class DialogVipBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final Group ivVipCustom;

    @NonNull
    public final AppCompatTextView tv1;

    @NonNull
    public final AppCompatTextView tv2;

    @NonNull
    public final AppCompatTextView tv3;

    @NonNull
    public final AppCompatTextView tv4;

    @NonNull
    public final AppCompatTextView tv5;

    @NonNull
    public final AppCompatTextView tv6;

    /**
     * Arguments arrive in the same order that bind looks them up; only nine of the fifteen,
     * counting rootView, become fields.
     */
    public DialogVipBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main,
            @NonNull AppCompatEditText editText, @NonNull Group ivVipCustom,
            @NonNull AppCompatImageView ivVip1000, @NonNull AppCompatImageView ivVip300,
            @NonNull AppCompatImageView ivVip500, @NonNull AppCompatImageView ivVip800,
            @NonNull AppCompatImageView ivVipCustomBtn, @NonNull AppCompatTextView tv1,
            @NonNull AppCompatTextView tv2, @NonNull AppCompatTextView tv3,
            @NonNull AppCompatTextView tv4, @NonNull AppCompatTextView tv5,
            @NonNull AppCompatTextView tv6) {
        this.rootView = rootView;
        this.editText = editText;
        // ivVipCustom is the Group with id j_, while the image with id iv_vip_custom arrives as
        // ivVipCustomBtn and is not stored; changing the Group's visibility changes every view the
        // Group references.
        this.ivVipCustom = ivVipCustom;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false so that the returned view is the dialog root, which
        // the addView below then attaches; passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.db, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVipBinding bind(@NonNull View rootView) {
        // Look up each child view in turn; a missing one ends in an exception naming its id.
        int id;
        // Each failed lookup breaks out of this block with id still set to the missing view, and a
        // full pass returns from inside the block.
        missingId: {
            // main is a child looked up by id, separate from rootView itself.
            id = R.id.main;
            ConstraintLayout main = rootView.findViewById(id);
            if (main == null) {
                break missingId;
            }

            id = R.id.gs;
            AppCompatEditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.j_;
            Group ivVipCustom = rootView.findViewById(id);
            if (ivVipCustom == null) {
                break missingId;
            }

            // The lookup order decides which id the error reports: if both iv_vip_1000 and w8 are
            // absent, only iv_vip_1000 is named.
            id = R.id.iv_vip_1000;
            AppCompatImageView ivVip1000 = rootView.findViewById(id);
            if (ivVip1000 == null) {
                break missingId;
            }

            id = R.id.iv_vip_300;
            AppCompatImageView ivVip300 = rootView.findViewById(id);
            if (ivVip300 == null) {
                break missingId;
            }

            id = R.id.iv_vip_500;
            AppCompatImageView ivVip500 = rootView.findViewById(id);
            if (ivVip500 == null) {
                break missingId;
            }

            id = R.id.iv_vip_800;
            AppCompatImageView ivVip800 = rootView.findViewById(id);
            if (ivVip800 == null) {
                break missingId;
            }

            id = R.id.iv_vip_custom;
            AppCompatImageView ivVipCustomBtn = rootView.findViewById(id);
            if (ivVipCustomBtn == null) {
                break missingId;
            }

            // The six text views are looked up last, so a missing image view above is reported
            // before any of them.
            id = R.id.w8;
            AppCompatTextView tv1 = rootView.findViewById(id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.w9;
            AppCompatTextView tv2 = rootView.findViewById(id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.wa;
            AppCompatTextView tv3 = rootView.findViewById(id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.wd;
            AppCompatTextView tv4 = rootView.findViewById(id);
            if (tv4 == null) {
                break missingId;
            }

            id = R.id.wf;
            AppCompatTextView tv5 = rootView.findViewById(id);
            if (tv5 == null) {
                break missingId;
            }

            id = R.id.x5;
            AppCompatTextView tv6 = rootView.findViewById(id);
            if (tv6 == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout, so a layout with another root type throws
            // ClassCastException here.
            return new DialogVipBinding((ConstraintLayout) rootView, main, editText, ivVipCustom, ivVip1000,
                    ivVip300, ivVip500, ivVip800, ivVipCustomBtn, tv1, tv2, tv3, tv4, tv5, tv6);
        }
        // getResourceName returns package:type/name, which is appended to the decoded prefix to
        // form the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
