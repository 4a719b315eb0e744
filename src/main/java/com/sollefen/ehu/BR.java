/*
 * Integer ids for bindable property names, echoed by DataBinderMapperImpl's id-to-name table.
 */
package com.sollefen.ehu;

public class BR {
  public static final int _all = 0;

  public static final int goods = 1;

  public static final int image = 2;

  public static final int type = 3;
}
