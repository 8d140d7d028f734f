package app.attribution.util;

//判断包名进程名是否相同
public final class PackageProcessCheck extends _she.om.b_rma._she_2<Boolean> implements _she.om.sbsmb_.les<Boolean> {
   public final static PackageProcessCheck instance = new PackageProcessCheck();

   @Override
    public final Boolean invoke() {
        return  _she.om.b_rma.esoehrb_2.les(AppUtils.getApplication().getPackageName(),AppUtils.getProcessName());
   }

   public PackageProcessCheck() {
       super(0);
   }

}
