/*
 * Defines one int constant per view ID, each marked with the support library's @IdRes so that lint
 * can flag a plain int, or an int of another resource kind, passed where a view ID is expected.
 * The values start at 0x7f080000 (2131230720) and go up by exactly one per field in the order
 * listed, ending at 0x7f0803ac (2131231660), so all 941 fields hold different values. Fields are
 * listed in ASCII order of their names. In that order digits sort below uppercase letters,
 * uppercase below the underscore, and the underscore below lowercase. Nothing here holds state or
 * runs code: each field is a compile-time constant, and any class compiled against it copies the
 * literal into its own code.
 */
package com.fensalix.waterapp.feature.payment;

/**
 * Declared final and made up only of static final fields, so it is read through its fields alone
 * and none of them can be reassigned at run time.
 */
public final class ViewIds {
  /**
   * Position 0, so its value is the base 0x7f080000 (2131230720) itself. Every other field equals
   * this base plus its position in the list; for example, zoom at position 940 is 2131230720 + 940
   * = 2131231660. The leading 0x7f is the package byte Android uses for an app's own resources,
   * which keeps these values apart from framework IDs.
   */
  @android.support.annotation.IdRes() public static final int ALT = 0x7f080000;

  /**
   * Position 1, value 0x7f080001; it follows ALT because 'C' (0x43) sorts after 'A' (0x41).
   */
  @android.support.annotation.IdRes() public static final int CTRL = 0x7f080001;

  /**
   * Position 2. FUNCTION sorts after CTRL and before META because the first characters compare as
   * 'F' < 'M'.
   */
  @android.support.annotation.IdRes() public static final int FUNCTION = 0x7f080002;

  /**
   * Position 3, value 0x7f080003 = 2131230723.
   */
  @android.support.annotation.IdRes() public static final int META = 0x7f080003;

  /**
   * Position 4. SHIFT and SYM share the first letter, and the second letters decide the order: 'H'
   * (0x48) before 'Y' (0x59).
   */
  @android.support.annotation.IdRes() public static final int SHIFT = 0x7f080004;

  /**
   * Last of the all-uppercase names at position 5. Every name starting with an uppercase letter
   * sorts before any name starting with a lowercase one, since 'Z' (0x5A) is below 'a' (0x61).
   */
  @android.support.annotation.IdRes() public static final int SYM = 0x7f080005;

  /**
   * Position 6, the first lowercase name. A case-insensitive sort would have put it before ALT,
   * but the order here compares raw character codes.
   */
  @android.support.annotation.IdRes() public static final int aboutTxt = 0x7f080006;

  @android.support.annotation.IdRes() public static final int accelerate = 0x7f080007;

  /**
   * Position 8 (0x08). The underscore (0x5F) in accessibility_ sorts above every uppercase letter
   * and below every lowercase one, and the same rule decides many later neighbours.
   */
  @android.support.annotation.IdRes() public static final int accessibility_action_clickable_span = 0x7f080008;

  /**
   * Start of a 32-field run, 0x09 to 0x28 (positions 9 through 40), whose names differ only in a
   * trailing number. The numbers are compared as text, not by value, so the run goes 0, 1, 10, 11,
   * …, 19, 2, 20, … rather than counting up.
   */
  @android.support.annotation.IdRes() public static final int accessibility_custom_action_0 = 0x7f080009;

  /**
   * Position 10 (0x0a). The next field is _10, not _2, because the string "10" shares the prefix
   * '1' with "1" and is longer, so it comes straight after it.
   */
  @android.support.annotation.IdRes() public static final int accessibility_custom_action_1 = 0x7f08000a;

  /**
   * Position 11 (0x0b). The trailing number in the name does not match the value: _10 is entry 11,
   * and none of the suffixes in this run maps to an entry by simple addition.
   */
  @android.support.annotation.IdRes() public static final int accessibility_custom_action_10 = 0x7f08000b;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_11 = 0x7f08000c;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_12 = 0x7f08000d;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_13 = 0x7f08000e;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_14 = 0x7f08000f;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_15 = 0x7f080010;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_16 = 0x7f080011;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_17 = 0x7f080012;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_18 = 0x7f080013;

  /**
   * Position 20 (0x14), the last of the "1x" group; every name whose number starts with '1' comes
   * before any that starts with '2'.
   */
  @android.support.annotation.IdRes() public static final int accessibility_custom_action_19 = 0x7f080014;

  /**
   * Position 21 (0x15). _2 comes after _19 because '2' (0x32) is greater than '1' (0x31) at the
   * first differing character. Code that computes an ID as action_0 plus a number would land on
   * the wrong field for any number above 1.
   */
  @android.support.annotation.IdRes() public static final int accessibility_custom_action_2 = 0x7f080015;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_20 = 0x7f080016;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_21 = 0x7f080017;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_22 = 0x7f080018;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_23 = 0x7f080019;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_24 = 0x7f08001a;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_25 = 0x7f08001b;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_26 = 0x7f08001c;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_27 = 0x7f08001d;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_28 = 0x7f08001e;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_29 = 0x7f08001f;

  /**
   * Position 32 (0x20). _3 follows _29 and precedes _30 for the same text-order reason, so the
   * values for _3, _30 and _31 are consecutive: 0x20, 0x21 and 0x22.
   */
  @android.support.annotation.IdRes() public static final int accessibility_custom_action_3 = 0x7f080020;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_30 = 0x7f080021;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_31 = 0x7f080022;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_4 = 0x7f080023;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_5 = 0x7f080024;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_6 = 0x7f080025;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_7 = 0x7f080026;

  @android.support.annotation.IdRes() public static final int accessibility_custom_action_8 = 0x7f080027;

  /**
   * Last of the 32-field run at position 40 (0x28). The count can be checked: (0x28 − 0x09) + 1 =
   * 32, which matches suffixes 0 to 31.
   */
  @android.support.annotation.IdRes() public static final int accessibility_custom_action_9 = 0x7f080028;

  /**
   * Position 41 (0x29). accountLo comes after the accessibility_ run because 'o' follows 'c' as
   * the fourth character when accessibility is compared with account.
   */
  @android.support.annotation.IdRes() public static final int accountLo = 0x7f080029;

  /**
   * Position 42 (0x2a). The digit '0' (0x30) is lower than any letter or the underscore, so
   * action0 comes before actionBtn and action_bar.
   */
  @android.support.annotation.IdRes() public static final int action0 = 0x7f08002a;

  /**
   * Position 43 (0x2b): 'B' (0x42) sorts after '0' but before '_', which places actionBtn between
   * action0 and action_bar.
   */
  @android.support.annotation.IdRes() public static final int actionBtn = 0x7f08002b;

  /**
   * Position 44 (0x2c), the first of a run of action_ names that ends with action_text at 0x3d. An
   * ID whose number looks like another field's is still a different view; actionBtn and action_bar
   * differ by one but are unrelated.
   */
  @android.support.annotation.IdRes() public static final int action_bar = 0x7f08002c;

  @android.support.annotation.IdRes() public static final int action_bar_activity_content = 0x7f08002d;

  @android.support.annotation.IdRes() public static final int action_bar_container = 0x7f08002e;

  @android.support.annotation.IdRes() public static final int action_bar_root = 0x7f08002f;

  @android.support.annotation.IdRes() public static final int action_bar_spinner = 0x7f080030;

  @android.support.annotation.IdRes() public static final int action_bar_subtitle = 0x7f080031;

  @android.support.annotation.IdRes() public static final int action_bar_title = 0x7f080032;

  @android.support.annotation.IdRes() public static final int action_button = 0x7f080033;

  @android.support.annotation.IdRes() public static final int action_container = 0x7f080034;

  @android.support.annotation.IdRes() public static final int action_context_bar = 0x7f080035;

  @android.support.annotation.IdRes() public static final int action_divider = 0x7f080036;

  @android.support.annotation.IdRes() public static final int action_image = 0x7f080037;

  @android.support.annotation.IdRes() public static final int action_menu_divider = 0x7f080038;

  @android.support.annotation.IdRes() public static final int action_menu_presenter = 0x7f080039;

  @android.support.annotation.IdRes() public static final int action_mode_bar = 0x7f08003a;

  @android.support.annotation.IdRes() public static final int action_mode_bar_stub = 0x7f08003b;

  @android.support.annotation.IdRes() public static final int action_mode_close_button = 0x7f08003c;

  @android.support.annotation.IdRes() public static final int action_text = 0x7f08003d;

  /**
   * Position 62 (0x3e). It comes after every action_ name because lowercase 'b' (0x62) sorts above
   * '_' (0x5F), even though its name is action_bar without the underscore.
   */
  @android.support.annotation.IdRes() public static final int actionbarGuideline = 0x7f08003e;

  /**
   * Position 63 (0x3f). actions comes after actionbarGuideline because 's' follows 'b' as the
   * seventh character.
   */
  @android.support.annotation.IdRes() public static final int actions = 0x7f08003f;

  /**
   * Position 64 (0x40), which is 2131230784 in decimal.
   */
  @android.support.annotation.IdRes() public static final int activity_chooser_view_content = 0x7f080040;

  @android.support.annotation.IdRes() public static final int add = 0x7f080041;

  @android.support.annotation.IdRes() public static final int addTxt = 0x7f080042;

  @android.support.annotation.IdRes() public static final int adjust_height = 0x7f080043;

  @android.support.annotation.IdRes() public static final int adjust_width = 0x7f080044;

  /**
   * Position 69 (0x45). passwordAgainEdt, at position 634 (0x27a), is a separate field with its
   * own value; two names using the same words in a different order get values that depend only on
   * their own spelling.
   */
  @android.support.annotation.IdRes() public static final int againPasswordEdt = 0x7f080045;

  @android.support.annotation.IdRes() public static final int agreeBtn = 0x7f080046;

  @android.support.annotation.IdRes() public static final int agreementCkbx = 0x7f080047;

  @android.support.annotation.IdRes() public static final int agreementTxt = 0x7f080048;

  @android.support.annotation.IdRes() public static final int alertTitle = 0x7f080049;

  @android.support.annotation.IdRes() public static final int alipayTiv = 0x7f08004a;

  /**
   * Position 75 (0x4b). all sorts before always because 'l' < 'w' at the third character. The name
   * holds a view ID, not a flag or a count.
   */
  @android.support.annotation.IdRes() public static final int all = 0x7f08004b;

  @android.support.annotation.IdRes() public static final int always = 0x7f08004c;

  @android.support.annotation.IdRes() public static final int apmPicker = 0x7f08004d;

  @android.support.annotation.IdRes() public static final int app_bar_layout = 0x7f08004e;

  @android.support.annotation.IdRes() public static final int applyBtn = 0x7f08004f;

  @android.support.annotation.IdRes() public static final int applyTxt = 0x7f080050;

  @android.support.annotation.IdRes() public static final int applyingIv = 0x7f080051;

  /**
   * Position 82 (0x52). Values carry no meaning beyond identity, so comparing two IDs with < or >
   * says only how their names sort.
   */
  @android.support.annotation.IdRes() public static final int asConfigured = 0x7f080052;

  @android.support.annotation.IdRes() public static final int async = 0x7f080053;

  @android.support.annotation.IdRes() public static final int attribute_input = 0x7f080054;

  @android.support.annotation.IdRes() public static final int attribute_name = 0x7f080055;

  @android.support.annotation.IdRes() public static final int attribute_submit = 0x7f080056;

  @android.support.annotation.IdRes() public static final int attribute_verified_tick = 0x7f080057;

  @android.support.annotation.IdRes() public static final int attribution = 0x7f080058;

  @android.support.annotation.IdRes() public static final int author = 0x7f080059;

  @android.support.annotation.IdRes() public static final int auto = 0x7f08005a;

  @android.support.annotation.IdRes() public static final int automatic = 0x7f08005b;

  /**
   * Position 92 (0x5c). It opens a run of five avatar fields where the character after "avatar"
   * decides the order: end of string, then 'L', then 'V', then '_'.
   */
  @android.support.annotation.IdRes() public static final int avatar = 0x7f08005c;

  @android.support.annotation.IdRes() public static final int avatarLo = 0x7f08005d;

  /**
   * Position 94 (0x5e). avatar_view at 0x60 is a separate field two entries later. Looking up a
   * view with one of them when the layout used the other returns a different view or none at all.
   */
  @android.support.annotation.IdRes() public static final int avatarView = 0x7f08005e;

  @android.support.annotation.IdRes() public static final int avatar_layout = 0x7f08005f;

  /**
   * Position 96 (0x60), the last of the avatar run, placed after avatar_layout because 'v' follows
   * 'l'.
   */
  @android.support.annotation.IdRes() public static final int avatar_view = 0x7f080060;

  @android.support.annotation.IdRes() public static final int backIb = 0x7f080061;

  @android.support.annotation.IdRes() public static final int background = 0x7f080062;

  @android.support.annotation.IdRes() public static final int backgroundLo = 0x7f080063;

  @android.support.annotation.IdRes() public static final int ballIv = 0x7f080064;

  @android.support.annotation.IdRes() public static final int barrier = 0x7f080065;

  @android.support.annotation.IdRes() public static final int baseline = 0x7f080066;

  @android.support.annotation.IdRes() public static final int beginning = 0x7f080067;

  @android.support.annotation.IdRes() public static final int behindAf = 0x7f080068;

  @android.support.annotation.IdRes() public static final int bgCircleIv = 0x7f080069;

  @android.support.annotation.IdRes() public static final int bgParallaxView = 0x7f08006a;

  @android.support.annotation.IdRes() public static final int blocking = 0x7f08006b;

  @android.support.annotation.IdRes() public static final int blurIv = 0x7f08006c;

  @android.support.annotation.IdRes() public static final int bodyAf = 0x7f08006d;

  /**
   * Position 109 (0x6d). The name bottom has no link to the Gravity.BOTTOM constant, and passing
   * this value where a gravity flag is expected would set unrelated bits.
   */
  @android.support.annotation.IdRes() public static final int bottom = 0x7f08006e;

  @android.support.annotation.IdRes() public static final int bottomNav = 0x7f08006f;

  @android.support.annotation.IdRes() public static final int bottom_padding = 0x7f080070;

  @android.support.annotation.IdRes() public static final int bounce = 0x7f080071;

  @android.support.annotation.IdRes() public static final int buttonPanel = 0x7f080072;

  /**
   * Position 115 (0x73) = 2131230835.
   */
  @android.support.annotation.IdRes() public static final int calendarView = 0x7f080073;

  @android.support.annotation.IdRes() public static final int cancelBtn = 0x7f080074;

  @android.support.annotation.IdRes() public static final int cancelTxt = 0x7f080075;

  @android.support.annotation.IdRes() public static final int cancel_action = 0x7f080076;

  @android.support.annotation.IdRes() public static final int cardItemRv = 0x7f080077;

  @android.support.annotation.IdRes() public static final int cardLo = 0x7f080078;

  @android.support.annotation.IdRes() public static final int cardView = 0x7f080079;

  @android.support.annotation.IdRes() public static final int card_links = 0x7f08007a;

  @android.support.annotation.IdRes() public static final int card_list = 0x7f08007b;

  @android.support.annotation.IdRes() public static final int cellLayout = 0x7f08007c;

  @android.support.annotation.IdRes() public static final int cell_content = 0x7f08007d;

  /**
   * Position 126 (0x7e). center, centerCrop, centerInside, center_crop, center_horizontal and
   * center_vertical run from 0x7e to 0x83, and centralGuideline follows at 0x84 because 'r' sorts
   * above '_'.
   */
  @android.support.annotation.IdRes() public static final int center = 0x7f08007e;

  @android.support.annotation.IdRes() public static final int centerCrop = 0x7f08007f;

  @android.support.annotation.IdRes() public static final int centerInside = 0x7f080080;

  /**
   * Position 129 (0x81). centerCrop (0x7f) and center_crop (0x81) are distinct IDs two apart, and
   * neither is a scale-type setting.
   */
  @android.support.annotation.IdRes() public static final int center_crop = 0x7f080081;

  @android.support.annotation.IdRes() public static final int center_horizontal = 0x7f080082;

  @android.support.annotation.IdRes() public static final int center_vertical = 0x7f080083;

  /**
   * Position 132 (0x84). This one sorts after the center_ names because the sixth character
   * compares 'r' (0x72) with '_' (0x5F).
   */
  @android.support.annotation.IdRes() public static final int centralGuideline = 0x7f080084;

  @android.support.annotation.IdRes() public static final int chains = 0x7f080085;

  @android.support.annotation.IdRes() public static final int changeBtn = 0x7f080086;

  @android.support.annotation.IdRes() public static final int characterRv = 0x7f080087;

  @android.support.annotation.IdRes() public static final int characterSectionTxt = 0x7f080088;

  @android.support.annotation.IdRes() public static final int chart = 0x7f080089;

  @android.support.annotation.IdRes() public static final int chartTitleTxt = 0x7f08008a;

  @android.support.annotation.IdRes() public static final int chat_avatar_container = 0x7f08008b;

  @android.support.annotation.IdRes() public static final int chat_full_body = 0x7f08008c;

  @android.support.annotation.IdRes() public static final int chat_overlay_overflow_fade = 0x7f08008d;

  @android.support.annotation.IdRes() public static final int chathead_avatar = 0x7f08008e;

  @android.support.annotation.IdRes() public static final int chathead_root = 0x7f08008f;

  @android.support.annotation.IdRes() public static final int chathead_text_body = 0x7f080090;

  @android.support.annotation.IdRes() public static final int chathead_text_container = 0x7f080091;

  @android.support.annotation.IdRes() public static final int chathead_text_header = 0x7f080092;

  /**
   * Position 147 (0x93). checkBtn, checkIv, checkbox and checked take 0x93 to 0x96 in that order,
   * since 'B' < 'I' < 'b' < 'e' after the shared "check".
   */
  @android.support.annotation.IdRes() public static final int checkBtn = 0x7f080093;

  @android.support.annotation.IdRes() public static final int checkIv = 0x7f080094;

  @android.support.annotation.IdRes() public static final int checkbox = 0x7f080095;

  /**
   * Position 150 (0x96). unchecked, at position 910 (0x38e), is unrelated, and checked holds no
   * boolean state.
   */
  @android.support.annotation.IdRes() public static final int checked = 0x7f080096;

  @android.support.annotation.IdRes() public static final int checklistRv = 0x7f080097;

  @android.support.annotation.IdRes() public static final int chip_group = 0x7f080098;

  @android.support.annotation.IdRes() public static final int chooseLo = 0x7f080099;

  @android.support.annotation.IdRes() public static final int chooseMeBtn = 0x7f08009a;

  @android.support.annotation.IdRes() public static final int chronometer = 0x7f08009b;

  /**
   * Position 156 (0x9c). ckbx1, ckbx2 and ckbx3 take 0x9c, 0x9d and 0x9e, so here the digit order
   * does match the value order; that holds only because each suffix is one digit.
   */
  @android.support.annotation.IdRes() public static final int ckbx1 = 0x7f08009c;

  @android.support.annotation.IdRes() public static final int ckbx2 = 0x7f08009d;

  @android.support.annotation.IdRes() public static final int ckbx3 = 0x7f08009e;

  @android.support.annotation.IdRes() public static final int clearLo = 0x7f08009f;

  @android.support.annotation.IdRes() public static final int clear_search = 0x7f0800a0;

  @android.support.annotation.IdRes() public static final int clickBoardView = 0x7f0800a1;

  @android.support.annotation.IdRes() public static final int clip_horizontal = 0x7f0800a2;

  @android.support.annotation.IdRes() public static final int clip_vertical = 0x7f0800a3;

  @android.support.annotation.IdRes() public static final int close_button = 0x7f0800a4;

  @android.support.annotation.IdRes() public static final int coinLo = 0x7f0800a5;

  @android.support.annotation.IdRes() public static final int coinTxt = 0x7f0800a6;

  @android.support.annotation.IdRes() public static final int collapseActionView = 0x7f0800a7;

  @android.support.annotation.IdRes() public static final int collectableAf = 0x7f0800a8;

  /**
   * Position 169 (0xa9), the first of thirteen collectableCard fields running up to 0xb5.
   * collectableRv follows them at 0xb6 because 'R' sorts after 'C'.
   */
  @android.support.annotation.IdRes() public static final int collectableCardBannerIv = 0x7f0800a9;

  @android.support.annotation.IdRes() public static final int collectableCardBannerMaskIv = 0x7f0800aa;

  @android.support.annotation.IdRes() public static final int collectableCardBg = 0x7f0800ab;

  @android.support.annotation.IdRes() public static final int collectableCardBgAf = 0x7f0800ac;

  @android.support.annotation.IdRes() public static final int collectableCardCharacterView = 0x7f0800ad;

  @android.support.annotation.IdRes() public static final int collectableCardCollectableAf = 0x7f0800ae;

  @android.support.annotation.IdRes() public static final int collectableCardDescriptionTxt = 0x7f0800af;

  @android.support.annotation.IdRes() public static final int collectableCardFireworkLottie = 0x7f0800b0;

  @android.support.annotation.IdRes() public static final int collectableCardHighlightTxt = 0x7f0800b1;

  @android.support.annotation.IdRes() public static final int collectableCardNameTxt = 0x7f0800b2;

  @android.support.annotation.IdRes() public static final int collectableCardPurchaseBtn = 0x7f0800b3;

  @android.support.annotation.IdRes() public static final int collectableCardRootLo = 0x7f0800b4;

  /**
   * Position 181 (0xb5), the last collectableCard field; ShineLottie comes after RootLo because
   * 'S' follows 'R'.
   */
  @android.support.annotation.IdRes() public static final int collectableCardShineLottie = 0x7f0800b5;

  @android.support.annotation.IdRes() public static final int collectableRv = 0x7f0800b6;

  @android.support.annotation.IdRes() public static final int collectableSectionTxt = 0x7f0800b7;

  @android.support.annotation.IdRes() public static final int color = 0x7f0800b8;

  @android.support.annotation.IdRes() public static final int colorRv = 0x7f0800b9;

  /**
   * Position 186 (0xba). column_reverse follows at 0xbb because the longer name, with an extra
   * '_', sorts after its own prefix.
   */
  @android.support.annotation.IdRes() public static final int column = 0x7f0800ba;

  @android.support.annotation.IdRes() public static final int column_reverse = 0x7f0800bb;

  @android.support.annotation.IdRes() public static final int completeNumTxt = 0x7f0800bc;

  @android.support.annotation.IdRes() public static final int compose_action_button = 0x7f0800bd;

  @android.support.annotation.IdRes() public static final int composer_container = 0x7f0800be;

  @android.support.annotation.IdRes() public static final int composer_edit_text_layout = 0x7f0800bf;

  @android.support.annotation.IdRes() public static final int composer_holder = 0x7f0800c0;

  @android.support.annotation.IdRes() public static final int composer_holder_divider = 0x7f0800c1;

  @android.support.annotation.IdRes() public static final int composer_input_icons_recycler_view = 0x7f0800c2;

  @android.support.annotation.IdRes() public static final int composer_input_view = 0x7f0800c3;

  @android.support.annotation.IdRes() public static final int composer_lower_border = 0x7f0800c4;

  @android.support.annotation.IdRes() public static final int composer_upper_border = 0x7f0800c5;

  @android.support.annotation.IdRes() public static final int composer_view_pager = 0x7f0800c6;

  @android.support.annotation.IdRes() public static final int conceptLo = 0x7f0800c7;

  @android.support.annotation.IdRes() public static final int constraint_layout = 0x7f0800c8;

  @android.support.annotation.IdRes() public static final int contactUsLo = 0x7f0800c9;

  @android.support.annotation.IdRes() public static final int container = 0x7f0800ca;

  /**
   * Position 197 (0xcb). The platform has its own content ID in package 0x01, so its value never
   * equals this 0x7f value, and a view found under one of them will not be found under the other.
   */
  @android.support.annotation.IdRes() public static final int content = 0x7f0800cb;

  @android.support.annotation.IdRes() public static final int contentLo = 0x7f0800cc;

  @android.support.annotation.IdRes() public static final int contentPanel = 0x7f0800cd;

  @android.support.annotation.IdRes() public static final int conversation_coordinator = 0x7f0800ce;

  @android.support.annotation.IdRes() public static final int conversation_coordinator_layout = 0x7f0800cf;

  @android.support.annotation.IdRes() public static final int conversation_fragment = 0x7f0800d0;

  @android.support.annotation.IdRes() public static final int conversation_fragment_root = 0x7f0800d1;

  @android.support.annotation.IdRes() public static final int conversation_list = 0x7f0800d2;

  @android.support.annotation.IdRes() public static final int conversations_list_root = 0x7f0800d3;

  @android.support.annotation.IdRes() public static final int coordinator = 0x7f0800d4;

  /**
   * Position 213 (0xd5). The int 2131230933 is only an ID and has nothing to do with a cosine.
   */
  @android.support.annotation.IdRes() public static final int cos = 0x7f0800d5;

  @android.support.annotation.IdRes() public static final int createBtnLo = 0x7f0800d6;

  @android.support.annotation.IdRes() public static final int createGuideline = 0x7f0800d7;

  @android.support.annotation.IdRes() public static final int createLo = 0x7f0800d8;

  @android.support.annotation.IdRes() public static final int createLottie = 0x7f0800d9;

  @android.support.annotation.IdRes() public static final int createTagIb = 0x7f0800da;

  @android.support.annotation.IdRes() public static final int crownIv = 0x7f0800db;

  @android.support.annotation.IdRes() public static final int ctaBtn = 0x7f0800dc;

  @android.support.annotation.IdRes() public static final int ctaLo = 0x7f0800dd;

  @android.support.annotation.IdRes() public static final int ctaMoreTxt = 0x7f0800de;

  @android.support.annotation.IdRes() public static final int ctaTitleTiv = 0x7f0800df;

  @android.support.annotation.IdRes() public static final int current_scene = 0x7f0800e0;

  @android.support.annotation.IdRes() public static final int custom = 0x7f0800e1;

  @android.support.annotation.IdRes() public static final int customPanel = 0x7f0800e2;

  @android.support.annotation.IdRes() public static final int cut = 0x7f0800e3;

  /**
   * Position 228 (0xe4). dark and light, at position 519 (0x207), are separate IDs; neither is a
   * theme value.
   */
  @android.support.annotation.IdRes() public static final int dark = 0x7f0800e4;

  @android.support.annotation.IdRes() public static final int dateLo = 0x7f0800e5;

  @android.support.annotation.IdRes() public static final int dateTiv = 0x7f0800e6;

  @android.support.annotation.IdRes() public static final int dateVisibilityIv = 0x7f0800e7;

  @android.support.annotation.IdRes() public static final int dateVisibilitySw = 0x7f0800e8;

  @android.support.annotation.IdRes() public static final int dayPicker = 0x7f0800e9;

  @android.support.annotation.IdRes() public static final int dayRv = 0x7f0800ea;

  @android.support.annotation.IdRes() public static final int dayTxt = 0x7f0800eb;

  @android.support.annotation.IdRes() public static final int decelerate = 0x7f0800ec;

  @android.support.annotation.IdRes() public static final int decor_content_parent = 0x7f0800ed;

  @android.support.annotation.IdRes() public static final int default_activity_button = 0x7f0800ee;

  @android.support.annotation.IdRes() public static final int deleteIb = 0x7f0800ef;

  @android.support.annotation.IdRes() public static final int deltaRelative = 0x7f0800f0;

  @android.support.annotation.IdRes() public static final int description = 0x7f0800f1;

  @android.support.annotation.IdRes() public static final int descriptionTxt = 0x7f0800f2;

  @android.support.annotation.IdRes() public static final int design_bottom_sheet = 0x7f0800f3;

  @android.support.annotation.IdRes() public static final int design_menu_item_action_area = 0x7f0800f4;

  @android.support.annotation.IdRes() public static final int design_menu_item_action_area_stub = 0x7f0800f5;

  @android.support.annotation.IdRes() public static final int design_menu_item_text = 0x7f0800f6;

  @android.support.annotation.IdRes() public static final int design_navigation_view = 0x7f0800f7;

  @android.support.annotation.IdRes() public static final int dialogContainerLo = 0x7f0800f8;

  @android.support.annotation.IdRes() public static final int dialogLo = 0x7f0800f9;

  @android.support.annotation.IdRes() public static final int dialog_button = 0x7f0800fa;

  @android.support.annotation.IdRes() public static final int dimLo = 0x7f0800fb;

  @android.support.annotation.IdRes() public static final int dimView = 0x7f0800fc;

  @android.support.annotation.IdRes() public static final int dimensions = 0x7f0800fd;

  @android.support.annotation.IdRes() public static final int direct = 0x7f0800fe;

  @android.support.annotation.IdRes() public static final int disableHome = 0x7f0800ff;

  @android.support.annotation.IdRes() public static final int disabled_view = 0x7f080100;

  @android.support.annotation.IdRes() public static final int dismiss = 0x7f080101;

  @android.support.annotation.IdRes() public static final int dismissIb = 0x7f080102;

  @android.support.annotation.IdRes() public static final int doneTiv = 0x7f080103;

  /**
   * Position 260 (0x104). dot1, dot2 and dot3 take 0x104 to 0x106, each one entry apart.
   */
  @android.support.annotation.IdRes() public static final int dot1 = 0x7f080104;

  @android.support.annotation.IdRes() public static final int dot2 = 0x7f080105;

  @android.support.annotation.IdRes() public static final int dot3 = 0x7f080106;

  @android.support.annotation.IdRes() public static final int dragDown = 0x7f080107;

  @android.support.annotation.IdRes() public static final int dragIv = 0x7f080108;

  @android.support.annotation.IdRes() public static final int dragLeft = 0x7f080109;

  @android.support.annotation.IdRes() public static final int dragRight = 0x7f08010a;

  @android.support.annotation.IdRes() public static final int dragUp = 0x7f08010b;

  @android.support.annotation.IdRes() public static final int drawerLo = 0x7f08010c;

  @android.support.annotation.IdRes() public static final int drop = 0x7f08010d;

  @android.support.annotation.IdRes() public static final int dueDateDeleteBtn = 0x7f08010e;

  @android.support.annotation.IdRes() public static final int dueTodayIv = 0x7f08010f;

  @android.support.annotation.IdRes() public static final int dueTodaySw = 0x7f080110;

  @android.support.annotation.IdRes() public static final int editDateIb = 0x7f080111;

  @android.support.annotation.IdRes() public static final int editDeleteIb = 0x7f080112;

  @android.support.annotation.IdRes() public static final int editDoneIb = 0x7f080113;

  @android.support.annotation.IdRes() public static final int editEndIb = 0x7f080114;

  @android.support.annotation.IdRes() public static final int editLo = 0x7f080115;

  @android.support.annotation.IdRes() public static final int editTagIb = 0x7f080116;

  @android.support.annotation.IdRes() public static final int editTiv = 0x7f080117;

  @android.support.annotation.IdRes() public static final int editUndoIb = 0x7f080118;

  @android.support.annotation.IdRes() public static final int edit_query = 0x7f080119;

  @android.support.annotation.IdRes() public static final int emailEdt = 0x7f08011a;

  @android.support.annotation.IdRes() public static final int emailLo = 0x7f08011b;

  @android.support.annotation.IdRes() public static final int emptyIv = 0x7f08011c;

  @android.support.annotation.IdRes() public static final int emptyTxt = 0x7f08011d;

  @android.support.annotation.IdRes() public static final int empty_action_button = 0x7f08011e;

  @android.support.annotation.IdRes() public static final int empty_text_subtitle = 0x7f08011f;

  @android.support.annotation.IdRes() public static final int empty_text_title = 0x7f080120;

  @android.support.annotation.IdRes() public static final int empty_view_layout = 0x7f080121;

  /**
   * Position 290 (0x122). end_padder follows at 0x123 and enterAlways at 0x124: '_' sorts before
   * 'e' in the fourth place, and "end" is a prefix of "end_padder".
   */
  @android.support.annotation.IdRes() public static final int end = 0x7f080122;

  @android.support.annotation.IdRes() public static final int end_padder = 0x7f080123;

  @android.support.annotation.IdRes() public static final int enterAlways = 0x7f080124;

  @android.support.annotation.IdRes() public static final int enterAlwaysCollapsed = 0x7f080125;

  @android.support.annotation.IdRes() public static final int error_card_layout = 0x7f080126;

  @android.support.annotation.IdRes() public static final int error_layout_article = 0x7f080127;

  @android.support.annotation.IdRes() public static final int error_layout_conversation = 0x7f080128;

  @android.support.annotation.IdRes() public static final int error_layout_empty_screen = 0x7f080129;

  /**
   * Position 298 (0x12a). To match a decimal ID such as 2131231018 to a field, subtract the base
   * 2131230720: 298 = 0x12a gives this entry.
   */
  @android.support.annotation.IdRes() public static final int error_layout_home_screen = 0x7f08012a;

  @android.support.annotation.IdRes() public static final int error_layout_inbox = 0x7f08012b;

  @android.support.annotation.IdRes() public static final int error_layout_sheet = 0x7f08012c;

  @android.support.annotation.IdRes() public static final int error_text = 0x7f08012d;

  @android.support.annotation.IdRes() public static final int event_name = 0x7f08012e;

  @android.support.annotation.IdRes() public static final int exitUntilCollapsed = 0x7f08012f;

  /**
   * Position 304 (0x130), the first of 23 exo_ fields running up to exo_vr at 0x146 (326). Within
   * this block, order depends only on the text after the shared prefix.
   */
  @android.support.annotation.IdRes() public static final int exo_ad_overlay = 0x7f080130;

  @android.support.annotation.IdRes() public static final int exo_artwork = 0x7f080131;

  @android.support.annotation.IdRes() public static final int exo_buffering = 0x7f080132;

  @android.support.annotation.IdRes() public static final int exo_content_frame = 0x7f080133;

  @android.support.annotation.IdRes() public static final int exo_controller = 0x7f080134;

  @android.support.annotation.IdRes() public static final int exo_controller_placeholder = 0x7f080135;

  @android.support.annotation.IdRes() public static final int exo_duration = 0x7f080136;

  @android.support.annotation.IdRes() public static final int exo_error_message = 0x7f080137;

  @android.support.annotation.IdRes() public static final int exo_ffwd = 0x7f080138;

  @android.support.annotation.IdRes() public static final int exo_next = 0x7f080139;

  @android.support.annotation.IdRes() public static final int exo_overlay = 0x7f08013a;

  @android.support.annotation.IdRes() public static final int exo_pause = 0x7f08013b;

  /**
   * Position 316 (0x13c), value 2131231036. exo_pause sits one entry before it and exo_position
   * one after, so an off-by-one here would land on a related-looking but different view.
   */
  @android.support.annotation.IdRes() public static final int exo_play = 0x7f08013c;

  @android.support.annotation.IdRes() public static final int exo_position = 0x7f08013d;

  @android.support.annotation.IdRes() public static final int exo_prev = 0x7f08013e;

  @android.support.annotation.IdRes() public static final int exo_progress = 0x7f08013f;

  @android.support.annotation.IdRes() public static final int exo_repeat_toggle = 0x7f080140;

  @android.support.annotation.IdRes() public static final int exo_rew = 0x7f080141;

  @android.support.annotation.IdRes() public static final int exo_shuffle = 0x7f080142;

  @android.support.annotation.IdRes() public static final int exo_shutter = 0x7f080143;

  @android.support.annotation.IdRes() public static final int exo_subtitles = 0x7f080144;

  @android.support.annotation.IdRes() public static final int exo_track_selection_view = 0x7f080145;

  @android.support.annotation.IdRes() public static final int exo_vr = 0x7f080146;

  @android.support.annotation.IdRes() public static final int expand_activities_button = 0x7f080147;

  @android.support.annotation.IdRes() public static final int expand_arrow = 0x7f080148;

  @android.support.annotation.IdRes() public static final int expanded_fragment = 0x7f080149;

  @android.support.annotation.IdRes() public static final int expanded_menu = 0x7f08014a;

  @android.support.annotation.IdRes() public static final int exportLo = 0x7f08014b;

  @android.support.annotation.IdRes() public static final int fade = 0x7f08014c;

  @android.support.annotation.IdRes() public static final int fade_in = 0x7f08014d;

  @android.support.annotation.IdRes() public static final int fade_in_out = 0x7f08014e;

  @android.support.annotation.IdRes() public static final int fade_out = 0x7f08014f;

  @android.support.annotation.IdRes() public static final int featureDescriptionTxt = 0x7f080150;

  @android.support.annotation.IdRes() public static final int featureTitleTxt = 0x7f080151;

  @android.support.annotation.IdRes() public static final int fgParallaxView = 0x7f080152;

  @android.support.annotation.IdRes() public static final int fill = 0x7f080153;

  @android.support.annotation.IdRes() public static final int fill_horizontal = 0x7f080154;

  @android.support.annotation.IdRes() public static final int fill_vertical = 0x7f080155;

  @android.support.annotation.IdRes() public static final int filled = 0x7f080156;

  @android.support.annotation.IdRes() public static final int filterAllCkbx = 0x7f080157;

  @android.support.annotation.IdRes() public static final int filterAllTiv = 0x7f080158;

  @android.support.annotation.IdRes() public static final int filterCardOutsideLo = 0x7f080159;

  @android.support.annotation.IdRes() public static final int filterDateCard = 0x7f08015a;

  @android.support.annotation.IdRes() public static final int filterImportanceCard = 0x7f08015b;

  @android.support.annotation.IdRes() public static final int filterImportanceSelectAllTxt = 0x7f08015c;

  @android.support.annotation.IdRes() public static final int filterImportanceView = 0x7f08015d;

  @android.support.annotation.IdRes() public static final int filterLo = 0x7f08015e;

  @android.support.annotation.IdRes() public static final int filterTagCard = 0x7f08015f;

  @android.support.annotation.IdRes() public static final int filterTagPager = 0x7f080160;

  @android.support.annotation.IdRes() public static final int filterTagSelectAllTxt = 0x7f080161;

  @android.support.annotation.IdRes() public static final int filterTiv = 0x7f080162;

  @android.support.annotation.IdRes() public static final int filterTodayCkbx = 0x7f080163;

  @android.support.annotation.IdRes() public static final int filterTodayTiv = 0x7f080164;

  @android.support.annotation.IdRes() public static final int filterUnscheduledCkbx = 0x7f080165;

  @android.support.annotation.IdRes() public static final int filterUnscheduledTiv = 0x7f080166;

  @android.support.annotation.IdRes() public static final int filterUpcomingCkbx = 0x7f080167;

  @android.support.annotation.IdRes() public static final int filterUpcomingTiv = 0x7f080168;

  @android.support.annotation.IdRes() public static final int filter_chip = 0x7f080169;

  @android.support.annotation.IdRes() public static final int firstDayOfWeekIv = 0x7f08016a;

  @android.support.annotation.IdRes() public static final int firstDayOfWeekLo = 0x7f08016b;

  @android.support.annotation.IdRes() public static final int firstDayOfWeekTxt = 0x7f08016c;

  /**
   * Position 365 (0x16d). fit, fitBottomStart, fitCenter, fitEnd, fitStart and fitXY take 0x16d to
   * 0x172 in that order, and fixed at 0x173 comes after them because 'x' sorts above 't'.
   */
  @android.support.annotation.IdRes() public static final int fit = 0x7f08016d;

  @android.support.annotation.IdRes() public static final int fitBottomStart = 0x7f08016e;

  @android.support.annotation.IdRes() public static final int fitCenter = 0x7f08016f;

  @android.support.annotation.IdRes() public static final int fitEnd = 0x7f080170;

  @android.support.annotation.IdRes() public static final int fitStart = 0x7f080171;

  @android.support.annotation.IdRes() public static final int fitXY = 0x7f080172;

  @android.support.annotation.IdRes() public static final int fixed = 0x7f080173;

  @android.support.annotation.IdRes() public static final int fixed_height = 0x7f080174;

  @android.support.annotation.IdRes() public static final int fixed_width = 0x7f080175;

  @android.support.annotation.IdRes() public static final int flag_view = 0x7f080176;

  @android.support.annotation.IdRes() public static final int flex_end = 0x7f080177;

  @android.support.annotation.IdRes() public static final int flex_start = 0x7f080178;

  @android.support.annotation.IdRes() public static final int flip = 0x7f080179;

  @android.support.annotation.IdRes() public static final int focusCrop = 0x7f08017a;

  @android.support.annotation.IdRes() public static final int forever = 0x7f08017b;

  @android.support.annotation.IdRes() public static final int forgetTxt = 0x7f08017c;

  @android.support.annotation.IdRes() public static final int fragment_container = 0x7f08017d;

  /**
   * Position 382 (0x17e). full_image (0x17f) comes before fullscreen_video_layout (0x180) because
   * '_' is below 's'.
   */
  @android.support.annotation.IdRes() public static final int full = 0x7f08017e;

  @android.support.annotation.IdRes() public static final int full_image = 0x7f08017f;

  @android.support.annotation.IdRes() public static final int fullscreen_video_layout = 0x7f080180;

  @android.support.annotation.IdRes() public static final int gallery_content_layout = 0x7f080181;

  @android.support.annotation.IdRes() public static final int gallery_empty_view = 0x7f080182;

  @android.support.annotation.IdRes() public static final int gallery_expand_button = 0x7f080183;

  @android.support.annotation.IdRes() public static final int gallery_recycler_view = 0x7f080184;

  @android.support.annotation.IdRes() public static final int gallery_root_view = 0x7f080185;

  @android.support.annotation.IdRes() public static final int gameLo = 0x7f080186;

  @android.support.annotation.IdRes() public static final int ghost_view = 0x7f080187;

  /**
   * Position 392 (0x188). Its value is not View.GONE (8), so passing it to setVisibility would not
   * hide a view. The same applies to visible and invisible, which are unrelated to 0 and 4.
   */
  @android.support.annotation.IdRes() public static final int gone = 0x7f080188;

  @android.support.annotation.IdRes() public static final int groupByDateTiv = 0x7f080189;

  @android.support.annotation.IdRes() public static final int groupByImportanceTiv = 0x7f08018a;

  @android.support.annotation.IdRes() public static final int groupByLo = 0x7f08018b;

  @android.support.annotation.IdRes() public static final int groupByTagTiv = 0x7f08018c;

  @android.support.annotation.IdRes() public static final int groupTitleTiv = 0x7f08018d;

  @android.support.annotation.IdRes() public static final int group_divider = 0x7f08018e;

  @android.support.annotation.IdRes() public static final int group_layouttransition_backup = 0x7f08018f;

  @android.support.annotation.IdRes() public static final int groups = 0x7f080190;

  @android.support.annotation.IdRes() public static final int guideLo = 0x7f080191;

  @android.support.annotation.IdRes() public static final int guideline = 0x7f080192;

  @android.support.annotation.IdRes() public static final int hardware = 0x7f080193;

  /**
   * Position 404 (0x194). height and width, at position 931 (0x3a3), are IDs, not sizes, and carry
   * no pixel or dp amount.
   */
  @android.support.annotation.IdRes() public static final int height = 0x7f080194;

  @android.support.annotation.IdRes() public static final int hintTxt = 0x7f080195;

  /**
   * Position 406 (0x196). The platform's home ID lives in package 0x01, so comparing an item ID
   * from the platform with this 0x7f value never matches.
   */
  @android.support.annotation.IdRes() public static final int home = 0x7f080196;

  @android.support.annotation.IdRes() public static final int homeAsUp = 0x7f080197;

  @android.support.annotation.IdRes() public static final int home_coordinator_layout = 0x7f080198;

  /**
   * Position 407 (0x197). The name does not make it equal to LinearLayout.HORIZONTAL (0); the same
   * goes for vertical and LinearLayout.VERTICAL.
   */
  @android.support.annotation.IdRes() public static final int horizontal = 0x7f080199;

  @android.support.annotation.IdRes() public static final int hourPicker = 0x7f08019a;

  @android.support.annotation.IdRes() public static final int icon = 0x7f08019b;

  @android.support.annotation.IdRes() public static final int iconIv = 0x7f08019c;

  @android.support.annotation.IdRes() public static final int icon_group = 0x7f08019d;

  @android.support.annotation.IdRes() public static final int icon_only = 0x7f08019e;

  @android.support.annotation.IdRes() public static final int ifRoom = 0x7f08019f;

  @android.support.annotation.IdRes() public static final int image = 0x7f0801a0;

  @android.support.annotation.IdRes() public static final int importanceView = 0x7f0801a1;

  @android.support.annotation.IdRes() public static final int inbox_fragment = 0x7f0801a2;

  @android.support.annotation.IdRes() public static final int inbox_layout = 0x7f0801a3;

  @android.support.annotation.IdRes() public static final int inbox_recycler_view = 0x7f0801a4;

  @android.support.annotation.IdRes() public static final int info = 0x7f0801a5;

  @android.support.annotation.IdRes() public static final int input = 0x7f0801a6;

  @android.support.annotation.IdRes() public static final int input_icon_image_view = 0x7f0801a7;

  @android.support.annotation.IdRes() public static final int input_text = 0x7f0801a8;

  @android.support.annotation.IdRes() public static final int instructionTxt = 0x7f0801a9;

  /**
   * Position 426 (0x1aa), the first of 72 intercom_ fields, which run without a gap up to
   * intercom_you_rated_layout at 0x1f1 (497).
   */
  @android.support.annotation.IdRes() public static final int intercom_author_avatar = 0x7f0801aa;

  @android.support.annotation.IdRes() public static final int intercom_avatar_spacer = 0x7f0801ab;

  @android.support.annotation.IdRes() public static final int intercom_bio_icon = 0x7f0801ac;

  @android.support.annotation.IdRes() public static final int intercom_bottom_spacer = 0x7f0801ad;

  @android.support.annotation.IdRes() public static final int intercom_bubble = 0x7f0801ae;

  @android.support.annotation.IdRes() public static final int intercom_close_background = 0x7f0801af;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_bio = 0x7f0801b0;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_bio_layout = 0x7f0801b1;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_location = 0x7f0801b2;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_location_layout = 0x7f0801b3;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_office_hours = 0x7f0801b4;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_role = 0x7f0801b5;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_role_layout = 0x7f0801b6;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_subtitle = 0x7f0801b7;

  /**
   * Position 440 (0x1b8). team_avatar1 through team_name_3 take 0x1b8 to 0x1be, and
   * teammate_active_state follows at 0x1bf because 'm' sorts above '_' after "team".
   */
  @android.support.annotation.IdRes() public static final int intercom_collapsing_team_avatar1 = 0x7f0801b8;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_team_avatar2 = 0x7f0801b9;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_team_avatar3 = 0x7f0801ba;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_team_bio = 0x7f0801bb;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_team_name_1 = 0x7f0801bc;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_team_name_2 = 0x7f0801bd;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_team_name_3 = 0x7f0801be;

  /**
   * Position 447 (0x1bf). Although it shares the letters "team", it comes after every
   * intercom_collapsing_team_ name because the underscore sorts lower than 'm'.
   */
  @android.support.annotation.IdRes() public static final int intercom_collapsing_teammate_active_state = 0x7f0801bf;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_teammate_avatar1 = 0x7f0801c0;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_teammate_avatar2 = 0x7f0801c1;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_teammate_avatar3 = 0x7f0801c2;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_title = 0x7f0801c3;

  @android.support.annotation.IdRes() public static final int intercom_collapsing_title_name_only = 0x7f0801c4;

  @android.support.annotation.IdRes() public static final int intercom_container_card_title = 0x7f0801c5;

  @android.support.annotation.IdRes() public static final int intercom_container_fade_view = 0x7f0801c6;

  @android.support.annotation.IdRes() public static final int intercom_group_avatar_holder = 0x7f0801c7;

  @android.support.annotation.IdRes() public static final int intercom_group_conversations_banner = 0x7f0801c8;

  @android.support.annotation.IdRes() public static final int intercom_group_conversations_banner_title = 0x7f0801c9;

  @android.support.annotation.IdRes() public static final int intercom_help_center_webview = 0x7f0801ca;

  @android.support.annotation.IdRes() public static final int intercom_home_close_container = 0x7f0801cb;

  @android.support.annotation.IdRes() public static final int intercom_home_link_container = 0x7f0801cc;

  @android.support.annotation.IdRes() public static final int intercom_home_link_shadow = 0x7f0801cd;

  @android.support.annotation.IdRes() public static final int intercom_inbox_content = 0x7f0801ce;

  @android.support.annotation.IdRes() public static final int intercom_inbox_row_layout = 0x7f0801cf;

  @android.support.annotation.IdRes() public static final int intercom_left_item_layout = 0x7f0801d0;

  @android.support.annotation.IdRes() public static final int intercom_link = 0x7f0801d1;

  @android.support.annotation.IdRes() public static final int intercom_location_icon = 0x7f0801d2;

  @android.support.annotation.IdRes() public static final int intercom_message_summary = 0x7f0801d3;

  @android.support.annotation.IdRes() public static final int intercom_messenger_card_webview = 0x7f0801d4;

  @android.support.annotation.IdRes() public static final int intercom_overlay_root = 0x7f0801d5;

  @android.support.annotation.IdRes() public static final int intercom_rating_options_layout = 0x7f0801d6;

  @android.support.annotation.IdRes() public static final int intercom_rating_tell_us_more_button = 0x7f0801d7;

  @android.support.annotation.IdRes() public static final int intercom_reply_options = 0x7f0801d8;

  @android.support.annotation.IdRes() public static final int intercom_role_icon = 0x7f0801d9;

  @android.support.annotation.IdRes() public static final int intercom_sheet_webview = 0x7f0801da;

  @android.support.annotation.IdRes() public static final int intercom_team_profile = 0x7f0801db;

  @android.support.annotation.IdRes() public static final int intercom_team_profiles_layout = 0x7f0801dc;

  @android.support.annotation.IdRes() public static final int intercom_teammate_group_separator = 0x7f0801dd;

  @android.support.annotation.IdRes() public static final int intercom_teammate_profile_container_view = 0x7f0801de;

  @android.support.annotation.IdRes() public static final int intercom_time_stamp = 0x7f0801df;

  @android.support.annotation.IdRes() public static final int intercom_toolbar = 0x7f0801e0;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_avatar = 0x7f0801e1;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_avatar_active_state = 0x7f0801e2;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_close = 0x7f0801e3;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_divider = 0x7f0801e4;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_greeting = 0x7f0801e5;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_inbox = 0x7f0801e6;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_intro = 0x7f0801e7;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_logo = 0x7f0801e8;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_subtitle = 0x7f0801e9;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_title = 0x7f0801ea;

  @android.support.annotation.IdRes() public static final int intercom_toolbar_title_container = 0x7f0801eb;

  @android.support.annotation.IdRes() public static final int intercom_unread_dot = 0x7f0801ec;

  @android.support.annotation.IdRes() public static final int intercom_user_name = 0x7f0801ed;

  @android.support.annotation.IdRes() public static final int intercom_video_thumbnail = 0x7f0801ee;

  @android.support.annotation.IdRes() public static final int intercom_video_thumbnail_play_button = 0x7f0801ef;

  @android.support.annotation.IdRes() public static final int intercom_you_rated_image_view = 0x7f0801f0;

  /**
   * Position 497 (0x1f1), the last intercom_ field. invisible follows at 0x1f2 because "inv" sorts
   * after "int".
   */
  @android.support.annotation.IdRes() public static final int intercom_you_rated_layout = 0x7f0801f1;

  @android.support.annotation.IdRes() public static final int invisible = 0x7f0801f2;

  @android.support.annotation.IdRes() public static final int isNewTxt = 0x7f0801f3;

  @android.support.annotation.IdRes() public static final int italic = 0x7f0801f4;

  @android.support.annotation.IdRes() public static final int itemCardRv = 0x7f0801f5;

  @android.support.annotation.IdRes() public static final int itemEdt = 0x7f0801f6;

  @android.support.annotation.IdRes() public static final int item_touch_helper_previous_elevation = 0x7f0801f7;

  @android.support.annotation.IdRes() public static final int jumpToEnd = 0x7f0801f8;

  @android.support.annotation.IdRes() public static final int jumpToStart = 0x7f0801f9;

  /**
   * Position 506 (0x1fa). unlabeled, at position 913 (0x391), is a separate value; neither one is
   * a flag.
   */
  @android.support.annotation.IdRes() public static final int labeled = 0x7f0801fa;

  @android.support.annotation.IdRes() public static final int langIv = 0x7f0801fb;

  @android.support.annotation.IdRes() public static final int langLo = 0x7f0801fc;

  @android.support.annotation.IdRes() public static final int langRv = 0x7f0801fd;

  @android.support.annotation.IdRes() public static final int langTxt = 0x7f0801fe;

  /**
   * Position 511 (0x1ff). largeLabel and smallLabel, at position 776 (0x308), are unrelated IDs
   * despite the parallel names.
   */
  @android.support.annotation.IdRes() public static final int largeLabel = 0x7f0801ff;

  @android.support.annotation.IdRes() public static final int lastSyncTimeTxt = 0x7f080200;

  @android.support.annotation.IdRes() public static final int launcher_badge_count = 0x7f080201;

  @android.support.annotation.IdRes() public static final int launcher_icon = 0x7f080202;

  @android.support.annotation.IdRes() public static final int launcher_root = 0x7f080203;

  @android.support.annotation.IdRes() public static final int left = 0x7f080204;

  @android.support.annotation.IdRes() public static final int leftArmAf = 0x7f080205;

  @android.support.annotation.IdRes() public static final int leftLegAf = 0x7f080206;

  @android.support.annotation.IdRes() public static final int light = 0x7f080207;

  @android.support.annotation.IdRes() public static final int lightbox_button_layout = 0x7f080208;

  @android.support.annotation.IdRes() public static final int lightbox_close_button = 0x7f080209;

  @android.support.annotation.IdRes() public static final int lightbox_image = 0x7f08020a;

  @android.support.annotation.IdRes() public static final int lightbox_send_button = 0x7f08020b;

  @android.support.annotation.IdRes() public static final int line1 = 0x7f08020c;

  @android.support.annotation.IdRes() public static final int line3 = 0x7f08020d;

  @android.support.annotation.IdRes() public static final int linear = 0x7f08020e;

  @android.support.annotation.IdRes() public static final int link_composer_container = 0x7f08020f;

  @android.support.annotation.IdRes() public static final int link_container = 0x7f080210;

  @android.support.annotation.IdRes() public static final int link_root = 0x7f080211;

  @android.support.annotation.IdRes() public static final int link_title_bar = 0x7f080212;

  @android.support.annotation.IdRes() public static final int link_view = 0x7f080213;

  @android.support.annotation.IdRes() public static final int linkedin_button = 0x7f080214;

  @android.support.annotation.IdRes() public static final int listLo = 0x7f080215;

  @android.support.annotation.IdRes() public static final int listMode = 0x7f080216;

  @android.support.annotation.IdRes() public static final int list_item = 0x7f080217;

  @android.support.annotation.IdRes() public static final int loading_layout = 0x7f080218;

  @android.support.annotation.IdRes() public static final int loading_view = 0x7f080219;

  @android.support.annotation.IdRes() public static final int locationAf = 0x7f08021a;

  @android.support.annotation.IdRes() public static final int locationBannerIv = 0x7f08021b;

  @android.support.annotation.IdRes() public static final int locationBannerMaskIv = 0x7f08021c;

  @android.support.annotation.IdRes() public static final int locationDescriptionTxt = 0x7f08021d;

  @android.support.annotation.IdRes() public static final int locationLo = 0x7f08021e;

  @android.support.annotation.IdRes() public static final int locationNameTxt = 0x7f08021f;

  @android.support.annotation.IdRes() public static final int locationRootLo = 0x7f080220;

  @android.support.annotation.IdRes() public static final int locationRv = 0x7f080221;

  @android.support.annotation.IdRes() public static final int lockedTxt = 0x7f080222;

  @android.support.annotation.IdRes() public static final int loginBtn = 0x7f080223;

  @android.support.annotation.IdRes() public static final int logoIv = 0x7f080224;

  @android.support.annotation.IdRes() public static final int logoutLo = 0x7f080225;

  /**
   * Position 545 (0x226). lottie, lottie1, lottie2, lottie3 and lottie_layer_name take 0x226 to
   * 0x22a, because digits sort below '_' and the plain prefix comes first.
   */
  @android.support.annotation.IdRes() public static final int lottie = 0x7f080226;

  @android.support.annotation.IdRes() public static final int lottie1 = 0x7f080227;

  @android.support.annotation.IdRes() public static final int lottie2 = 0x7f080228;

  @android.support.annotation.IdRes() public static final int lottie3 = 0x7f080229;

  @android.support.annotation.IdRes() public static final int lottie_layer_name = 0x7f08022a;

  /**
   * Position 555 (0x22b). The uppercase 'P' in the second place (0x50) sorts below 'a' (0x61),
   * which places this name before masked and after every lottie name.
   */
  @android.support.annotation.IdRes() public static final int mPhotoMainRelLayout = 0x7f08022b;

  @android.support.annotation.IdRes() public static final int masked = 0x7f08022c;

  @android.support.annotation.IdRes() public static final int media_actions = 0x7f08022d;

  @android.support.annotation.IdRes() public static final int memoAndChecklistsLo = 0x7f08022e;

  @android.support.annotation.IdRes() public static final int memoDivider = 0x7f08022f;

  @android.support.annotation.IdRes() public static final int memoEdt = 0x7f080230;

  @android.support.annotation.IdRes() public static final int memoLo = 0x7f080231;

  @android.support.annotation.IdRes() public static final int memoTxt = 0x7f080232;

  @android.support.annotation.IdRes() public static final int menuCollectionTiv = 0x7f080233;

  @android.support.annotation.IdRes() public static final int menuCtaLo = 0x7f080234;

  @android.support.annotation.IdRes() public static final int menuCtaTxt = 0x7f080235;

  @android.support.annotation.IdRes() public static final int menuDoneTiv = 0x7f080236;

  @android.support.annotation.IdRes() public static final int menuIb = 0x7f080237;

  @android.support.annotation.IdRes() public static final int menuNav = 0x7f080238;

  @android.support.annotation.IdRes() public static final int menuSettingTiv = 0x7f080239;

  @android.support.annotation.IdRes() public static final int menuStatisticsTiv = 0x7f08023a;

  @android.support.annotation.IdRes() public static final int menuTagTiv = 0x7f08023b;

  @android.support.annotation.IdRes() public static final int message = 0x7f08023c;

  @android.support.annotation.IdRes() public static final int messageTiv = 0x7f08023d;

  @android.support.annotation.IdRes() public static final int messenger_card_layout = 0x7f08023e;

  @android.support.annotation.IdRes() public static final int messenger_container = 0x7f08023f;

  @android.support.annotation.IdRes() public static final int metadata = 0x7f080240;

  @android.support.annotation.IdRes() public static final int middle = 0x7f080241;

  @android.support.annotation.IdRes() public static final int middleGuideLine = 0x7f080242;

  @android.support.annotation.IdRes() public static final int minPicker = 0x7f080243;

  @android.support.annotation.IdRes() public static final int mini = 0x7f080244;

  @android.support.annotation.IdRes() public static final int mode_in = 0x7f080245;

  @android.support.annotation.IdRes() public static final int mode_out = 0x7f080246;

  @android.support.annotation.IdRes() public static final int monthPicker = 0x7f080247;

  @android.support.annotation.IdRes() public static final int mtrl_child_content_container = 0x7f080248;

  @android.support.annotation.IdRes() public static final int mtrl_internal_children_alpha_tag = 0x7f080249;

  @android.support.annotation.IdRes() public static final int multi_attribute_label = 0x7f08024a;

  /**
   * Position 583 (0x24b). The int is an ID and does not stand for multiplication or any blend
   * setting.
   */
  @android.support.annotation.IdRes() public static final int multiply = 0x7f08024b;

  @android.support.annotation.IdRes() public static final int musicSw = 0x7f08024c;

  @android.support.annotation.IdRes() public static final int nameEdt = 0x7f08024d;

  @android.support.annotation.IdRes() public static final int nameTiv = 0x7f08024e;

  @android.support.annotation.IdRes() public static final int nameTxt = 0x7f08024f;

  @android.support.annotation.IdRes() public static final int navigation_header_container = 0x7f080250;

  @android.support.annotation.IdRes() public static final int never = 0x7f080251;

  @android.support.annotation.IdRes() public static final int newBadgeTxt = 0x7f080252;

  @android.support.annotation.IdRes() public static final int newPasswordEdt = 0x7f080253;

  @android.support.annotation.IdRes() public static final int new_conversation_button = 0x7f080254;

  @android.support.annotation.IdRes() public static final int new_conversation_card_layout = 0x7f080255;

  @android.support.annotation.IdRes() public static final int nextBtn = 0x7f080256;

  @android.support.annotation.IdRes() public static final int nextIndicatorIv = 0x7f080257;

  /**
   * Position 600 (0x258). no and yes, at position 939 (0x3ab), are unrelated IDs, not false and
   * true.
   */
  @android.support.annotation.IdRes() public static final int no = 0x7f080258;

  @android.support.annotation.IdRes() public static final int none = 0x7f080259;

  @android.support.annotation.IdRes() public static final int normal = 0x7f08025a;

  @android.support.annotation.IdRes() public static final int note_composer_container = 0x7f08025b;

  @android.support.annotation.IdRes() public static final int note_layout = 0x7f08025c;

  @android.support.annotation.IdRes() public static final int note_touch_target = 0x7f08025d;

  @android.support.annotation.IdRes() public static final int note_view = 0x7f08025e;

  @android.support.annotation.IdRes() public static final int noticeTxt = 0x7f08025f;

  @android.support.annotation.IdRes() public static final int notification_background = 0x7f080260;

  @android.support.annotation.IdRes() public static final int notification_main_column = 0x7f080261;

  @android.support.annotation.IdRes() public static final int notification_main_column_container = 0x7f080262;

  @android.support.annotation.IdRes() public static final int notification_pill = 0x7f080263;

  @android.support.annotation.IdRes() public static final int notification_root = 0x7f080264;

  @android.support.annotation.IdRes() public static final int nowrap = 0x7f080265;

  @android.support.annotation.IdRes() public static final int objectLo = 0x7f080266;

  /**
   * Position 615 (0x267). off and on, at position 619 (0x26b), hold no switch state; only their
   * names are paired.
   */
  @android.support.annotation.IdRes() public static final int off = 0x7f080267;

  @android.support.annotation.IdRes() public static final int office_hours = 0x7f080268;

  @android.support.annotation.IdRes() public static final int okBtn = 0x7f080269;

  @android.support.annotation.IdRes() public static final int oldPasswordEdt = 0x7f08026a;

  @android.support.annotation.IdRes() public static final int on = 0x7f08026b;

  /**
   * Position 620 (0x26c). Despite the name, the value is 2131231340, not 1, so arithmetic on it
   * gives no count.
   */
  @android.support.annotation.IdRes() public static final int one = 0x7f08026c;

  @android.support.annotation.IdRes() public static final int operationBtnLo = 0x7f08026d;

  @android.support.annotation.IdRes() public static final int outline = 0x7f08026e;

  @android.support.annotation.IdRes() public static final int overlay_layout_params_backup = 0x7f08026f;

  @android.support.annotation.IdRes() public static final int overlay_view = 0x7f080270;

  @android.support.annotation.IdRes() public static final int packed = 0x7f080271;

  @android.support.annotation.IdRes() public static final int pageIndicator = 0x7f080272;

  @android.support.annotation.IdRes() public static final int pager = 0x7f080273;

  @android.support.annotation.IdRes() public static final int parallax = 0x7f080274;

  /**
   * Position 627 (0x275). parent, parentMatrix, parentPanel, parentRelative and parent_matrix take
   * 0x275 to 0x279. parentMatrix and parent_matrix are four entries apart and are distinct IDs.
   */
  @android.support.annotation.IdRes() public static final int parent = 0x7f080275;

  @android.support.annotation.IdRes() public static final int parentMatrix = 0x7f080276;

  @android.support.annotation.IdRes() public static final int parentPanel = 0x7f080277;

  @android.support.annotation.IdRes() public static final int parentRelative = 0x7f080278;

  @android.support.annotation.IdRes() public static final int parent_matrix = 0x7f080279;

  /**
   * Position 634 (0x27a). This field and againPasswordEdt at 0x45 are separate. Code that reads
   * one of them gets only the view registered under that exact value.
   */
  @android.support.annotation.IdRes() public static final int passwordAgainEdt = 0x7f08027a;

  @android.support.annotation.IdRes() public static final int passwordEdt = 0x7f08027b;

  @android.support.annotation.IdRes() public static final int passwordLo = 0x7f08027c;

  @android.support.annotation.IdRes() public static final int path = 0x7f08027d;

  @android.support.annotation.IdRes() public static final int pathRelative = 0x7f08027e;

  @android.support.annotation.IdRes() public static final int percent = 0x7f08027f;

  @android.support.annotation.IdRes() public static final int photo_bottom_view = 0x7f080280;

  @android.support.annotation.IdRes() public static final int photo_drawee_view = 0x7f080281;

  @android.support.annotation.IdRes() public static final int photo_view = 0x7f080282;

  @android.support.annotation.IdRes() public static final int pickerLo = 0x7f080283;

  @android.support.annotation.IdRes() public static final int pin = 0x7f080284;

  @android.support.annotation.IdRes() public static final int pingpp_back = 0x7f080285;

  @android.support.annotation.IdRes() public static final int pingpp_progressbar = 0x7f080286;

  @android.support.annotation.IdRes() public static final int pingpp_title = 0x7f080287;

  @android.support.annotation.IdRes() public static final int pingpp_webView = 0x7f080288;

  @android.support.annotation.IdRes() public static final int position = 0x7f080289;

  @android.support.annotation.IdRes() public static final int post_container = 0x7f08028a;

  @android.support.annotation.IdRes() public static final int post_touch_target = 0x7f08028b;

  @android.support.annotation.IdRes() public static final int post_view = 0x7f08028c;

  @android.support.annotation.IdRes() public static final int presentationTiv = 0x7f08028d;

  /**
   * Position 649 (0x28e). previewAf, previewLo and previewShapeView come before preview_avatar
   * (0x291), because 'A', 'L' and 'S' are all below '_'.
   */
  @android.support.annotation.IdRes() public static final int previewAf = 0x7f08028e;

  @android.support.annotation.IdRes() public static final int previewLo = 0x7f08028f;

  @android.support.annotation.IdRes() public static final int previewShapeView = 0x7f080290;

  @android.support.annotation.IdRes() public static final int preview_avatar = 0x7f080291;

  @android.support.annotation.IdRes() public static final int preview_name = 0x7f080292;

  @android.support.annotation.IdRes() public static final int preview_summary = 0x7f080293;

  @android.support.annotation.IdRes() public static final int previousBtn = 0x7f080294;

  @android.support.annotation.IdRes() public static final int priceTxt = 0x7f080295;

  @android.support.annotation.IdRes() public static final int privacyPolicyLo = 0x7f080296;

  @android.support.annotation.IdRes() public static final int profile_toolbar = 0x7f080297;

  @android.support.annotation.IdRes() public static final int profile_toolbar_coordinator = 0x7f080298;

  @android.support.annotation.IdRes() public static final int progress = 0x7f080299;

  /**
   * Position 666 (0x29a). progress_bar, at 0x29d, is three entries later and a different ID, so
   * the underscore in the name is significant when looking a view up.
   */
  @android.support.annotation.IdRes() public static final int progressBar = 0x7f08029a;

  @android.support.annotation.IdRes() public static final int progressDenominatorTxt = 0x7f08029b;

  @android.support.annotation.IdRes() public static final int progressNumeratorTxt = 0x7f08029c;

  /**
   * Position 669 (0x29d). It follows progressNumeratorTxt because '_' sorts above 'N'.
   */
  @android.support.annotation.IdRes() public static final int progress_bar = 0x7f08029d;

  @android.support.annotation.IdRes() public static final int progress_circular = 0x7f08029e;

  @android.support.annotation.IdRes() public static final int progress_horizontal = 0x7f08029f;

  @android.support.annotation.IdRes() public static final int progress_view = 0x7f0802a0;

  @android.support.annotation.IdRes() public static final int promoteLo = 0x7f0802a1;

  @android.support.annotation.IdRes() public static final int promoteTiv = 0x7f0802a2;

  @android.support.annotation.IdRes() public static final int quick_reply_layout = 0x7f0802a3;

  @android.support.annotation.IdRes() public static final int radial = 0x7f0802a4;

  @android.support.annotation.IdRes() public static final int radio = 0x7f0802a5;

  @android.support.annotation.IdRes() public static final int rainbowLottie = 0x7f0802a6;

  @android.support.annotation.IdRes() public static final int rateUsDivider = 0x7f0802a7;

  @android.support.annotation.IdRes() public static final int rateUsLo = 0x7f0802a8;

  @android.support.annotation.IdRes() public static final int rate_your_conversation_text_view = 0x7f0802a9;

  @android.support.annotation.IdRes() public static final int reaction_input_view = 0x7f0802aa;

  @android.support.annotation.IdRes() public static final int reaction_text = 0x7f0802ab;

  @android.support.annotation.IdRes() public static final int receiptTxt = 0x7f0802ac;

  @android.support.annotation.IdRes() public static final int recent_conversation_card_layout = 0x7f0802ad;

  @android.support.annotation.IdRes() public static final int recent_conversation_header = 0x7f0802ae;

  @android.support.annotation.IdRes() public static final int rectangles = 0x7f0802af;

  @android.support.annotation.IdRes() public static final int refuseBtn = 0x7f0802b0;

  @android.support.annotation.IdRes() public static final int reload_button = 0x7f0802b1;

  @android.support.annotation.IdRes() public static final int remindDeleteBtn = 0x7f0802b2;

  @android.support.annotation.IdRes() public static final int remindTiv = 0x7f0802b3;

  @android.support.annotation.IdRes() public static final int repeatAmountPicker = 0x7f0802b4;

  @android.support.annotation.IdRes() public static final int repeatDeleteBtn = 0x7f0802b5;

  @android.support.annotation.IdRes() public static final int repeatTiv = 0x7f0802b6;

  @android.support.annotation.IdRes() public static final int repeatUnitPicker = 0x7f0802b7;

  @android.support.annotation.IdRes() public static final int reply_options = 0x7f0802b8;

  @android.support.annotation.IdRes() public static final int reportIv = 0x7f0802b9;

  @android.support.annotation.IdRes() public static final int reportSw = 0x7f0802ba;

  @android.support.annotation.IdRes() public static final int resendTxt = 0x7f0802bb;

  /**
   * Position 696 (0x2bc). resetBtn, restart and restoreBtn run 0x2bc, 0x2bd, 0x2be: the fourth
   * character decides, 'e' < 't', and then "restart" beats "restore" on 'a' < 'o'.
   */
  @android.support.annotation.IdRes() public static final int resetBtn = 0x7f0802bc;

  @android.support.annotation.IdRes() public static final int restart = 0x7f0802bd;

  @android.support.annotation.IdRes() public static final int restoreBtn = 0x7f0802be;

  @android.support.annotation.IdRes() public static final int restoreTxt = 0x7f0802bf;

  @android.support.annotation.IdRes() public static final int resultTxt = 0x7f0802c0;

  @android.support.annotation.IdRes() public static final int reverse = 0x7f0802c1;

  @android.support.annotation.IdRes() public static final int reverseSawtooth = 0x7f0802c2;

  @android.support.annotation.IdRes() public static final int right = 0x7f0802c3;

  @android.support.annotation.IdRes() public static final int rightArmAf = 0x7f0802c4;

  @android.support.annotation.IdRes() public static final int rightLegAf = 0x7f0802c5;

  @android.support.annotation.IdRes() public static final int right_icon = 0x7f0802c6;

  @android.support.annotation.IdRes() public static final int right_side = 0x7f0802c7;

  @android.support.annotation.IdRes() public static final int rootLo = 0x7f0802c8;

  @android.support.annotation.IdRes() public static final int root_view = 0x7f0802c9;

  @android.support.annotation.IdRes() public static final int rounded = 0x7f0802ca;

  @android.support.annotation.IdRes() public static final int row = 0x7f0802cb;

  @android.support.annotation.IdRes() public static final int row_reverse = 0x7f0802cc;

  @android.support.annotation.IdRes() public static final int runningTransitions = 0x7f0802cd;

  @android.support.annotation.IdRes() public static final int saveBtn = 0x7f0802ce;

  @android.support.annotation.IdRes() public static final int saveTxt = 0x7f0802cf;

  @android.support.annotation.IdRes() public static final int save_image_matrix = 0x7f0802d0;

  @android.support.annotation.IdRes() public static final int save_non_transition_alpha = 0x7f0802d1;

  @android.support.annotation.IdRes() public static final int save_scale_type = 0x7f0802d2;

  @android.support.annotation.IdRes() public static final int sawtooth = 0x7f0802d3;

  @android.support.annotation.IdRes() public static final int scale = 0x7f0802d4;

  @android.support.annotation.IdRes() public static final int scale_down = 0x7f0802d5;

  @android.support.annotation.IdRes() public static final int scene_layoutid_cache = 0x7f0802d6;

  @android.support.annotation.IdRes() public static final int screen = 0x7f0802d7;

  /**
   * Position 723 (0x2d8). scroll, scrollIndicatorDown, scrollIndicatorUp, scrollLo, scrollView,
   * scroll_view and scrollable fill 0x2d8 to 0x2de.
   */
  @android.support.annotation.IdRes() public static final int scroll = 0x7f0802d8;

  @android.support.annotation.IdRes() public static final int scrollIndicatorDown = 0x7f0802d9;

  @android.support.annotation.IdRes() public static final int scrollIndicatorUp = 0x7f0802da;

  @android.support.annotation.IdRes() public static final int scrollLo = 0x7f0802db;

  @android.support.annotation.IdRes() public static final int scrollView = 0x7f0802dc;

  /**
   * Position 728 (0x2dd), one above scrollView (0x2dc). Near-identical spellings give adjacent but
   * distinct values, so a lookup with the wrong one returns another view or null.
   */
  @android.support.annotation.IdRes() public static final int scroll_view = 0x7f0802dd;

  @android.support.annotation.IdRes() public static final int scrollable = 0x7f0802de;

  @android.support.annotation.IdRes() public static final int seaIv = 0x7f0802df;

  @android.support.annotation.IdRes() public static final int seaParallaxView = 0x7f0802e0;

  @android.support.annotation.IdRes() public static final int searchCancelIb = 0x7f0802e1;

  @android.support.annotation.IdRes() public static final int searchClearIb = 0x7f0802e2;

  @android.support.annotation.IdRes() public static final int searchEdt = 0x7f0802e3;

  @android.support.annotation.IdRes() public static final int searchHintTxt = 0x7f0802e4;

  @android.support.annotation.IdRes() public static final int searchIb = 0x7f0802e5;

  /**
   * Position 739 (0x2e6). The search_ names follow from 0x2e7 to 0x2f0 because '_' sorts above
   * 'L', and see_previous at 0x2f1 comes after all of them since 'e' is above 'a'.
   */
  @android.support.annotation.IdRes() public static final int searchLo = 0x7f0802e6;

  @android.support.annotation.IdRes() public static final int search_badge = 0x7f0802e7;

  @android.support.annotation.IdRes() public static final int search_bar = 0x7f0802e8;

  @android.support.annotation.IdRes() public static final int search_button = 0x7f0802e9;

  @android.support.annotation.IdRes() public static final int search_close_btn = 0x7f0802ea;

  @android.support.annotation.IdRes() public static final int search_edit_frame = 0x7f0802eb;

  @android.support.annotation.IdRes() public static final int search_go_btn = 0x7f0802ec;

  @android.support.annotation.IdRes() public static final int search_mag_icon = 0x7f0802ed;

  @android.support.annotation.IdRes() public static final int search_plate = 0x7f0802ee;

  @android.support.annotation.IdRes() public static final int search_src_text = 0x7f0802ef;

  @android.support.annotation.IdRes() public static final int search_voice_btn = 0x7f0802f0;

  @android.support.annotation.IdRes() public static final int see_previous = 0x7f0802f1;

  @android.support.annotation.IdRes() public static final int selectAllTxt = 0x7f0802f2;

  @android.support.annotation.IdRes() public static final int selectCkbx = 0x7f0802f3;

  @android.support.annotation.IdRes() public static final int select_dialog_listview = 0x7f0802f4;

  @android.support.annotation.IdRes() public static final int selected = 0x7f0802f5;

  /**
   * Position 753 (0x2f6). send_button follows at 0x2f7 and is a distinct ID; both names appear,
   * and each must be matched exactly.
   */
  @android.support.annotation.IdRes() public static final int sendBtn = 0x7f0802f6;

  @android.support.annotation.IdRes() public static final int send_button = 0x7f0802f7;

  @android.support.annotation.IdRes() public static final int send_button_fading_background = 0x7f0802f8;

  @android.support.annotation.IdRes() public static final int sequential = 0x7f0802f9;

  @android.support.annotation.IdRes() public static final int setToTodayTiv = 0x7f0802fa;

  @android.support.annotation.IdRes() public static final int shareIb = 0x7f0802fb;

  @android.support.annotation.IdRes() public static final int sheet_root = 0x7f0802fc;

  @android.support.annotation.IdRes() public static final int sheet_view = 0x7f0802fd;

  @android.support.annotation.IdRes() public static final int shineIv = 0x7f0802fe;

  @android.support.annotation.IdRes() public static final int shineWordsLottie = 0x7f0802ff;

  @android.support.annotation.IdRes() public static final int shortcut = 0x7f080300;

  @android.support.annotation.IdRes() public static final int showCustom = 0x7f080301;

  @android.support.annotation.IdRes() public static final int showHome = 0x7f080302;

  @android.support.annotation.IdRes() public static final int showTitle = 0x7f080303;

  @android.support.annotation.IdRes() public static final int signUpBtn = 0x7f080304;

  @android.support.annotation.IdRes() public static final int signUpLo = 0x7f080305;

  /**
   * Position 769 (0x306). The value holds no sine function.
   */
  @android.support.annotation.IdRes() public static final int sin = 0x7f080306;

  @android.support.annotation.IdRes() public static final int slide = 0x7f080307;

  @android.support.annotation.IdRes() public static final int smallLabel = 0x7f080308;

  @android.support.annotation.IdRes() public static final int snackbar_action = 0x7f080309;

  @android.support.annotation.IdRes() public static final int snackbar_text = 0x7f08030a;

  @android.support.annotation.IdRes() public static final int snap = 0x7f08030b;

  @android.support.annotation.IdRes() public static final int snapMargins = 0x7f08030c;

  /**
   * Position 778 (0x30d). snooze1HourLo, snooze1HourTxt, snooze20MinLo, snooze20MinsTxt,
   * snooze3HourLo and snooze3HoursTxt run 0x30d to 0x312 in digit order. snoozeDialog names follow
   * at 0x313, since 'D' is above every digit.
   */
  @android.support.annotation.IdRes() public static final int snooze1HourLo = 0x7f08030d;

  @android.support.annotation.IdRes() public static final int snooze1HourTxt = 0x7f08030e;

  @android.support.annotation.IdRes() public static final int snooze20MinLo = 0x7f08030f;

  @android.support.annotation.IdRes() public static final int snooze20MinsTxt = 0x7f080310;

  @android.support.annotation.IdRes() public static final int snooze3HourLo = 0x7f080311;

  @android.support.annotation.IdRes() public static final int snooze3HoursTxt = 0x7f080312;

  /**
   * Position 786 (0x313). The numbers in the snoozeDialog names compare as text: 1Hour, 20Mins,
   * 3Hours in that order, then Cancel, Done and Tomorrow, ending at 0x318.
   */
  @android.support.annotation.IdRes() public static final int snoozeDialog1Hour = 0x7f080313;

  @android.support.annotation.IdRes() public static final int snoozeDialog20Mins = 0x7f080314;

  @android.support.annotation.IdRes() public static final int snoozeDialog3Hours = 0x7f080315;

  @android.support.annotation.IdRes() public static final int snoozeDialogCancel = 0x7f080316;

  @android.support.annotation.IdRes() public static final int snoozeDialogDone = 0x7f080317;

  @android.support.annotation.IdRes() public static final int snoozeDialogTomorrow = 0x7f080318;

  /**
   * Position 791 (0x319). snoozeTomorrowLo sorts after every snoozeDialog name because 'T' is
   * above 'D'.
   */
  @android.support.annotation.IdRes() public static final int snoozeTomorrowLo = 0x7f080319;

  @android.support.annotation.IdRes() public static final int social_button_layout = 0x7f08031a;

  @android.support.annotation.IdRes() public static final int software = 0x7f08031b;

  @android.support.annotation.IdRes() public static final int soundSw = 0x7f08031c;

  @android.support.annotation.IdRes() public static final int space_around = 0x7f08031d;

  @android.support.annotation.IdRes() public static final int space_between = 0x7f08031e;

  @android.support.annotation.IdRes() public static final int space_evenly = 0x7f08031f;

  @android.support.annotation.IdRes() public static final int spacer = 0x7f080320;

  @android.support.annotation.IdRes() public static final int spherical_view = 0x7f080321;

  @android.support.annotation.IdRes() public static final int spline = 0x7f080322;

  @android.support.annotation.IdRes() public static final int split_action_bar = 0x7f080323;

  @android.support.annotation.IdRes() public static final int spread = 0x7f080324;

  @android.support.annotation.IdRes() public static final int spread_inside = 0x7f080325;

  @android.support.annotation.IdRes() public static final int square = 0x7f080326;

  /**
   * Position 807 (0x327). src_atop, src_in and src_over take 0x327 to 0x329. They are IDs, and
   * they hold no PorterDuff mode values.
   */
  @android.support.annotation.IdRes() public static final int src_atop = 0x7f080327;

  @android.support.annotation.IdRes() public static final int src_in = 0x7f080328;

  @android.support.annotation.IdRes() public static final int src_over = 0x7f080329;

  @android.support.annotation.IdRes() public static final int standard = 0x7f08032a;

  /**
   * Position 811 (0x32b). startBtn, startHorizontal and startVertical follow at 0x32c, 0x32d and
   * 0x32e, since the bare prefix sorts first and then 'B' < 'H' < 'V'.
   */
  @android.support.annotation.IdRes() public static final int start = 0x7f08032b;

  @android.support.annotation.IdRes() public static final int startBtn = 0x7f08032c;

  @android.support.annotation.IdRes() public static final int startHorizontal = 0x7f08032d;

  @android.support.annotation.IdRes() public static final int startVertical = 0x7f08032e;

  @android.support.annotation.IdRes() public static final int statsLo = 0x7f08032f;

  @android.support.annotation.IdRes() public static final int status_bar_latest_event_content = 0x7f080330;

  @android.support.annotation.IdRes() public static final int story3Guideline = 0x7f080331;

  @android.support.annotation.IdRes() public static final int storyIv = 0x7f080332;

  @android.support.annotation.IdRes() public static final int storyTxt = 0x7f080333;

  @android.support.annotation.IdRes() public static final int stretch = 0x7f080334;

  @android.support.annotation.IdRes() public static final int submenuarrow = 0x7f080335;

  @android.support.annotation.IdRes() public static final int submit_area = 0x7f080336;

  @android.support.annotation.IdRes() public static final int surface_view = 0x7f080337;

  @android.support.annotation.IdRes() public static final int swap = 0x7f080338;

  @android.support.annotation.IdRes() public static final int swimmerDialogTxt = 0x7f080339;

  @android.support.annotation.IdRes() public static final int swimmerLottie = 0x7f08033a;

  @android.support.annotation.IdRes() public static final int syncLo = 0x7f08033b;

  @android.support.annotation.IdRes() public static final int syncLottie = 0x7f08033c;

  @android.support.annotation.IdRes() public static final int tabLo = 0x7f08033d;

  @android.support.annotation.IdRes() public static final int tabMode = 0x7f08033e;

  /**
   * Position 826 (0x33f). tagCkbx through tagTxt run 0x33f to 0x345, the tag_ names follow from
   * 0x346 to 0x34d, and taskRv comes at 0x34e because 's' is above '_'.
   */
  @android.support.annotation.IdRes() public static final int tagCkbx = 0x7f08033f;

  @android.support.annotation.IdRes() public static final int tagIndicator = 0x7f080340;

  @android.support.annotation.IdRes() public static final int tagNameTxt = 0x7f080341;

  @android.support.annotation.IdRes() public static final int tagPager = 0x7f080342;

  @android.support.annotation.IdRes() public static final int tagRv = 0x7f080343;

  @android.support.annotation.IdRes() public static final int tagTiv = 0x7f080344;

  @android.support.annotation.IdRes() public static final int tagTxt = 0x7f080345;

  /**
   * Position 838 (0x346). Values like this one can serve as keys for View.setTag(int, Object).
   * That call rejects keys outside the app's resource ID range, and every value here is inside it.
   */
  @android.support.annotation.IdRes() public static final int tag_accessibility_actions = 0x7f080346;

  @android.support.annotation.IdRes() public static final int tag_accessibility_clickable_spans = 0x7f080347;

  @android.support.annotation.IdRes() public static final int tag_accessibility_heading = 0x7f080348;

  @android.support.annotation.IdRes() public static final int tag_accessibility_pane_title = 0x7f080349;

  @android.support.annotation.IdRes() public static final int tag_screen_reader_focusable = 0x7f08034a;

  @android.support.annotation.IdRes() public static final int tag_transition_group = 0x7f08034b;

  @android.support.annotation.IdRes() public static final int tag_unhandled_key_event_manager = 0x7f08034c;

  @android.support.annotation.IdRes() public static final int tag_unhandled_key_listeners = 0x7f08034d;

  /**
   * Position 842 (0x34e). It follows every tag_ name because, at the third character, 's' (0x73)
   * sorts above 'g' (0x67).
   */
  @android.support.annotation.IdRes() public static final int taskRv = 0x7f08034e;

  @android.support.annotation.IdRes() public static final int team_wallpaper_image = 0x7f08034f;

  @android.support.annotation.IdRes() public static final int teammate_wallpaper_image = 0x7f080350;

  @android.support.annotation.IdRes() public static final int termTxt = 0x7f080351;

  /**
   * Position 850 (0x352). text, text2, textSpacerNoButtons, textSpacerNoTitle, textStart,
   * text_input_password_toggle and textinput_counter take 0x352 to 0x358, in the order '2' < 'S' <
   * '_' < 'i'.
   */
  @android.support.annotation.IdRes() public static final int text = 0x7f080352;

  @android.support.annotation.IdRes() public static final int text2 = 0x7f080353;

  @android.support.annotation.IdRes() public static final int textSpacerNoButtons = 0x7f080354;

  @android.support.annotation.IdRes() public static final int textSpacerNoTitle = 0x7f080355;

  @android.support.annotation.IdRes() public static final int textStart = 0x7f080356;

  /**
   * Position 855 (0x357). This comes before textinput_counter (0x358) even though the words match,
   * because the underscore after "text" sorts below 'i'.
   */
  @android.support.annotation.IdRes() public static final int text_input_password_toggle = 0x7f080357;

  @android.support.annotation.IdRes() public static final int textinput_counter = 0x7f080358;

  @android.support.annotation.IdRes() public static final int textinput_error = 0x7f080359;

  @android.support.annotation.IdRes() public static final int textinput_helper_text = 0x7f08035a;

  @android.support.annotation.IdRes() public static final int texture_view = 0x7f08035b;

  @android.support.annotation.IdRes() public static final int themeNameTxt = 0x7f08035c;

  @android.support.annotation.IdRes() public static final int thinWorm = 0x7f08035d;

  @android.support.annotation.IdRes() public static final int thumbnail = 0x7f08035e;

  @android.support.annotation.IdRes() public static final int time = 0x7f08035f;

  @android.support.annotation.IdRes() public static final int timePicker = 0x7f080360;

  @android.support.annotation.IdRes() public static final int tipLo = 0x7f080361;

  /**
   * Position 865 (0x362). title, titleDividerNoCustom, titleEdt, titleTxt, title_bar_text and
   * title_template run 0x362 to 0x367.
   */
  @android.support.annotation.IdRes() public static final int title = 0x7f080362;

  @android.support.annotation.IdRes() public static final int titleDividerNoCustom = 0x7f080363;

  @android.support.annotation.IdRes() public static final int titleEdt = 0x7f080364;

  @android.support.annotation.IdRes() public static final int titleTxt = 0x7f080365;

  @android.support.annotation.IdRes() public static final int title_bar_text = 0x7f080366;

  @android.support.annotation.IdRes() public static final int title_template = 0x7f080367;

  /**
   * Position 871 (0x368), the first of nine today names running up to todayTotalTxt at 0x370.
   * together (0x371) follows because 'g' sorts above 'd'.
   */
  @android.support.annotation.IdRes() public static final int todayCardLo = 0x7f080368;

  @android.support.annotation.IdRes() public static final int todayCompleteTxt = 0x7f080369;

  @android.support.annotation.IdRes() public static final int todayFinishLottie = 0x7f08036a;

  @android.support.annotation.IdRes() public static final int todaySentenceLo = 0x7f08036b;

  @android.support.annotation.IdRes() public static final int todaySentenceTxt = 0x7f08036c;

  @android.support.annotation.IdRes() public static final int todayShareBtn = 0x7f08036d;

  @android.support.annotation.IdRes() public static final int todayStatsLo = 0x7f08036e;

  @android.support.annotation.IdRes() public static final int todayTitleTxt = 0x7f08036f;

  @android.support.annotation.IdRes() public static final int todayTotalTxt = 0x7f080370;

  @android.support.annotation.IdRes() public static final int together = 0x7f080371;

  @android.support.annotation.IdRes() public static final int toggle = 0x7f080372;

  @android.support.annotation.IdRes() public static final int tokenEdt = 0x7f080373;

  @android.support.annotation.IdRes() public static final int tokenLo = 0x7f080374;

  /**
   * Position 880 (0x375). toolbar and its four toolbar_ names take 0x375 to 0x379, and top follows
   * at 0x37a because "too" sorts before "top".
   */
  @android.support.annotation.IdRes() public static final int toolbar = 0x7f080375;

  @android.support.annotation.IdRes() public static final int toolbar_content_container = 0x7f080376;

  @android.support.annotation.IdRes() public static final int toolbar_progress_bar = 0x7f080377;

  @android.support.annotation.IdRes() public static final int toolbar_shadow = 0x7f080378;

  @android.support.annotation.IdRes() public static final int toolbar_title = 0x7f080379;

  @android.support.annotation.IdRes() public static final int top = 0x7f08037a;

  @android.support.annotation.IdRes() public static final int topPanel = 0x7f08037b;

  @android.support.annotation.IdRes() public static final int top_border = 0x7f08037c;

  @android.support.annotation.IdRes() public static final int top_padding = 0x7f08037d;

  @android.support.annotation.IdRes() public static final int touch_outside = 0x7f08037e;

  /**
   * Position 895 (0x37f). The camel-case transition names fill 0x37f to 0x385, and the underscore
   * forms follow from 0x386 to 0x38a; transitionPosition (0x382) and transition_position (0x388)
   * are distinct IDs.
   */
  @android.support.annotation.IdRes() public static final int transitionAlpha = 0x7f08037f;

  @android.support.annotation.IdRes() public static final int transitionCardLo = 0x7f080380;

  @android.support.annotation.IdRes() public static final int transitionName = 0x7f080381;

  @android.support.annotation.IdRes() public static final int transitionPosition = 0x7f080382;

  @android.support.annotation.IdRes() public static final int transitionToEnd = 0x7f080383;

  @android.support.annotation.IdRes() public static final int transitionToStart = 0x7f080384;

  @android.support.annotation.IdRes() public static final int transitionTransform = 0x7f080385;

  @android.support.annotation.IdRes() public static final int transition_current_scene = 0x7f080386;

  @android.support.annotation.IdRes() public static final int transition_layout_save = 0x7f080387;

  /**
   * Position 904 (0x388), six above transitionPosition. The two spellings must not be used
   * interchangeably in lookups.
   */
  @android.support.annotation.IdRes() public static final int transition_position = 0x7f080388;

  @android.support.annotation.IdRes() public static final int transition_scene_layoutid_cache = 0x7f080389;

  @android.support.annotation.IdRes() public static final int transition_transform = 0x7f08038a;

  @android.support.annotation.IdRes() public static final int triangle = 0x7f08038b;

  @android.support.annotation.IdRes() public static final int tv_photo_count = 0x7f08038c;

  @android.support.annotation.IdRes() public static final int twitter_button = 0x7f08038d;

  @android.support.annotation.IdRes() public static final int unchecked = 0x7f08038e;

  @android.support.annotation.IdRes() public static final int undoTiv = 0x7f08038f;

  @android.support.annotation.IdRes() public static final int uniform = 0x7f080390;

  @android.support.annotation.IdRes() public static final int unlabeled = 0x7f080391;

  @android.support.annotation.IdRes() public static final int unlockBtn = 0x7f080392;

  /**
   * Position 915 (0x393). updated follows at 0x394 because the shorter prefix sorts first.
   */
  @android.support.annotation.IdRes() public static final int up = 0x7f080393;

  @android.support.annotation.IdRes() public static final int updated = 0x7f080394;

  @android.support.annotation.IdRes() public static final int useLogo = 0x7f080395;

  @android.support.annotation.IdRes() public static final int userNameEdt = 0x7f080396;

  @android.support.annotation.IdRes() public static final int userNameLo = 0x7f080397;

  @android.support.annotation.IdRes() public static final int userNameTiv = 0x7f080398;

  @android.support.annotation.IdRes() public static final int vertical = 0x7f080399;

  @android.support.annotation.IdRes() public static final int video_view = 0x7f08039a;

  @android.support.annotation.IdRes() public static final int video_view_overlay = 0x7f08039b;

  @android.support.annotation.IdRes() public static final int viewPager = 0x7f08039c;

  @android.support.annotation.IdRes() public static final int view_offset_helper = 0x7f08039d;

  @android.support.annotation.IdRes() public static final int visible = 0x7f08039e;

  @android.support.annotation.IdRes() public static final int vp_picture_browse = 0x7f08039f;

  @android.support.annotation.IdRes() public static final int wallpaper_image = 0x7f0803a0;

  @android.support.annotation.IdRes() public static final int when_playing = 0x7f0803a1;

  @android.support.annotation.IdRes() public static final int wide = 0x7f0803a2;

  @android.support.annotation.IdRes() public static final int width = 0x7f0803a3;

  @android.support.annotation.IdRes() public static final int withText = 0x7f0803a4;

  @android.support.annotation.IdRes() public static final int worm = 0x7f0803a5;

  /**
   * Position 934 (0x3a6). wrap_content (0x3a7) is an ID here, not the layout-size constant, which
   * is −2 and could never match a value in this range.
   */
  @android.support.annotation.IdRes() public static final int wrap = 0x7f0803a6;

  @android.support.annotation.IdRes() public static final int wrap_content = 0x7f0803a7;

  @android.support.annotation.IdRes() public static final int wrap_reverse = 0x7f0803a8;

  @android.support.annotation.IdRes() public static final int wxTiv = 0x7f0803a9;

  /**
   * Position 938 (0x3aa). The names starting with 'y' and 'z' close the list, so a name added
   * later that sorts after zoom would take 0x7f0803ad.
   */
  @android.support.annotation.IdRes() public static final int yearPicker = 0x7f0803aa;

  @android.support.annotation.IdRes() public static final int yes = 0x7f0803ab;

  /**
   * Last field, position 940 (0x3ac), value 2131231660. Every value lies between 2131230720 and
   * 2131231660, so none equals 0 or View.NO_ID (−1), and a view without an ID never matches any of
   * them.
   */
  @android.support.annotation.IdRes() public static final int zoom = 0x7f0803ac;
}
