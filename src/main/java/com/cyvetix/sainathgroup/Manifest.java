package com.cyvetix.sainathgroup;

/**
 * Permission name constants; the value is prefixed with the app's package name.
 */
public final class Manifest {
  public static final class permission {
    /**
     * permission to register the device for GCM
     */
    public static final String C2D_MESSAGE = "com.cyvetix.sainathgroup.permission.C2D_MESSAGE";
  }
}
