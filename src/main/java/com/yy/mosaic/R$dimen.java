/*
 * Holds the ids of forty-nine dimension resources under prefix 0x7f07, with entry indexes 0x0000
 * to 0x0030 each used once. The list is in name order, so neighbours are not in id order:
 * marginBottom is 0x0028 and marginTop is 0x0027. Numbers inside names such as sp12 are not the
 * values. Each constant is an id that Resources.getDimension or getDimensionPixelSize turns into a
 * size scaled for the display.
 */
package com.yy.mosaic;

public final class R$dimen {
    public static final int avatar_group_item=0x7f07001f;
    public static final int avatar_large=0x7f07001a;
    public static final int avatar_media_large=0x7f07001b;
    public static final int avatar_normal=0x7f07001c;
    public static final int avatar_small=0x7f07001d;
    public static final int avatar_xsmall=0x7f07001e;
    public static final int big_button_text_size=0x7f070015;
    public static final int big_text_size=0x7f070014;
    public static final int emptyFooterHeight=0x7f070023;
    public static final int header_footer_left_right_padding=0x7f070003;
    public static final int header_footer_top_bottom_padding=0x7f070004;
    public static final int indicator_corner_radius=0x7f070001;
    public static final int indicator_internal_padding=0x7f070002;
    public static final int indicator_right_padding=0x7f070000;
    public static final int itemBorderWidth=0x7f070022;
    public static final int itemHeight=0x7f070024;
    public static final int itemSize=0x7f070020;
    public static final int itemSize_normal=0x7f070021;
    public static final int margin=0x7f070025;
    public static final int marginArrow=0x7f070026;
    public static final int marginBottom=0x7f070028;
    public static final int marginTop=0x7f070027;
    public static final int medium_text_size=0x7f070013;
    public static final int register_margin_top=0x7f070017;
    public static final int shadow_height=0x7f070018;
    public static final int slide_call_b=0x7f07002f;
    public static final int slide_call_b_s=0x7f070030;
    public static final int slide_call_rn=0x7f07002b;
    public static final int slide_call_rn_s=0x7f07002d;
    public static final int slide_call_rp=0x7f07002c;
    public static final int slide_call_rp_s=0x7f07002e;
    public static final int small_text_size=0x7f070012;
    /**
     * sp12 holds 0x7f070006, not 12. Used directly as a size it would be 2131165190, so it must go
     * through a Resources getter first.
     */
    public static final int sp12=0x7f070006;
    public static final int sp13=0x7f070007;
    public static final int sp14=0x7f070008;
    public static final int sp15=0x7f070009;
    public static final int sp16=0x7f07000a;
    public static final int sp17=0x7f07000b;
    public static final int sp18=0x7f07000c;
    public static final int sp19=0x7f07000d;
    public static final int sp20=0x7f07000e;
    public static final int sp21=0x7f07000f;
    public static final int sp24=0x7f070010;
    public static final int sp28=0x7f070011;
    public static final int tab_height=0x7f070019;
    public static final int text_button_text_size=0x7f07002a;
    public static final int text_padding=0x7f070029;
    /**
     * topbar_height at 0x7f070005 and topbar_height2 at 0x7f070016 are separate entries; each id
     * resolves its own resource, and neither value follows from the other.
     */
    public static final int topbar_height=0x7f070005;
    public static final int topbar_height2=0x7f070016;
}
