package app.player;

public final class ResourceIds2 {
    public static final int RESOURCE_A = 2131821066;
    public static final int RESOURCE_B = 2131820996;
    public static final int RESOURCE_C = 2131821067;
    public static final int RESOURCE_D = 2131820997;
    public static final int RESOURCE_E = 2131821065;
    public static final int RESOURCE_F = 2131821068;

    public static final int channelNameId = RESOURCE_A;
    public static final int channelDescriptionId = RESOURCE_B;
    public static final int pauseLabelId = RESOURCE_C;
    public static final int playLabelId = RESOURCE_D;
    public static final int previousLabelId = RESOURCE_E;
    public static final int nextLabelId = RESOURCE_F;
}
