/*
 * Assigns integer ids under prefix 0x7f06 to named views and other id entries, and these values
 * are what findViewById and View.getId work with. Because they are compile-time constants, they
 * can also serve as switch case labels. Entries are in name order, so values jump about:
 * Layout_btn_alert, first by name, is 0x7f060061, while disabled holds 0x7f060000. Values reach up
 * to 0x7f06009b.
 */
package com.yy.mosaic;

public final class R$id {
    /**
     * Layout_btn_alert begins with a capital, unlike its neighbours, and Java field names are
     * case-sensitive, so layout_btn_alert would not compile.
     */
    public static final int Layout_btn_alert=0x7f060061;
    public static final int appIcon=0x7f06007f;
    public static final int background=0x7f060014;
    /**
     * both (0x0003) is one of nine entries whose values run from 0x7f060000 to 0x7f060008 in this
     * order: disabled, pullFromStart, pullFromEnd, both, manualOnly, pullDownFromTop,
     * pullUpFromBottom, rotate, flip.
     */
    public static final int both=0x7f060003;
    public static final int broken_picture=0x7f06007b;
    public static final int btn_album=0x7f060036;
    public static final int btn_back=0x7f06002b;
    public static final int btn_back_to_camera=0x7f060023;
    public static final int btn_back_to_edit=0x7f06001f;
    public static final int btn_back_to_pick=0x7f06004d;
    public static final int btn_back_to_square=0x7f06000e;
    public static final int btn_close_guide=0x7f060071;
    public static final int btn_complain=0x7f06001a;
    public static final int btn_delete=0x7f06000f;
    public static final int btn_done=0x7f060024;
    public static final int btn_download=0x7f06001c;
    public static final int btn_fake_count=0x7f060075;
    public static final int btn_get_list=0x7f06003f;
    public static final int btn_godown=0x7f060010;
    public static final int btn_mark=0x7f060041;
    public static final int btn_msgcount=0x7f060031;
    public static final int btn_negative=0x7f060062;
    public static final int btn_next=0x7f060017;
    public static final int btn_ok_srmd=0x7f06008b;
    public static final int btn_positive=0x7f060064;
    public static final int btn_recommend=0x7f06001d;
    public static final int btn_resend=0x7f060016;
    /**
     * btn_send (0x7f060020), btn_send_anonymous (0x7f060088) and btn_send_direct (0x7f060089) are
     * three separate ids, so a switch on View.getId has to list each one it handles.
     */
    public static final int btn_send=0x7f060020;
    public static final int btn_send_anonymous=0x7f060088;
    public static final int btn_send_direct=0x7f060089;
    public static final int btn_share=0x7f060093;
    public static final int btn_stat=0x7f060047;
    public static final int btn_switch_camera=0x7f060037;
    public static final int btn_switch_mode=0x7f060025;
    /**
     * btn_take_picture (0x7f060092) and btn_takepicture (0x7f060032) differ only by an underscore
     * but are separate ids, so a lookup by one never finds a view tagged with the other.
     */
    public static final int btn_take_picture=0x7f060092;
    public static final int btn_takepicture=0x7f060032;
    public static final int btn_toggle_buddy=0x7f060026;
    public static final int btn_upload=0x7f06003b;
    public static final int camera_view=0x7f060035;
    public static final int cb_delete=0x7f06005c;
    public static final int cb_user_agreement=0x7f060079;
    public static final int cbx_selected=0x7f060052;
    public static final int clear_search_iv=0x7f060066;
    public static final int color_picker=0x7f06002a;
    public static final int contact_search_et=0x7f060065;
    public static final int copyright_logo=0x7f060090;
    public static final int description=0x7f060082;
    public static final int disabled=0x7f060000;
    public static final int discard=0x7f06006a;
    public static final int et_compain_content=0x7f060044;
    public static final int et_complain_picid=0x7f060042;
    public static final int et_exchange_count=0x7f060045;
    public static final int et_exchange_type=0x7f060046;
    public static final int et_get_count=0x7f06003d;
    public static final int et_get_picid=0x7f06003c;
    public static final int et_get_type=0x7f06003e;
    public static final int et_input=0x7f06004e;
    public static final int et_mark_picid=0x7f060040;
    public static final int et_max=0x7f06006f;
    public static final int et_message=0x7f060021;
    public static final int et_min=0x7f06006e;
    public static final int et_num=0x7f060077;
    public static final int et_path1=0x7f060038;
    public static final int et_path2=0x7f060039;
    public static final int et_pin=0x7f060015;
    public static final int et_type=0x7f060043;
    public static final int et_upload_msg=0x7f06003a;
    public static final int fake_layout_top=0x7f060074;
    public static final int fl_inner=0x7f060096;
    public static final int flip=0x7f060008;
    public static final int fragment_layout_add_friend=0x7f060029;
    public static final int fragment_layout_pick_user=0x7f060028;
    public static final int gridview=0x7f060009;
    public static final int icon_list_item=0x7f06009b;
    public static final int image=0x7f060069;
    public static final int iv_icon=0x7f06005a;
    public static final int iv_logo=0x7f060030;
    /**
     * layout_bottom (0x7f060022) and ll_bottom (0x7f06008f) are separate ids, and so are
     * layout_top (0x7f06002e) and fake_layout_top (0x7f060074).
     */
    public static final int layout_bottom=0x7f060022;
    public static final int layout_container=0x7f06000c;
    public static final int layout_fading=0x7f06007c;
    public static final int layout_offline=0x7f06002f;
    public static final int layout_progress=0x7f060034;
    public static final int layout_right=0x7f060059;
    public static final int layout_spec=0x7f06001b;
    public static final int layout_top=0x7f06002e;
    public static final int layout_topbar=0x7f06000d;
    public static final int line=0x7f06005d;
    public static final int listView=0x7f060012;
    public static final int ll_bottom=0x7f06008f;
    public static final int ll_phone_number=0x7f060076;
    public static final int ll_update_bg=0x7f06004b;
    public static final int ll_update_progress_bg=0x7f060048;
    public static final int ll_user_agreement=0x7f060078;
    public static final int logo=0x7f06008e;
    public static final int lv_country=0x7f060095;
    public static final int lv_yy_country=0x7f060067;
    public static final int manualOnly=0x7f060004;
    /**
     * mosaic_view is 0x7f06001e, entry 30 in decimal; like every constant in this class, its value
     * is 0x7f060000 plus its entry index.
     */
    public static final int mosaic_view=0x7f06001e;
    public static final int mv_default=0x7f06007d;
    public static final int my_thumbnail_view=0x7f060057;
    public static final int paused_text=0x7f060083;
    public static final int pb_progress=0x7f06004a;
    /**
     * progress_bar (0x7f060013), pb_progress (0x7f06004a) and pull_to_refresh_progress
     * (0x7f060098) are three distinct ids, so findViewById with one will not return a view tagged
     * with another.
     */
    public static final int progress_bar=0x7f060013;
    public static final int progress_text=0x7f060080;
    public static final int pullDownFromTop=0x7f060005;
    public static final int pullFromEnd=0x7f060002;
    /**
     * pullFromStart (0x7f060001) and pullFromEnd (0x7f060002) keep these values wherever their
     * lines sit, so reordering the listing changes no id.
     */
    public static final int pullFromStart=0x7f060001;
    public static final int pullUpFromBottom=0x7f060006;
    public static final int pull_to_refresh_image=0x7f060097;
    public static final int pull_to_refresh_list_view=0x7f060033;
    public static final int pull_to_refresh_progress=0x7f060098;
    public static final int pull_to_refresh_sub_text=0x7f06009a;
    public static final int pull_to_refresh_text=0x7f060099;
    public static final int rb_porn=0x7f06002d;
    public static final int rg_reason=0x7f06002c;
    public static final int root_layout=0x7f060018;
    public static final int rotate=0x7f060007;
    public static final int rotateLeft=0x7f06006b;
    public static final int rotateRight=0x7f06006c;
    public static final int save=0x7f06006d;
    public static final int scrollview=0x7f06000b;
    public static final int sideBar=0x7f060094;
    public static final int splash_bg=0x7f06008d;
    public static final int textView=0x7f06005e;
    public static final int thumbnail_view=0x7f060055;
    /**
     * title (0x7f060081) is separate from tv_title_alert (0x7f060084) and tv_alert_title
     * (0x7f06005f). The last two use the same words in a different order and must not be swapped.
     */
    public static final int title=0x7f060081;
    public static final int tv_add_friend=0x7f060050;
    public static final int tv_alert_message=0x7f060060;
    public static final int tv_alert_title=0x7f06005f;
    public static final int tv_cancel=0x7f060087;
    public static final int tv_count=0x7f06005b;
    public static final int tv_country_code=0x7f060054;
    public static final int tv_country_name=0x7f060053;
    public static final int tv_float=0x7f060068;
    public static final int tv_long_press_tip=0x7f06007e;
    public static final int tv_message=0x7f060019;
    public static final int tv_name=0x7f060051;
    public static final int tv_relation=0x7f060072;
    public static final int tv_select_from_album=0x7f060086;
    public static final int tv_send_square=0x7f06004f;
    public static final int tv_suggest=0x7f06008a;
    public static final int tv_take_photo=0x7f060085;
    public static final int tv_tips=0x7f060070;
    public static final int tv_title_alert=0x7f060084;
    public static final int tv_update=0x7f06004c;
    public static final int tv_update_status=0x7f060049;
    public static final int tv_user_agreement=0x7f06007a;
    public static final int v_delimit_btn=0x7f060063;
    public static final int vf_container=0x7f060027;
    public static final int view_guide=0x7f060073;
    public static final int view_line=0x7f060011;
    public static final int view_mask=0x7f060056;
    public static final int view_pic_right=0x7f060058;
    public static final int view_stub=0x7f060091;
    /**
     * webview (0x7f06000a) and wv_webview (0x7f06008c) are distinct ids; findViewById with one
     * returns null in a layout whose view carries the other.
     */
    public static final int webview=0x7f06000a;
    public static final int wv_webview=0x7f06008c;
}
