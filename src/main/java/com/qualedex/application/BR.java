package com.qualedex.application;

/** Data binding variable ids: the two variables of top_snack_bar. */
public class BR {
  public static final int _all = 0;

  public static final int backgroundColor = 1;

  public static final int textColor = 2;
}
