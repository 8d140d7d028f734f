package app.recording.ui;

import kotlin.LazyKt;
import kotlin.Lazy;

import android.view.LayoutInflater;
import android.view.View;

import app.attribution.util.AppUtils;
import app.notification.controller.ReminderScheduler;
import app.notification.controller.ReminderSink;
import app.notification.widget.ReminderTheme;
import app.recording.module.core.binding.RowBinding;

public final class RecordingRowBinder implements ReminderSink {

    public final Lazy holderLazy = LazyKt.lazy(HolderFactory.INSTANCE);

    public final OverlayWindow getHolder() {
        return (OverlayWindow) holderLazy.getValue();
    }

    public static final OverlayWindow getHolderOf(RecordingRowBinder binder) {
        return binder.getHolder();
    }

    @Override
    public void showReminder(int rawData, int requestCode) {
        RowBinding binding = RowBinding.inflate(LayoutInflater.from(AppUtils.getApplication()));
        ReminderTheme theme = ReminderScheduler.INSTANCE.createSettings(rawData);

        bindRow(binding, theme, rawData, requestCode);

        getHolder().show(
                binding.getRoot(),
                AppUtils.getScreenWidth(),
                AppUtils.dpToPx(254)
        );
    }

    @Override
    public void showNotice(int rawData, int requestCode) {
        RowBinding binding = RowBinding.inflate(LayoutInflater.from(AppUtils.getApplication()));
        ReminderTheme theme = ReminderScheduler.INSTANCE.createSettings(rawData);
        bindRow(binding, theme, rawData, requestCode);
        getHolder().show(
                binding.getRoot(),
                AppUtils.getScreenWidth(),
                AppUtils.dpToPx(254) // 卡片高度
        );
    }

    @Override
    public void showAlert(int rawData, int requestCode) {
        RowBinding binding = RowBinding.inflate(LayoutInflater.from(AppUtils.getApplication()));
        ReminderTheme theme = ReminderScheduler.INSTANCE.createSettings(rawData);
        bindRow(binding, theme, rawData, requestCode);
        getHolder().show(
                binding.getRoot(),
                AppUtils.getScreenWidth(),
                AppUtils.dpToPx(254) // 卡片高度
        );
    }

    public final void bindRow(
            RowBinding binding,
            ReminderTheme theme,
            int rawData,
            int requestCode
    ) {
        // 防抖关闭
        View icon = binding.icon;
        icon.setOnClickListener(
                new DebouncedClickListener(icon, 800L, this)
        );
        // 防抖打开 App
        View title = binding.titleText;
        title.setOnClickListener(
                new DebouncedOpenClickListener(
                        title,
                        800L,
                        this,
                        rawData,
                        requestCode
                )
        );
        binding.avatar.setImageResource(theme.getIconRes());
        binding.caption.setText(theme.getSubtitle());
        binding.titleText.setText(theme.getDescription());
        ReminderScheduler.INSTANCE.recordAndDispatch(rawData, 1);
    }
}
