/*
 * Lazy supplier that returns true when the application's package name equals
 * AppUtils.getProcessName. It returns false in any other named process and when process lookup
 * gave "".
 */
package app.attribution.util;

//判断包名进程名是否相同
public final class PackageProcessCheck extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
   public final static PackageProcessCheck instance = new PackageProcessCheck();

   @Override
    public final Boolean invoke() {
        return  kotlin.jvm.internal.Intrinsics.areEqual(AppUtils.getApplication().getPackageName(),AppUtils.getProcessName());
   }

   public PackageProcessCheck() {
       super(0);
   }

}
