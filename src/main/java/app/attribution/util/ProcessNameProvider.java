package app.attribution.util;

public final class ProcessNameProvider extends _she.om.b_rma._she_2<String> implements _she.om.sbsmb_.les<String> {

    public final static ProcessNameProvider instance = new ProcessNameProvider();

    @Override
    public String invoke() {
        return AppUtils.getCurrentProcessName();
    }

    public ProcessNameProvider() {
        super(0);
    }
}
