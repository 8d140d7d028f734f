/*
 * Bottom sheet that lists PlayerBridge's queue of download tasks. newInstance stores a tab string
 * in the arguments, and onViewCreated copies it into tag before setupViews runs, because lock
 * checks read tag. In setupViews, the logo dismisses the sheet and SoundListAdapter gets a
 * SelectionChecker that queries isLocked. An item click either opens the settings URL or passes
 * the position to selectionCallback and then dismisses.
 */
package app.library.loader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.base.ActionSheetFragment;
import app.ui.binding.ListPageBinding;
import app.sdk.facade.SdkFacade;
import app.ui.dialog.RecordListFragment;
import app.timer.PermissionRequestType;
import app.player.PlayerBridge;
import app.player.DownloadTasks.DownloadTask;
import app.navigation.DialogController;

public final class ItemPickerDialog extends ActionSheetFragment {

    /**
     * A single factory built in the static block, which passes null to the marker constructor.
     */
    public static final Factory FACTORY;

    /**
     * Null until onCreateView; setupViews checks it before each use.
     */
    public ListPageBinding binding;

    /**
     * Starts as an empty string, and onViewCreated never sets it to null, so the comparison in
     * isLocked always has a value.
     */
    public String tag = "";

    /**
     * Optional; when it is null, a selectable click only dismisses the sheet.
     */
    public Function1<? super Integer, Unit> selectionCallback;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        FACTORY = new Factory(null);
    }

    /**
     * Static bridge used by SelectionChecker and the item click handler; it returns isLocked
     * unchanged.
     */
    public static final boolean canSelect(ItemPickerDialog dialog, String name, int position) {
        return dialog.isLocked(name, position);
    }

    /**
     * Returns false when tag matches the decoded value; otherwise the result comes from
     * RecordListFragment's isOpenAllowed with the same name and position.
     */
    public final boolean isLocked(String name, int position) {
        if (Intrinsics.areEqual(StringDecoder.decode(new byte[]{}, new byte[]{}), tag)) {
            return false;
        }

        return RecordListFragment.Companion.isOpenAllowed(name, position);
    }

    public static final class Factory {
        public Factory() {
        }

        public final ItemPickerDialog newInstance(String tab) {
            ItemPickerDialog dialog = new ItemPickerDialog();
            Bundle bundle = new Bundle();
            // The key must match the one onViewCreated reads back, because both use the same
            // decode call.
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), tab);
            dialog.setArguments(bundle);
            return dialog;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int getMaxHeight() {
        // Leaves 60 dp, converted by AppUtils.dpToPx, between the sheet's top and the screen's
        // top.
        return AppUtils.getScreenHeight() - AppUtils.dpToPx(60);
    }

    public final Function1<Integer, Unit> getSelectionCallback() {
        // Unchecked cast from the wildcard type; it returns null when no callback has been set.
        return (Function1<Integer, Unit>) selectionCallback;
    }

    @Override
    public boolean hasCustomSheetLayout() {

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListPageBinding.inflate(inflater, container, false);

        // Returns null if inflation produced no binding.
        return binding == null ? null : binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DialogController dialogController = DialogController.with(this);
        dialogController.prepare();
        dialogController.apply();

        Bundle arguments = getArguments();
        String string = "";
        if (arguments != null) {
            // If the arguments or the key are missing, tag stays an empty string.
            String value = arguments.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (value != null) {
                string = value;
            }
        }
        tag = string;
        setupViews();
    }

    public final void setupViews() {
        View itemView;

        ListPageBinding listPageBinding = binding;
        if (listPageBinding != null && (itemView = listPageBinding.ivLogo) != null) {
            // Clicks on the logo within 800 ms of the last accepted one are ignored.
            itemView.setOnClickListener(new DebouncedClickListener(itemView, 800L, this));
        }

        // The click handler captures this list, so a clicked position indexes the same list that
        // is passed to the adapter below.
        List<DownloadTask> items = PlayerBridge.getQueue();
        SoundListAdapter adapter = new SoundListAdapter(new SelectionChecker(this));

        adapter.setClickListener(new Function2() {
            @Override
            public Object invoke(Object view, Object position) {
                onItemClick((View) view, ((Number) position).intValue());
                return Unit.INSTANCE;
            }

            public void onItemClick(View view, int position) {
                ItemPickerDialog fragment = ItemPickerDialog.this;

                DownloadTask downloadTask = items.get(position);
                String itemId = downloadTask.getId();
                // A null id is replaced with an empty string before the lock check.
                if (itemId == null) {
                    itemId = "";
                }

                // Locked items open the settings page instead of being selected
                if (ItemPickerDialog.canSelect(fragment, itemId, position)) {
                    SdkFacade.INSTANCE.openUrl(AppUtils.getFragmentContext(ItemPickerDialog.this), PermissionRequestType.settings.settingsUrl());

                    return;
                }

                Function1<Integer, Unit> willPlayCallback = ItemPickerDialog.this.getSelectionCallback();
                if (willPlayCallback != null) {
                    willPlayCallback.invoke(position);
                }

                // Runs after the optional callback, so a selectable click always closes the sheet.
                ItemPickerDialog.this.dismissAllowingStateLoss();
            }
        });

        ListPageBinding listPageBinding2 = binding;
        if (listPageBinding2 != null) {
            RecyclerView recyclerView = listPageBinding2.rvSleepSetting;
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
                // The decoration holds the adapter so it can find the last row.
                recyclerView.addItemDecoration(new SpacingDecoration(adapter));
            }
        }

        // Items are supplied after the adapter and decoration are attached.
        adapter.setItems(items);
    }

    public final void setSelectionCallback(Function1<? super Integer, Unit> loaderCallback) {
        selectionCallback = loaderCallback;
    }
}
