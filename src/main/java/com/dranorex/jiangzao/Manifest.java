/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.dranorex.jiangzao;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dranorex.jiangzao.permission.JPUSH_MESSAGE";
  }
}
