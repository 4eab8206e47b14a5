package com.renterex.contractiontimer;

/**
 * The styleable attribute arrays the custom views read by index, as aapt orders them in R.
 */
public final class StyleableAttrs {
  public static final int[] CollapsingLayout = R.styleable.CollapsingLayout;
  public static final int[] HintView = R.styleable.HintView;
  public static final int[] SettingsToggleView = R.styleable.SettingsToggleView;
}
