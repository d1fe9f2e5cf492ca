/*
 * Attribute tables for custom views. Each int[] lists the attribute ids one view reads. Each
 * Name_attr constant is an index into that view's array, for reading the matching value from a
 * TypedArray.
 */
package unnamed;

public final class Styleable {

  public static final int CircleFlowIndicator_activeColor = 0x00000000;

  public static final int CircleFlowIndicator_activeType = 0x00000006;

  public static final int CircleFlowIndicator_centered = 0x00000003;

  /**
   * Seven ids, so the CircleFlowIndicator_* indices run from 0 to 6; e.g.
   * CircleFlowIndicator_radius = 2 picks the third entry.
   */
  public static final int[] CircleFlowIndicator = {
      0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007};

  public static final int CircleFlowIndicator_fadeOut = 0x00000004;

  public static final int CircleFlowIndicator_inactiveColor = 0x00000001;

  public static final int CircleFlowIndicator_inactiveType = 0x00000005;

  public static final int CircleFlowIndicator_radius = 0x00000002;

  /** Attributes for Numpad */
  public static final int Numpad_play_dtmf = 0;

  /**
   * One id, so Numpad_play_dtmf is index 0.
   */
  public static final int[] Numpad = {
      0x7f010016
  };


  /** Attributes for SlidingTab */
  public static final int SlidingTab_orientation = 0;

  /**
   * One id, read at index SlidingTab_orientation = 0.
   */
  public static final int[] SlidingTab = {
      0x7f010017
  };

  /**
   * Eleven ids, read by the TitleFlowIndicator_* indices 0 through 10 (customTypeface is 0x0a).
   */
  public static final int[] TitleFlowIndicator = {0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
      0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012};

  /** Attributes for ToggleImageButton */
  public static final int ToggleImageButton_android_height = 4;

  public static final int ToggleImageButton_android_id = 0;

  public static final int ToggleImageButton_android_layout_height = 2;

  public static final int ToggleImageButton_android_layout_weight = 6;

  public static final int ToggleImageButton_android_layout_width = 1;

  public static final int ToggleImageButton_android_scaleType = 3;

  public static final int ToggleImageButton_android_width = 5;

  public static final int ToggleImageButton_bgdrawables = 9;

  public static final int ToggleImageButton_checked = 7;

  /**
   * Ten ids: indices 0–6 are the android_* attributes, and checked, unchecked and bgdrawables are
   * 7, 8 and 9.
   */
  public static final int[] ToggleImageButton = {0x010100d0, 0x010100f4, 0x010100f5, 0x0101011d,
      0x01010155, 0x01010159, 0x01010181, 0x7f010013, 0x7f010014, 0x7f010015};


  /** Attributes for ViewFlow */
  public static final int ViewFlow_sidebuffer = 0;

  /**
   * One id, read at ViewFlow_sidebuffer = 0.
   */
  public static final int[] ViewFlow = {
      0x7f010000
  };

  public static final int ToggleImageButton_unchecked = 8;

  public static final int TitleFlowIndicator_textSize = 0x00000006;

  public static final int TitleFlowIndicator_selectedColor = 0x00000002;

  public static final int TitleFlowIndicator_titlePadding = 0x00000000;

  public static final int TitleFlowIndicator_footerColor = 0x00000008;

  public static final int TitleFlowIndicator_selectedSize = 0x00000004;

  public static final int TitleFlowIndicator_footerLineHeight = 0x00000007;

  public static final int TitleFlowIndicator_textColor = 0x00000005;

  public static final int TitleFlowIndicator_customTypeface = 0x0000000a;

  public static final int TitleFlowIndicator_clipPadding = 0x00000001;

  public static final int TitleFlowIndicator_footerTriangleHeight = 0x00000009;

  public static final int TitleFlowIndicator_selectedBold = 0x00000003;
}
