/*
 * String constants for two permission names: one scoped to this app's package and one platform
 * location permission.
 */
package cn.brivolia.leigo.chinajtxx;

public  final class  Manifest {
  public static final  class permission {
    public static final String KW_SDK_BROADCAST="cn.brivolia.leigo.chinajtxx.permission.KW_SDK_BROADCAST";
    public static final String ACCESS_FINE_LOCATION="android.permission.ACCESS_FINE_LOCATION";
  }
}
