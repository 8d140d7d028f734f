/*
 * Shows one reminder page. Factory.newInstance puts the page id and page type into the fragment's
 * arguments, and onCreate reads them back. onCreateView inflates the binding, and onViewCreated
 * then calls setupViews. setupViews fills the views from a ReminderTheme built for the page id,
 * attaches the close and title listeners and records the display with source 3. The static getters
 * let ActionClickListener read the id and type when it launches TrampolineActivity.
 */
package app.page.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.base.CallbackFragment;
import app.codec.StringDecoder;
import app.notification.controller.ReminderScheduler;
import app.notification.widget.ReminderTheme;
import app.ui.binding.ProfileBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PageFragment extends CallbackFragment {
    /**
     * Built once per class load and used only to create fragments with their arguments set.
     */
    public static final Factory factory = new Factory(null);
    public ProfileBinding binding;
    /**
     * Both values stay -1 until onCreate reads them from the arguments.
     */
    public int pageId = -1;
    public int pageType = -1;

    /**
     * These static getters let the listeners in this package read the page id and type.
     */
    public static final int getPageId(PageFragment fragment) {
        return fragment.pageId;
    }

    public static final int getPageType(PageFragment fragment) {
        return fragment.pageType;
    }

    /**
     * Must run after onCreateView, because every step reads the binding set there.
     */
    public final void setupViews() {
        ReminderTheme settings = ReminderScheduler.INSTANCE.createSettings(pageId);
        ProfileBinding binding2 = binding;
        // Each nested null check throws UninitializedPropertyAccessException if the binding is
        // missing, so setupViews cannot run before onCreateView.
        if (binding2 != null) {
            View view = binding2.icon;
            view.setOnClickListener(new BackClickListener(view, 800, this));
            ProfileBinding binding3 = binding;
            if (binding3 != null) {
                View view2 = binding3.titleText;
                view2.setOnClickListener(new ActionClickListener(view2, 800, this));
                ProfileBinding binding4 = binding;
                if (binding4 != null) {
                    // The icon, subtitle and description all come from the ReminderTheme built for
                    // this page id.
                    binding4.avatar.setImageResource(settings.getIconRes());
                    ProfileBinding binding5 = binding;
                    if (binding5 != null) {
                        binding5.caption.setText(settings.getSubtitle());
                        ProfileBinding binding6 = binding;
                        if (binding6 != null) {
                            binding6.titleText.setText(settings.getDescription());
                            // The display is recorded only after all views are filled, with 3 as
                            // its source.
                            ReminderScheduler.INSTANCE.recordAndDispatch(this.pageId, 3);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle args = getArguments();
        // Missing arguments give -1. If arguments exist but the key is absent, Bundle.getInt
        // returns 0 instead.
        pageId = (args == null) ? -1 : args.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Bundle args2 = getArguments();
        pageType = (args2 == null) ? -1 : args2.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is set before it is read, so the check below fails only if inflate returns
        // null.
        binding = ProfileBinding.inflate(inflater, container, false);
        ProfileBinding binding2 = binding;
        if (binding2 != null) {
            return binding2.getRoot();
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are wired only after the fragment's view exists.
        setupViews();
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * Forwards to the no-argument constructor; the marker parameter carries no value.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The keys written here must match the ones onCreate reads, or the id and type come back
         * as 0.
         */
        public final Fragment newInstance(int pageId, int pageType) {
            PageFragment pageFragment = new PageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), pageId);
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), pageType);
            pageFragment.setArguments(bundle);
            return pageFragment;
        }
    }
}
