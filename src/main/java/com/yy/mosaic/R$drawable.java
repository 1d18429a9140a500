/*
 * Maps drawable resource names to ids under prefix 0x7f02. The 128 constants run in name order
 * from bg_exchange_count at 0x7f020000 to topbar_logo at 0x7f02007f, each one above the last, so
 * here name order and id order agree. A value is only a key, and Resources.getDrawable or
 * ImageView.setImageResource turns it into an image. Because the field type is a plain int, a
 * color, id or dimen constant is accepted in the same place without complaint. Many names come as
 * a base name plus _normal and _pressed forms, each with its own id.
 */
package com.yy.mosaic;

public final class R$drawable {
    public static final int bg_exchange_count=0x7f020000;
    public static final int bg_main_card=0x7f020001;
    public static final int bg_rejected=0x7f020002;
    public static final int bg_square_relation=0x7f020003;
    public static final int bg_unlock_count=0x7f020004;
    public static final int big_thumbnail_load_fail=0x7f020005;
    public static final int big_thumbnail_loading=0x7f020006;
    public static final int btn_back_gray=0x7f020007;
    public static final int btn_backto_edit=0x7f020008;
    /**
     * btn_backto_edit at 0x7f020008 is followed by its _normal and _pressed entries at 0x09 and
     * 0x0a. The three ids are distinct, so putting one in place of another loads a different
     * image.
     */
    public static final int btn_backto_edit_normal=0x7f020009;
    public static final int btn_backto_edit_pressed=0x7f02000a;
    public static final int btn_check_done=0x7f02000b;
    public static final int btn_circle_done=0x7f02000c;
    public static final int btn_circle_done_normal=0x7f02000d;
    public static final int btn_circle_done_pressed=0x7f02000e;
    public static final int btn_close_guide=0x7f02000f;
    public static final int btn_common_blue=0x7f020010;
    public static final int btn_complain=0x7f020011;
    public static final int btn_complain_normal=0x7f020012;
    public static final int btn_complain_pressed=0x7f020013;
    public static final int btn_confrim=0x7f020014;
    public static final int btn_crop_img_drag=0x7f020015;
    public static final int btn_down=0x7f020016;
    public static final int btn_go_camera=0x7f020017;
    public static final int btn_go_camera_normal=0x7f020018;
    public static final int btn_go_camera_pressed=0x7f020019;
    public static final int btn_goback_camera=0x7f02001a;
    public static final int btn_goback_camera_normal=0x7f02001b;
    public static final int btn_goback_camera_pressed=0x7f02001c;
    /**
     * btn_normal is a standalone entry at 0x7f02001d and does not belong to any
     * base/_normal/_pressed trio listed here.
     */
    public static final int btn_normal=0x7f02001d;
    public static final int btn_open_album=0x7f02001e;
    public static final int btn_open_album_normal=0x7f02001f;
    public static final int btn_open_album_pressed=0x7f020020;
    public static final int btn_pen_normal=0x7f020021;
    public static final int btn_rotate_left=0x7f020022;
    public static final int btn_rotate_left_normal=0x7f020023;
    public static final int btn_rotate_left_pressed=0x7f020024;
    public static final int btn_rotate_right=0x7f020025;
    public static final int btn_rotate_right_normal=0x7f020026;
    public static final int btn_rotate_right_pressed=0x7f020027;
    public static final int btn_search_clear=0x7f020028;
    public static final int btn_search_clear_normal=0x7f020029;
    public static final int btn_search_clear_pressed=0x7f02002a;
    /**
     * btn_switch_camera here (0x7f02002b) and R$id.btn_switch_camera (0x7f060037) share a name but
     * not a value: setImageResource needs this one, and findViewById needs the other.
     */
    public static final int btn_switch_camera=0x7f02002b;
    public static final int btn_switch_camera_normal=0x7f02002c;
    public static final int btn_switch_camera_pressed=0x7f02002d;
    public static final int btn_take_picture=0x7f02002e;
    public static final int btn_take_picture_normal=0x7f02002f;
    public static final int btn_take_picture_pressed=0x7f020030;
    public static final int btn_text_topbar=0x7f020031;
    public static final int btn_text_white=0x7f020032;
    public static final int btn_topbar_back=0x7f020033;
    public static final int btn_topbar_back_normal=0x7f020034;
    public static final int btn_topbar_back_pressed=0x7f020035;
    public static final int camera_control_bg=0x7f020036;
    public static final int card_guide_frame=0x7f020037;
    /**
     * cb_agreement, cb_agreement_checked and cb_agreement_unchecked take three consecutive ids,
     * 0x7f020038, 0x7f020039 and 0x7f02003a.
     */
    public static final int cb_agreement=0x7f020038;
    public static final int cb_agreement_checked=0x7f020039;
    public static final int cb_agreement_unchecked=0x7f02003a;
    public static final int cb_user_checked=0x7f02003b;
    public static final int cb_user_unchecked=0x7f02003c;
    public static final int checkbox_user=0x7f02003d;
    public static final int common_blue_button_disable=0x7f02003e;
    public static final int common_blue_button_normal=0x7f02003f;
    public static final int common_blue_button_pressed=0x7f020040;
    public static final int common_edt_bg=0x7f020041;
    public static final int default_ptr_flip=0x7f020042;
    public static final int default_ptr_rotate=0x7f020043;
    public static final int dialog_item_bg=0x7f020044;
    public static final int divider=0x7f020045;
    public static final int dot_line=0x7f020046;
    public static final int friends_sends_pictures_no=0x7f020047;
    public static final int guide_line_top=0x7f020048;
    public static final int ic_camera_offical=0x7f020049;
    public static final int ic_dot_line=0x7f02004a;
    public static final int ic_guide_arrow_left=0x7f02004b;
    public static final int ic_guide_arrow_up=0x7f02004c;
    public static final int ic_guide_camera=0x7f02004d;
    public static final int ic_guide_delete_pic=0x7f02004e;
    public static final int ic_guide_long_press=0x7f02004f;
    public static final int ic_guide_shake=0x7f020050;
    public static final int ic_guide_smear=0x7f020051;
    public static final int ic_invite_contact=0x7f020052;
    /**
     * ic_launcher is entry 0x0053, decimal 83. As with every constant here, the low 16 bits give
     * its index: 0x7f020053 minus 0x7f020000.
     */
    public static final int ic_launcher=0x7f020053;
    public static final int ic_msg_center_agree=0x7f020054;
    public static final int ic_msg_center_rejected=0x7f020055;
    public static final int ic_mutil_pics=0x7f020056;
    public static final int ic_offline=0x7f020057;
    public static final int ic_pull_to_refresh=0x7f020058;
    public static final int ic_search_contact=0x7f020059;
    public static final int ic_sms_invite=0x7f02005a;
    public static final int ic_squate_message=0x7f02005b;
    public static final int index_bar_bg=0x7f02005c;
    public static final int indicator_arrow=0x7f02005d;
    public static final int indicator_bg_bottom=0x7f02005e;
    public static final int indicator_bg_top=0x7f02005f;
    public static final int key_bg_press=0x7f020060;
    /**
     * list_divider here is 0x7f020061, while R$color.list_divider is 0x7f0b0011; the two ids name
     * different resources even though the field names match.
     */
    public static final int list_divider=0x7f020061;
    public static final int loading_progress=0x7f020062;
    /**
     * Despite its name, login_done_btn_text_color carries the drawable type byte 0x02 in its id
     * 0x7f020063, and R$color has no constant of that name.
     */
    public static final int login_done_btn_text_color=0x7f020063;
    public static final int logo_91=0x7f020064;
    public static final int msg_center_item_bg=0x7f020065;
    public static final int msg_center_item_normal=0x7f020066;
    public static final int msg_center_item_pressed=0x7f020067;
    public static final int msgcenter_first_msg_guide_frame=0x7f020068;
    public static final int notification_icon=0x7f020069;
    public static final int official_card_default_image=0x7f02006a;
    public static final int popup_backgound_padding=0x7f02006b;
    public static final int popup_background=0x7f02006c;
    public static final int rb_complain=0x7f02006d;
    public static final int rb_complain_checked=0x7f02006e;
    public static final int rb_complain_unchecked=0x7f02006f;
    /**
     * resend_btn_text_color at 0x7f020070, like square_count_text_color at 0x7f020079, is a
     * drawable entry by its 0x02 type byte.
     */
    public static final int resend_btn_text_color=0x7f020070;
    public static final int search=0x7f020071;
    public static final int shape_float_alpha_bg=0x7f020072;
    public static final int show_contact_down=0x7f020073;
    public static final int show_contact_up=0x7f020074;
    public static final int splash_logo=0x7f020075;
    public static final int square_count_bg=0x7f020076;
    public static final int square_count_bg_normal=0x7f020077;
    public static final int square_count_bg_pressed=0x7f020078;
    public static final int square_count_text_color=0x7f020079;
    public static final int square_first_msg_guide_frame=0x7f02007a;
    public static final int square_guide_frame=0x7f02007b;
    public static final int text_cursor=0x7f02007c;
    /**
     * topbar_back_btn_normal and topbar_back_btn_pressed, at 0x7d and 0x7e, have no base entry of
     * their own. btn_topbar_back, by contrast, sits at 0x7f020033 with its pair at 0x34 and 0x35.
     */
    public static final int topbar_back_btn_normal=0x7f02007d;
    public static final int topbar_back_btn_pressed=0x7f02007e;
    public static final int topbar_logo=0x7f02007f;
}
