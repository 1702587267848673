/*
 * Integer ids for bindable names: 0 stands for all properties and 1 for shopData.
 */
package com.dortalor;

public class BR {
  public static final int _all = 0;

  public static final int shopData = 1;
}
