package com.renterex.contractiontimer;

/**
 * Build constants, written by hand as no Gradle build generates them here.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renterex.contractiontimer";
  /** Shows the baby tracker banners whatever remote config says. */
  public static final boolean FORCE_SHOW_BABY_TRACKER_BANNERS = false;
}
