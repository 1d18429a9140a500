/*
 * Maps the color resource names to integer ids under prefix 0x7f0b: seventy-nine constants that
 * cover entry indexes 0x0000 to 0x004e, none repeated. Each value only identifies a color in the
 * resource table, and the actual ARGB color is fetched at run time, for example through
 * Resources.getColor. As public static final ints they are compile-time constants, so their values
 * are copied into every class that reads them, and a changed value reaches only callers built
 * against it.
 */
package com.yy.mosaic;

public final class R$color {
    /**
     * Worked case: handing 0x7f0b0019 straight to setTextColor would read it as ARGB, giving alpha
     * 0x7f, red 0x0b, green 0x00 and blue 0x19, a half-transparent near-black rather than the
     * activity_bg color.
     */
    public static final int activity_bg=0x7f0b0019;
    public static final int alert_btn_blue=0x7f0b0038;
    public static final int avatar_bg_board=0x7f0b0024;
    /**
     * background here is 0x7f0b0018, while R$id.background is 0x7f060014; the type byte, 0x0b
     * against 0x06, is what keeps same-named entries in different classes apart.
     */
    public static final int background=0x7f0b0018;
    public static final int black=0x7f0b0004;
    public static final int blue=0x7f0b0005;
    public static final int btn_topbar_call_flipper=0x7f0b0036;
    public static final int btn_topbar_call_flipper_press=0x7f0b0037;
    public static final int calling_title_bg=0x7f0b0010;
    public static final int chat_bg=0x7f0b000f;
    /**
     * The hex digits in names such as color333333 belong to the name only; the constant's value is
     * the id 0x7f0b003c, and the color itself has to be read from the resource table.
     */
    public static final int color333333=0x7f0b003c;
    public static final int color52d412=0x7f0b0040;
    public static final int color5f5f5f=0x7f0b003a;
    public static final int color838383=0x7f0b0039;
    public static final int color929292=0x7f0b003b;
    public static final int colora3a3a3=0x7f0b003e;
    public static final int colorc0c0c0=0x7f0b003f;
    public static final int colore0a8af2=0x7f0b0042;
    public static final int colore7e6e7=0x7f0b0041;
    public static final int cover_bg=0x7f0b0016;
    public static final int dark_blue=0x7f0b0006;
    public static final int dark_gray_33=0x7f0b0046;
    public static final int dark_green=0x7f0b0008;
    public static final int def_txt_color=0x7f0b000d;
    /**
     * R$drawable.divider has the same name but holds 0x7f020045. Both fields are plain ints, so
     * taking the wrong class still compiles but resolves a different resource type.
     */
    public static final int divider=0x7f0b0002;
    public static final int draft_prefix=0x7f0b0047;
    public static final int edit_text_divider=0x7f0b0012;
    public static final int edit_txt_color=0x7f0b000e;
    public static final int focus_color=0x7f0b0017;
    public static final int fragment_connect_state=0x7f0b002c;
    public static final int friend_request_content=0x7f0b002d;
    public static final int friend_request_ok_tips=0x7f0b0030;
    public static final int friend_request_read=0x7f0b002f;
    public static final int friend_request_unread=0x7f0b002e;
    public static final int gray=0x7f0b000a;
    public static final int green=0x7f0b0007;
    public static final int group_setting_bg=0x7f0b0031;
    public static final int group_setting_name_content=0x7f0b0032;
    public static final int half_trans=0x7f0b000c;
    public static final int hint_color=0x7f0b003d;
    public static final int list_divider=0x7f0b0011;
    public static final int list_item_highlight=0x7f0b0014;
    public static final int list_item_press=0x7f0b0013;
    public static final int login_btn=0x7f0b0026;
    public static final int login_hint_txt=0x7f0b0028;
    public static final int main_blue=0x7f0b0044;
    public static final int main_blue_pressed=0x7f0b0045;
    public static final int main_text_color=0x7f0b0001;
    public static final int message_top=0x7f0b0035;
    public static final int new_msg_notify_non_selected=0x7f0b0034;
    public static final int new_msg_notify_selected=0x7f0b0033;
    public static final int p2pcall_bg=0x7f0b004b;
    public static final int p2pcall_blue_txt=0x7f0b004c;
    public static final int p2pcall_call_avatar_bg=0x7f0b004a;
    public static final int p2pcall_rlbottom_video=0x7f0b0049;
    public static final int p2pcall_rlbottom_voice=0x7f0b0048;
    public static final int p2pcall_slide_call_voice_accept_normal=0x7f0b004d;
    public static final int p2pcall_slide_call_voice_accept_touch=0x7f0b004e;
    public static final int register_btn=0x7f0b0029;
    public static final int register_btn_enable=0x7f0b002a;
    public static final int register_error_number_tips=0x7f0b002b;
    public static final int register_txt=0x7f0b0027;
    public static final int search_edt_hint=0x7f0b0020;
    public static final int search_fragment_tips=0x7f0b0021;
    public static final int search_fragment_tips_mask=0x7f0b0022;
    public static final int search_result_name=0x7f0b0023;
    public static final int setting_about_bottom=0x7f0b001d;
    public static final int setting_feedback_tips=0x7f0b001f;
    public static final int setting_item_background=0x7f0b001c;
    public static final int setting_item_center=0x7f0b001a;
    public static final int setting_item_center_content=0x7f0b001b;
    public static final int setting_item_press=0x7f0b0015;
    public static final int setting_profile_location=0x7f0b001e;
    public static final int time_line_bg=0x7f0b000b;
    public static final int topbar_bg_color=0x7f0b0043;
    public static final int topbar_center_text=0x7f0b0025;
    public static final int topbar_divider=0x7f0b0000;
    public static final int transparent=0x7f0b0009;
    public static final int white=0x7f0b0003;
}
