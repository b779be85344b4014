package com.draberex.runninghome;

/**
 * Each field is a drawable resource ID. An ID is read as 0xPPTTEEEE: PP is the package (0x7f for
 * this app), TT is the resource type (0x02 for drawable here) and EEEE is the entry index. All
 * fields are static final int literals, so they are compile-time constants. Java copies their
 * values into every class that uses them, which is also why they can serve as switch case labels.
 * If a value here changes, any class compiled against the old value keeps the old number until it
 * is recompiled too.
 */
public final class R$drawable {
    /**
     * Entry indices run from 0x0000 with no gaps and follow the alphabetical order of the field
     * names. This first name is entry 0, so 0x7f020000 splits into package 0x7f, type 0x02 and
     * entry 0.
     */
    public static final int aaa=0x7f020000;
    public static final int actionbar_bottom=0x7f020001;
    public static final int actionbar_camera_icon=0x7f020002;
    public static final int active_defalt=0x7f020003;
    public static final int active_num=0x7f020004;
    public static final int activenomal=0x7f020005;
    public static final int activeselected=0x7f020006;
    public static final int add=0x7f020007;
    public static final int add_addr_btn=0x7f020008;
    public static final int add_chengse=0x7f020009;
    public static final int add_oraige=0x7f02000a;
    /**
     * add_oraige and add_orange are two separate fields with separate IDs (0x7f02000a and
     * 0x7f02000b). Code that uses one will not pick up the drawable of the other.
     */
    public static final int add_orange=0x7f02000b;
    public static final int add_share=0x7f02000c;
    public static final int addcount=0x7f02000d;
    public static final int addfriendother_btn_orange=0x7f02000e;
    public static final int alipay=0x7f02000f;
    public static final int animdraw=0x7f020010;
    public static final int app_panel_video_icon=0x7f020011;
    public static final int app_pref_bg=0x7f020012;
    public static final int appicon=0x7f020013;
    public static final int arrow=0x7f020014;
    public static final int arrow_black=0x7f020015;
    public static final int arrow_gray=0x7f020016;
    public static final int arrow_orage=0x7f020017;
    public static final int arrow_right=0x7f020018;
    public static final int arrow_self=0x7f020019;
    public static final int background_tab=0x7f02001a;
    public static final int background_tab2=0x7f02001b;
    public static final int background_tab3=0x7f02001c;
    public static final int background_tab_gray=0x7f02001d;
    public static final int background_tab_space=0x7f02001e;
    public static final int background_tab_textlogin=0x7f02001f;
    public static final int background_tab_white=0x7f020020;
    public static final int backwhite=0x7f020021;
    public static final int baiduicon=0x7f020022;
    public static final int beginrun_shape=0x7f020023;
    public static final int beginrun_stop_shape=0x7f020024;
    public static final int big_delete=0x7f020025;
    public static final int btn_begin=0x7f020026;
    public static final int btn_begin_shape=0x7f020027;
    public static final int btn_blue_normal_shape=0x7f020028;
    public static final int btn_blue_pressed_shape=0x7f020029;
    public static final int btn_blue_selector=0x7f02002a;
    public static final int btn_bottom_selector=0x7f02002b;
    public static final int btn_cancel_bj=0x7f02002c;
    public static final int btn_cancel_normal_shape=0x7f02002d;
    public static final int btn_cancel_pressed_shape=0x7f02002e;
    public static final int btn_gray=0x7f02002f;
    public static final int btn_gray_normal_shape=0x7f020030;
    public static final int btn_gray_pressed_shape=0x7f020031;
    public static final int btn_gray_selector=0x7f020032;
    public static final int btn_green_normal_shape=0x7f020033;
    public static final int btn_green_pressed_shape=0x7f020034;
    public static final int btn_green_selector=0x7f020035;
    public static final int btn_logout_normal_shape=0x7f020036;
    public static final int btn_logout_pressed_shape=0x7f020037;
    public static final int btn_orange=0x7f020038;
    public static final int btn_orange2=0x7f020039;
    public static final int btn_qipao=0x7f02003a;
    public static final int btn_red=0x7f02003b;
    public static final int btn_startapp_shape=0x7f02003c;
    public static final int btn_style_alert_dialog_background=0x7f02003d;
    public static final int btn_style_alert_dialog_special=0x7f02003e;
    public static final int btn_white=0x7f02003f;
    public static final int btn_white_foryinshen=0x7f020040;
    public static final int btn_white_normal_shape=0x7f020041;
    public static final int btn_white_pressed_shape=0x7f020042;
    public static final int btn_white_selector=0x7f020043;
    public static final int button_bg=0x7f020044;
    public static final int button_login_bg=0x7f020045;
    public static final int button_myprofile_selector=0x7f020046;
    public static final int button_normal_shape=0x7f020047;
    public static final int button_register_bg=0x7f020048;
    public static final int button_selector_shape=0x7f020049;
    public static final int cal_icon=0x7f02004a;
    public static final int camer=0x7f02004b;
    public static final int camera_default=0x7f02004c;
    public static final int camera_icon=0x7f02004d;
    public static final int camera_switch_normal=0x7f02004e;
    public static final int camera_switch_pressed=0x7f02004f;
    /**
     * A selector entry and the normal and pressed drawables it groups sort next to each other only
     * when the names share a prefix, as camera_switch_normal, _pressed and _selector do here.
     * Entries such as btn_blue_selector (0x7f02002a) rely on their name, not their number, to be
     * found with their states.
     */
    public static final int camera_switch_selector=0x7f020050;
    public static final int chat_edit=0x7f020051;
    public static final int chat_edit_normal=0x7f020052;
    public static final int chat_edit_shape=0x7f020053;
    public static final int chat_error_item_bg=0x7f020054;
    public static final int chat_face_normal=0x7f020055;
    public static final int chat_face_pressed=0x7f020056;
    public static final int chat_face_selector=0x7f020057;
    public static final int chat_image_normal=0x7f020058;
    public static final int chat_image_pressed=0x7f020059;
    public static final int chat_image_selector=0x7f02005a;
    public static final int chat_item_file=0x7f02005b;
    public static final int chat_location_noraml=0x7f02005c;
    public static final int chat_location_pressed=0x7f02005d;
    public static final int chat_location_selector=0x7f02005e;
    public static final int chat_myrecond_normal=0x7f02005f;
    public static final int chat_myrecond_pressed=0x7f020060;
    public static final int chat_myrecord_selector=0x7f020061;
    public static final int chat_personal_info=0x7f020062;
    public static final int chat_press_speak_btn=0x7f020063;
    public static final int chat_send_btn_selector=0x7f020064;
    public static final int chat_takepic_normal=0x7f020065;
    public static final int chat_takepic_pressed=0x7f020066;
    public static final int chat_takepic_selector=0x7f020067;
    public static final int chat_video_mask_to=0x7f020068;
    public static final int chat_voice_call_receive=0x7f020069;
    public static final int chat_voice_call_self=0x7f02006a;
    public static final int chatfrom_bg=0x7f02006b;
    public static final int chatfrom_bg_focused=0x7f02006c;
    public static final int chatfrom_bg_normal=0x7f02006d;
    public static final int chatfrom_voice_playing=0x7f02006e;
    /**
     * The single-digit suffixes f1 to f3 are consecutive (0x7f02006f, 0x7f020070, 0x7f020071). The
     * name without a suffix sorts just before them at 0x7f02006e.
     */
    public static final int chatfrom_voice_playing_f1=0x7f02006f;
    public static final int chatfrom_voice_playing_f2=0x7f020070;
    public static final int chatfrom_voice_playing_f3=0x7f020071;
    public static final int chatting_biaoqing_btn_enable=0x7f020072;
    public static final int chatting_biaoqing_btn_normal=0x7f020073;
    public static final int chatting_setmode_keyboard_btn=0x7f020074;
    public static final int chatting_setmode_keyboard_btn_normal=0x7f020075;
    public static final int chatting_setmode_keyboard_btn_pressed=0x7f020076;
    public static final int chatting_setmode_voice_btn=0x7f020077;
    public static final int chatting_setmode_voice_btn_normal=0x7f020078;
    public static final int chatting_setmode_voice_btn_pressed=0x7f020079;
    public static final int chatto_bg=0x7f02007a;
    public static final int chatto_bg_focused=0x7f02007b;
    public static final int chatto_bg_normal=0x7f02007c;
    public static final int chatto_voice_playing=0x7f02007d;
    /**
     * Same layout as the chatfrom frames: the unsuffixed name is 0x7f02007d and f1 to f3 follow at
     * 0x7f02007e to 0x7f020080.
     */
    public static final int chatto_voice_playing_f1=0x7f02007e;
    public static final int chatto_voice_playing_f2=0x7f02007f;
    public static final int chatto_voice_playing_f3=0x7f020080;
    public static final int chaxunjf=0x7f020081;
    public static final int check_focus=0x7f020082;
    public static final int check_focus_circle=0x7f020083;
    public static final int check_fucos_orange=0x7f020084;
    public static final int check_select=0x7f020085;
    public static final int check_unfocus=0x7f020086;
    public static final int check_unfocus_circle=0x7f020087;
    public static final int check_unfucos_orange=0x7f020088;
    public static final int checkbox_bg_gray_selector=0x7f020089;
    public static final int checkbox_bg_orange_selector=0x7f02008a;
    public static final int checkbox_circle=0x7f02008b;
    public static final int circle_female=0x7f02008c;
    public static final int circle_male=0x7f02008d;
    public static final int circle_orange=0x7f02008e;
    public static final int circle_orange2=0x7f02008f;
    public static final int circle_red=0x7f020090;
    public static final int circle_white=0x7f020091;
    public static final int circle_white_shape=0x7f020092;
    public static final int class_arrow=0x7f020093;
    public static final int clock=0x7f020094;
    public static final int color_focus=0x7f020095;
    public static final int color_unfocus=0x7f020096;
    public static final int colorsize_unselect_bg=0x7f020097;
    public static final int common_tab_bg=0x7f020098;
    public static final int contact_list_normal=0x7f020099;
    public static final int contact_list_selected=0x7f02009a;
    public static final int contact_list_togroup=0x7f02009b;
    public static final int context_menu_item_bg=0x7f02009c;
    public static final int conversation_normal=0x7f02009d;
    public static final int conversation_selected=0x7f02009e;
    public static final int delete=0x7f02009f;
    public static final int dialog_background=0x7f0200a0;
    public static final int dialog_bg_runtime_djs=0x7f0200a1;
    public static final int dialog_selector=0x7f0200a2;
    public static final int dialog_selector_left=0x7f0200a3;
    public static final int dialog_selector_right=0x7f0200a4;
    public static final int dingweiwhite=0x7f0200a5;
    public static final int dot_blur=0x7f0200a6;
    public static final int dot_focus=0x7f0200a7;
    public static final int dustbin=0x7f0200a8;
    public static final int edit_icon=0x7f0200a9;
    public static final int edit_text_bg=0x7f0200aa;
    public static final int edittextbg_shape=0x7f0200ab;
    /**
     * Names are ordered as strings, not by the number in them. So ee_1 (entry 0x00ac = 172) is
     * followed by ee_10 to ee_19, and ee_2 only comes after those. Code must not build the ID for
     * ee_n as 0x7f0200ac + (n - 1).
     */
    public static final int ee_1=0x7f0200ac;
    public static final int ee_10=0x7f0200ad;
    public static final int ee_11=0x7f0200ae;
    public static final int ee_12=0x7f0200af;
    public static final int ee_13=0x7f0200b0;
    public static final int ee_14=0x7f0200b1;
    public static final int ee_15=0x7f0200b2;
    public static final int ee_16=0x7f0200b3;
    public static final int ee_17=0x7f0200b4;
    public static final int ee_18=0x7f0200b5;
    public static final int ee_19=0x7f0200b6;
    /**
     * Worked check of that ordering: ee_2 is 0x7f0200b7, which is 11 entries past ee_1 (0xb7 -
     * 0xac = 11). The ten names ee_10 to ee_19 sit between them.
     */
    public static final int ee_2=0x7f0200b7;
    public static final int ee_20=0x7f0200b8;
    public static final int ee_21=0x7f0200b9;
    public static final int ee_22=0x7f0200ba;
    public static final int ee_23=0x7f0200bb;
    public static final int ee_24=0x7f0200bc;
    public static final int ee_25=0x7f0200bd;
    public static final int ee_26=0x7f0200be;
    public static final int ee_27=0x7f0200bf;
    public static final int ee_28=0x7f0200c0;
    public static final int ee_29=0x7f0200c1;
    public static final int ee_3=0x7f0200c2;
    public static final int ee_30=0x7f0200c3;
    public static final int ee_31=0x7f0200c4;
    public static final int ee_32=0x7f0200c5;
    public static final int ee_33=0x7f0200c6;
    public static final int ee_34=0x7f0200c7;
    public static final int ee_35=0x7f0200c8;
    public static final int ee_36=0x7f0200c9;
    public static final int ee_37=0x7f0200ca;
    public static final int ee_38=0x7f0200cb;
    public static final int ee_39=0x7f0200cc;
    public static final int ee_4=0x7f0200cd;
    public static final int ee_40=0x7f0200ce;
    public static final int ee_41=0x7f0200cf;
    public static final int ee_42=0x7f0200d0;
    public static final int ee_43=0x7f0200d1;
    public static final int ee_44=0x7f0200d2;
    public static final int ee_45=0x7f0200d3;
    public static final int ee_46=0x7f0200d4;
    public static final int ee_47=0x7f0200d5;
    public static final int ee_48=0x7f0200d6;
    public static final int ee_49=0x7f0200d7;
    public static final int ee_5=0x7f0200d8;
    public static final int ee_50=0x7f0200d9;
    public static final int ee_51=0x7f0200da;
    public static final int ee_52=0x7f0200db;
    public static final int ee_53=0x7f0200dc;
    public static final int ee_54=0x7f0200dd;
    public static final int ee_55=0x7f0200de;
    public static final int ee_56=0x7f0200df;
    public static final int ee_57=0x7f0200e0;
    public static final int ee_58=0x7f0200e1;
    public static final int ee_59=0x7f0200e2;
    public static final int ee_6=0x7f0200e3;
    public static final int ee_60=0x7f0200e4;
    public static final int ee_61=0x7f0200e5;
    public static final int ee_62=0x7f0200e6;
    public static final int ee_63=0x7f0200e7;
    public static final int ee_64=0x7f0200e8;
    public static final int ee_65=0x7f0200e9;
    public static final int ee_66=0x7f0200ea;
    public static final int ee_67=0x7f0200eb;
    public static final int ee_68=0x7f0200ec;
    /**
     * The last three single-digit names come after ee_68 because of string ordering. ee_7, ee_8
     * and ee_9 are 0x7f0200ed, 0x7f0200ee and 0x7f0200ef, while ee_6 is back at 0x7f0200e3.
     */
    public static final int ee_7=0x7f0200ed;
    public static final int ee_8=0x7f0200ee;
    public static final int ee_9=0x7f0200ef;
    public static final int empty_photo=0x7f0200f0;
    public static final int et_corners=0x7f0200f1;
    public static final int filament=0x7f0200f2;
    public static final int filter=0x7f0200f3;
    public static final int filter_arrow=0x7f0200f4;
    public static final int filter_dialog_bg=0x7f0200f5;
    public static final int filter_gray=0x7f0200f6;
    public static final int fliter_item_bg=0x7f0200f7;
    public static final int found_bg_head=0x7f0200f8;
    public static final int found_bg_headfemale=0x7f0200f9;
    public static final int found_bg_headmale=0x7f0200fa;
    public static final int found_button_bg_green_normal=0x7f0200fb;
    public static final int found_button_bg_white_normal=0x7f0200fc;
    public static final int gdicon=0x7f0200fd;
    public static final int goodbackgroud=0x7f0200fe;
    public static final int goodlist_background=0x7f0200ff;
    public static final int goodmsg_bg=0x7f020100;
    public static final int gps=0x7f020101;
    public static final int greenprogress=0x7f020102;
    public static final int group_defalt=0x7f020103;
    public static final int groupinfobg=0x7f020104;
    public static final int groups_icon=0x7f020105;
    public static final int guide_first=0x7f020106;
    public static final int guide_four=0x7f020107;
    public static final int guide_four_icon=0x7f020108;
    public static final int guide_point_selector=0x7f020109;
    public static final int guide_three=0x7f02010a;
    public static final int guide_two=0x7f02010b;
    public static final int hb_icon=0x7f02010c;
    public static final int home_shop_gray=0x7f02010d;
    public static final int home_shop_white=0x7f02010e;
    public static final int icon_account=0x7f02010f;
    public static final int icon_age=0x7f020110;
    public static final int icon_dizhi=0x7f020111;
    public static final int icon_erweima=0x7f020112;
    public static final int icon_jilu=0x7f020113;
    public static final int icon_list_arrow=0x7f020114;
    public static final int icon_location_run=0x7f020115;
    public static final int icon_malasong=0x7f020116;
    public static final int icon_mute_normal=0x7f020117;
    public static final int icon_mute_on=0x7f020118;
    public static final int icon_paoliang=0x7f020119;
    public static final int icon_pwd=0x7f02011a;
    public static final int icon_qx=0x7f02011b;
    public static final int icon_shengao=0x7f02011c;
    public static final int icon_speaker_normal=0x7f02011d;
    public static final int icon_speaker_on=0x7f02011e;
    public static final int icon_tizhong=0x7f02011f;
    public static final int icon_xingbie=0x7f020120;
    public static final int icon_xuanyan=0x7f020121;
    public static final int icon_zhuye=0x7f020122;
    public static final int infowindow_bg=0x7f020123;
    public static final int input_bar_bg_active=0x7f020124;
    public static final int input_bar_bg_normal=0x7f020125;
    public static final int ischecked_djs=0x7f020126;
    public static final int jian=0x7f020127;
    public static final int jieshao_shop_white=0x7f020128;
    public static final int jifen=0x7f020129;
    public static final int jinggao=0x7f02012a;
    public static final int lisview_selector=0x7f02012b;
    public static final int ll_corners_orange=0x7f02012c;
    public static final int ll_corners_white=0x7f02012d;
    public static final int loadingpage_bg=0x7f02012e;
    public static final int loadingpage_light=0x7f02012f;
    public static final int location_check=0x7f020130;
    public static final int location_marker=0x7f020131;
    public static final int location_msg=0x7f020132;
    public static final int login_error_icon=0x7f020133;
    public static final int login_qq=0x7f020134;
    public static final int logo=0x7f020135;
    /**
     * m0 to m4 have one-digit suffixes with nothing sorting between them, so the IDs are
     * consecutive: m0 + k = mk for k from 0 to 4, with m4 = 0x7f02013a.
     */
    public static final int m0=0x7f020136;
    public static final int m1=0x7f020137;
    public static final int m2=0x7f020138;
    public static final int m3=0x7f020139;
    public static final int m4=0x7f02013a;
    public static final int main_bottom_item_bg=0x7f02013b;
    public static final int maintofriend=0x7f02013c;
    public static final int maintoshop=0x7f02013d;
    public static final int man_defalt=0x7f02013e;
    public static final int map_logo=0x7f02013f;
    public static final int menu=0x7f020140;
    /**
     * menu_icon1 to menu_icon6 run consecutively from 0x7f020141 to 0x7f020146. The bare name menu
     * sorts just before them at 0x7f020140.
     */
    public static final int menu_icon1=0x7f020141;
    public static final int menu_icon2=0x7f020142;
    public static final int menu_icon3=0x7f020143;
    public static final int menu_icon4=0x7f020144;
    public static final int menu_icon5=0x7f020145;
    public static final int menu_icon6=0x7f020146;
    public static final int menu_map_layer=0x7f020147;
    public static final int menu_shop=0x7f020148;
    public static final int menudialog_bottom2_selector=0x7f020149;
    public static final int menudialog_bottom_selector=0x7f02014a;
    public static final int menudialog_center_selector=0x7f02014b;
    public static final int menudialog_top_selector=0x7f02014c;
    public static final int message_option=0x7f02014d;
    public static final int mm_listitem=0x7f02014e;
    public static final int mm_listitem_grey=0x7f02014f;
    public static final int mm_title_act_btn=0x7f020150;
    public static final int mm_title_act_btn_normal=0x7f020151;
    public static final int mm_title_act_btn_pressed=0x7f020152;
    public static final int mm_title_remove=0x7f020153;
    public static final int more=0x7f020154;
    public static final int msg_state_fail_resend=0x7f020155;
    public static final int msg_state_fail_resend_pressed=0x7f020156;
    public static final int msg_state_failed_resend=0x7f020157;
    public static final int msgnomal=0x7f020158;
    public static final int msgselected=0x7f020159;
    public static final int mymarker=0x7f02015a;
    public static final int mymenu_border=0x7f02015b;
    public static final int nearby_icon=0x7f02015c;
    public static final int nearby_marker=0x7f02015d;
    public static final int nearbyicon=0x7f02015e;
    public static final int new_friends_icon=0x7f02015f;
    public static final int newaddarrow1=0x7f020160;
    public static final int newaddarrow2=0x7f020161;
    public static final int pace_icon=0x7f020162;
    public static final int page_indicator_focused=0x7f020163;
    public static final int page_indicator_unfocused=0x7f020164;
    public static final int personalback=0x7f020165;
    public static final int photogrid_list_selector=0x7f020166;
    public static final int pic_choose_selector=0x7f020167;
    public static final int pk=0x7f020168;
    /**
     * point1 to point6 are consecutive (0x7f020169 to 0x7f02016e). point_normal and point_select
     * sort after the digits, at 0x7f02016f and 0x7f020170.
     */
    public static final int point1=0x7f020169;
    public static final int point2=0x7f02016a;
    public static final int point3=0x7f02016b;
    public static final int point4=0x7f02016c;
    public static final int point5=0x7f02016d;
    public static final int point6=0x7f02016e;
    public static final int point_normal=0x7f02016f;
    public static final int point_select=0x7f020170;
    public static final int pull_down_arrow=0x7f020171;
    public static final int pyqnormal=0x7f020172;
    public static final int pyqselect=0x7f020173;
    public static final int qqnomal=0x7f020174;
    public static final int qqselect=0x7f020175;
    public static final int qr_code_bg=0x7f020176;
    public static final int qrcode_scan_line=0x7f020177;
    public static final int qzonenomal=0x7f020178;
    public static final int qzoneselect=0x7f020179;
    public static final int receive_message_bg=0x7f02017a;
    /**
     * These frame names use two-digit suffixes (01 to 14), so string order matches numeric order.
     * That makes the IDs consecutive, from 0x7f02017b for _01 to 0x7f020188 for _14. The frame for
     * suffix k is 0x7f02017b + (k - 1); for example _10 is 0x7f02017b + 9 = 0x7f020184.
     */
    public static final int record_animate_01=0x7f02017b;
    public static final int record_animate_02=0x7f02017c;
    public static final int record_animate_03=0x7f02017d;
    public static final int record_animate_04=0x7f02017e;
    public static final int record_animate_05=0x7f02017f;
    public static final int record_animate_06=0x7f020180;
    public static final int record_animate_07=0x7f020181;
    public static final int record_animate_08=0x7f020182;
    public static final int record_animate_09=0x7f020183;
    public static final int record_animate_10=0x7f020184;
    public static final int record_animate_11=0x7f020185;
    public static final int record_animate_12=0x7f020186;
    public static final int record_animate_13=0x7f020187;
    public static final int record_animate_14=0x7f020188;
    public static final int recordbg=0x7f020189;
    public static final int recording_hint_bg=0x7f02018a;
    public static final int recording_text_hint_bg=0x7f02018b;
    public static final int red_circle=0x7f02018c;
    public static final int red_delete=0x7f02018d;
    public static final int reduce=0x7f02018e;
    public static final int regicon=0x7f02018f;
    public static final int reply_option=0x7f020190;
    public static final int roominfo_add_btn=0x7f020191;
    public static final int roominfo_add_btn_normal=0x7f020192;
    public static final int roominfo_add_btn_pressed=0x7f020193;
    /**
     * run1 and run2 (0x7f020194, 0x7f020195), and walk1 and walk2 further down (0x7f020223,
     * 0x7f020224), are the only numbered pairs of their names. Each pair is adjacent.
     */
    public static final int run1=0x7f020194;
    public static final int run2=0x7f020195;
    public static final int run_shape=0x7f020196;
    public static final int run_shape_orange=0x7f020197;
    public static final int runhomenomal=0x7f020198;
    public static final int runhomeselect=0x7f020199;
    public static final int running_icon_final=0x7f02019a;
    public static final int sanjiao=0x7f02019b;
    public static final int sanjiao_white_down=0x7f02019c;
    public static final int sanjiao_white_up=0x7f02019d;
    public static final int scan_line=0x7f02019e;
    public static final int seabar_input=0x7f02019f;
    public static final int search=0x7f0201a0;
    public static final int search_bar_icon_normal=0x7f0201a1;
    public static final int search_clear=0x7f0201a2;
    public static final int search_clear_normal=0x7f0201a3;
    public static final int search_clear_pressed=0x7f0201a4;
    public static final int search_shape=0x7f0201a5;
    public static final int searchbyphonecontact=0x7f0201a6;
    public static final int searchbyqq=0x7f0201a7;
    public static final int searchbytwodimencode=0x7f0201a8;
    public static final int searchbywechat=0x7f0201a9;
    public static final int searchwhite=0x7f0201aa;
    public static final int select_shop_xie=0x7f0201ab;
    public static final int selector_shop_bag=0x7f0201ac;
    public static final int selector_shop_bj=0x7f0201ad;
    public static final int selector_shop_hj=0x7f0201ae;
    public static final int selector_shop_psh=0x7f0201af;
    public static final int selector_shop_socks=0x7f0201b0;
    public static final int selector_shop_watch=0x7f0201b1;
    public static final int selector_shop_yk=0x7f0201b2;
    public static final int selfnomal=0x7f0201b3;
    public static final int selfselected=0x7f0201b4;
    public static final int setting_checkbox=0x7f0201b5;
    public static final int settingcheck1=0x7f0201b6;
    public static final int settingcheck2=0x7f0201b7;
    public static final int settings_normal=0x7f0201b8;
    public static final int settings_selected=0x7f0201b9;
    public static final int shadow=0x7f0201ba;
    public static final int shape_head=0x7f0201bb;
    public static final int shape_maphead=0x7f0201bc;
    public static final int shape_orange=0x7f0201bd;
    public static final int shape_progressdialog=0x7f0201be;
    public static final int shape_sumrecord=0x7f0201bf;
    public static final int shape_white=0x7f0201c0;
    public static final int share2qq_selector=0x7f0201c1;
    public static final int shareicon=0x7f0201c2;
    public static final int sharepyq_radiobtn_selector=0x7f0201c3;
    public static final int shareqq_radiobtn_selector=0x7f0201c4;
    public static final int shareqzone_radiobtn_selector=0x7f0201c5;
    public static final int sharerunning_radiobtn_selector=0x7f0201c6;
    public static final int sharesina_radiobtn_selector=0x7f0201c7;
    public static final int sharewechat_radiobtn_selector=0x7f0201c8;
    public static final int shiyong=0x7f0201c9;
    public static final int show_head_toast_bg=0x7f0201ca;
    public static final int sidebar_background_pressed=0x7f0201cb;
    public static final int signin_local_gallry=0x7f0201cc;
    public static final int slide_bg=0x7f0201cd;
    public static final int slidetab_bg_press=0x7f0201ce;
    public static final int smiley_add_btn=0x7f0201cf;
    public static final int smiley_add_btn_nor=0x7f0201d0;
    public static final int smiley_add_btn_pressed=0x7f0201d1;
    public static final int smiley_minus_btn=0x7f0201d2;
    public static final int smiley_minus_btn_nor=0x7f0201d3;
    public static final int smiley_minus_btn_pressed=0x7f0201d4;
    public static final int space_bg=0x7f0201d5;
    public static final int spaceedit=0x7f0201d6;
    public static final int spaceitem_comment=0x7f0201d7;
    public static final int spaceitem_commentbg=0x7f0201d8;
    public static final int spaceitem_option=0x7f0201d9;
    public static final int spaceitem_praise=0x7f0201da;
    public static final int speed_icon=0x7f0201db;
    public static final int splash_gradient=0x7f0201dc;
    public static final int splash_logo=0x7f0201dd;
    public static final int sporting_icon_start=0x7f0201de;
    public static final int start_icon=0x7f0201df;
    public static final int stop_icon=0x7f0201e0;
    public static final int stroke_dialog=0x7f0201e1;
    public static final int stroke_dialog_down=0x7f0201e2;
    public static final int stroke_dialog_down_left=0x7f0201e3;
    public static final int stroke_dialog_down_right=0x7f0201e4;
    public static final int tab_activeimage_color=0x7f0201e5;
    public static final int tab_chat_bg=0x7f0201e6;
    public static final int tab_contact_list_bg=0x7f0201e7;
    public static final int tab_groupimage_color=0x7f0201e8;
    public static final int tab_selfimage_color=0x7f0201e9;
    public static final int tab_setting_bg=0x7f0201ea;
    public static final int tab_spaceoption=0x7f0201eb;
    public static final int tab_style=0x7f0201ec;
    public static final int tab_style2=0x7f0201ed;
    public static final int tab_style2_gray=0x7f0201ee;
    public static final int tab_style3=0x7f0201ef;
    public static final int tab_style3_gray=0x7f0201f0;
    public static final int tab_style4=0x7f0201f1;
    public static final int tab_style4_gray=0x7f0201f2;
    public static final int tab_textview_color=0x7f0201f3;
    public static final int tabs_pattern=0x7f0201f4;
    public static final int tb_munion_icon=0x7f0201f5;
    public static final int tb_munion_item_selector=0x7f0201f6;
    public static final int time_icon=0x7f0201f7;
    public static final int timeline_green=0x7f0201f8;
    public static final int timestampe_bg=0x7f0201f9;
    public static final int titlebar_btn_selectorxml=0x7f0201fa;
    public static final int to_group_details_normal=0x7f0201fb;
    public static final int tologin=0x7f0201fc;
    public static final int tologin_shape=0x7f0201fd;
    public static final int turn_camera=0x7f0201fe;
    public static final int type_select_btn=0x7f0201ff;
    public static final int type_select_btn_nor=0x7f020200;
    public static final int type_select_btn_pressed=0x7f020201;
    /**
     * The umeng_ names sort together, so they form one unbroken block from 0x7f020202 to
     * 0x7f020219. Entries on either side sort outside that prefix.
     */
    public static final int umeng_common_gradient_green=0x7f020202;
    public static final int umeng_common_gradient_orange=0x7f020203;
    public static final int umeng_common_gradient_red=0x7f020204;
    public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020205;
    public static final int umeng_update_btn_check_off_holo_light=0x7f020206;
    public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020207;
    public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020208;
    public static final int umeng_update_btn_check_on_holo_light=0x7f020209;
    public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f02020a;
    public static final int umeng_update_button_cancel_bg_focused=0x7f02020b;
    public static final int umeng_update_button_cancel_bg_normal=0x7f02020c;
    public static final int umeng_update_button_cancel_bg_selector=0x7f02020d;
    public static final int umeng_update_button_cancel_bg_tap=0x7f02020e;
    public static final int umeng_update_button_check_selector=0x7f02020f;
    public static final int umeng_update_button_close_bg_selector=0x7f020210;
    public static final int umeng_update_button_ok_bg_focused=0x7f020211;
    public static final int umeng_update_button_ok_bg_normal=0x7f020212;
    public static final int umeng_update_button_ok_bg_selector=0x7f020213;
    public static final int umeng_update_button_ok_bg_tap=0x7f020214;
    public static final int umeng_update_close_bg_normal=0x7f020215;
    public static final int umeng_update_close_bg_tap=0x7f020216;
    public static final int umeng_update_dialog_bg=0x7f020217;
    public static final int umeng_update_title_bg=0x7f020218;
    public static final int umeng_update_wifi_disable=0x7f020219;
    public static final int unread_count_bg=0x7f02021a;
    public static final int upload=0x7f02021b;
    public static final int upload_gray=0x7f02021c;
    public static final int video_download_btn_nor=0x7f02021d;
    public static final int video_play_btn_small_nor=0x7f02021e;
    public static final int video_recorder_start_btn=0x7f02021f;
    public static final int video_recorder_stop_btn=0x7f020220;
    public static final int voice_call_hangup_bg=0x7f020221;
    public static final int voice_unread=0x7f020222;
    public static final int walk1=0x7f020223;
    public static final int walk2=0x7f020224;
    public static final int water_logo=0x7f020225;
    public static final int water_right1=0x7f020226;
    /**
     * water_small1 to water_small5 are consecutive, 0x7f020227 to 0x7f02022b. watericon1 to
     * watericon5 follow the same pattern at 0x7f02022c to 0x7f020230.
     */
    public static final int water_small1=0x7f020227;
    public static final int water_small2=0x7f020228;
    public static final int water_small3=0x7f020229;
    public static final int water_small4=0x7f02022a;
    public static final int water_small5=0x7f02022b;
    public static final int watericon1=0x7f02022c;
    public static final int watericon2=0x7f02022d;
    public static final int watericon3=0x7f02022e;
    public static final int watericon4=0x7f02022f;
    public static final int watericon5=0x7f020230;
    public static final int wechat=0x7f020231;
    public static final int weibo=0x7f020232;
    public static final int weibonomal=0x7f020233;
    public static final int weiboselect=0x7f020234;
    public static final int weixinnomal=0x7f020235;
    public static final int weixinselect=0x7f020236;
    public static final int wheel_bg=0x7f020237;
    public static final int wheel_val=0x7f020238;
    public static final int white_waterlogo=0x7f020239;
    public static final int white_waterlogomini=0x7f02023a;
    public static final int womandefalt=0x7f02023b;
    public static final int xiaoxi=0x7f02023c;
    public static final int xlistview_arrow=0x7f02023d;
    public static final int yuyin_check_checked=0x7f02023e;
    public static final int yuyin_check_unchecked=0x7f02023f;
    public static final int yuyin_checkbox=0x7f020240;
    /**
     * This is the last entry, 0x0241 = 577, which gives 578 drawable IDs in all (0 to 577). The
     * set is dense, so any name added before this point in sort order would move every ID that
     * follows it.
     */
    public static final int zx_code_line=0x7f020241;
}
