/*
 * Subclasses supply a bundle, a name and an id, and createTask wraps them into a ReportTask that
 * can be sent.
 */
package app.bootstrap.params;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * @className: BaseParams.java
 */
public abstract class BaseParams {

    public BaseParams() {

    }

    @NonNull
    public abstract Bundle toBundle();

    @NonNull
    public abstract String getTypeName();

    public abstract int getTypeId();

    public final Reportable createTask() {
        // The bundle is built once here, so field changes made after createTask do not reach the
        // task.
        final Bundle bundle = toBundle();
        ReportTask task = new ReportTask(bundle) {
            @Override
            public int getEventId() {
                // The id and name are read from this object each time the task asks for them.
                return BaseParams.this.getTypeId();
            }

            @NonNull
            @Override
            public String getEventName() {
                return BaseParams.this.getTypeName();
            }
        };
        return task;
    }
}
