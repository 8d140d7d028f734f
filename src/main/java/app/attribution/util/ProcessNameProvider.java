/*
 * Lazy supplier that resolves the process name through AppUtils.getCurrentProcessName;
 * AppUtils.getProcessName then caches the result.
 */
package app.attribution.util;

public final class ProcessNameProvider extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {

    public final static ProcessNameProvider instance = new ProcessNameProvider();

    @Override
    public String invoke() {
        return AppUtils.getCurrentProcessName();
    }

    public ProcessNameProvider() {
        super(0);
    }
}
