/*
 * Holds view resource IDs as int constants. The raw ID_ constants carry the values, and the
 * readable aliases below each point to one of them. Each of the 22 raw constants has exactly one
 * alias and no two aliases share a value, so code can use either name and changing a raw value
 * moves its alias too.
 */
package app.launcher;

/**
 * 资源ID类
 */
public final class ResourceIds {
    /**
     * These are compile-time constants, so Java copies the value into each caller; callers
     * compiled earlier keep the old value until they are recompiled.
     */
    public static final int ID_7F0A0406 = 2131362822;

    public static final int ID_7F0A0372 = 2131362674;

    public static final int ID_7F0A01EA = 2131362282;

    public static final int ID_7F0A036F = 2131362671;

    public static final int ID_7F0A03E8 = 2131362792;

    public static final int ID_7F0A0370 = 2131362672;

    public static final int ID_7F0A03F2 = 2131362802;

    public static final int ID_7F0A00A9 = 2131361961;

    public static final int ID_7F0A042B = 2131362859;

    public static final int ID_7F0A03E2 = 2131362786;

    public static final int ID_7F0A022D = 2131362349;

    public static final int ID_7F0A01EC = 2131362284;

    public static final int ID_7F0A03E7 = 2131362791;

    public static final int ID_7F0A0114 = 2131362068;

    public static final int ID_7F0A0174 = 2131362164;

    public static final int ID_7F0A036D = 2131362669;

    public static final int ID_7F0A040C = 2131362828;

    public static final int ID_7F0A0231 = 2131362353;

    public static final int ID_7F0A021B = 2131362331;

    public static final int ID_7F0A040D = 2131362829;

    public static final int ID_7F0A042C = 2131362860;

    public static final int ID_7F0A021A = 2131362330;

    // view ids of the web/pay screens (binding2)
    public static final int contentLayoutId = ID_7F0A00A9;
    /**
     * The aliases are listed in ascending order of the raw values they point to.
     */
    public static final int emptyViewId = ID_7F0A0114;
    public static final int fragmentContainerId = ID_7F0A0174;
    public static final int iconId = ID_7F0A01EA;
    public static final int itemIconId = ID_7F0A01EC;
    public static final int secondIconId = ID_7F0A021A;
    public static final int frameId = ID_7F0A021B;
    public static final int lottieId = ID_7F0A022D;
    public static final int compatId = ID_7F0A0231;
    public static final int textId = ID_7F0A036D;
    public static final int titleId = ID_7F0A036F;
    public static final int itemId = ID_7F0A0370;
    public static final int topBarId = ID_7F0A0372;
    public static final int extraText1Id = ID_7F0A03E2;
    public static final int extraText2Id = ID_7F0A03E7;
    public static final int subtitleId = ID_7F0A03E8;
    public static final int actionTextId = ID_7F0A03F2;
    public static final int actionButtonId = ID_7F0A0406;
    public static final int messageId = ID_7F0A040C;
    public static final int progressBarId = ID_7F0A040D;
    public static final int footerId = ID_7F0A042B;
    public static final int webViewId = ID_7F0A042C;
}
