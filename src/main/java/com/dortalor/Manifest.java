/*
 * Holds the app's custom Maps receive permission name as a constant.
 */
package com.dortalor;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE="com.example.shopapp.permission.MAPS_RECEIVE";
  }
}
