package app.launcher;

/**
 * 资源ID类
 */
public final class ResourceIds {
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
}
