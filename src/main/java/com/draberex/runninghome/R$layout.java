package com.draberex.runninghome;

/**
 * Each field is the Android resource ID of one layout. A value must equal its entry in the app's
 * packaged resource table, or inflating it loads a different layout or throws
 * Resources.NotFoundException. The fields are static final int constants, so Java copies their
 * values into every class that reads them. A changed value reaches a caller only when that caller
 * is recompiled.
 */
public final class R$layout {
    /**
     * IDs follow the 0xPPTTEEEE form: 0x7f is the app package, 0x03 is the type shared by this
     * whole table, and the low 16 bits are the entry index, counting from 0. Names sort by byte
     * value, and '_' (0x5F) is below every lowercase letter. That is why ac_image_pager, at index
     * 0, comes before every activity_ name.
     */
    public static final int ac_image_pager=0x7f030000;
    public static final int activiejoin_layout=0x7f030001;
    public static final int activity_active=0x7f030002;
    public static final int activity_activeinfomore=0x7f030003;
    public static final int activity_activeshare=0x7f030004;
    public static final int activity_addcontactfriend=0x7f030005;
    public static final int activity_adress=0x7f030006;
    public static final int activity_album=0x7f030007;
    public static final int activity_capture=0x7f030008;
    public static final int activity_changegroupintroduce=0x7f030009;
    public static final int activity_changenicknameingroup=0x7f03000a;
    /**
     * Worked example: 0x7f03000b gives package 0x7f, type 0x03, entry 0x000b, so this is entry 11,
     * the twelfth layout.
     */
    public static final int activity_chat=0x7f03000b;
    public static final int activity_choosevideoactivity=0x7f03000c;
    public static final int activity_clippic=0x7f03000d;
    public static final int activity_complain=0x7f03000e;
    public static final int activity_createactivenew=0x7f03000f;
    public static final int activity_djs=0x7f030010;
    public static final int activity_edit=0x7f030011;
    public static final int activity_emmain=0x7f030012;
    public static final int activity_emregister=0x7f030013;
    public static final int activity_filter=0x7f030014;
    public static final int activity_forgetpwd=0x7f030015;
    public static final int activity_gdmap=0x7f030016;
    public static final int activity_giveaward=0x7f030017;
    /**
     * The same byte order puts activity_group (0x18) before activity_group_blacklist (0x19) and
     * activity_group_pick_contacts (0x1a), and all three before activity_groupinfo (0x1b), because
     * '_' sorts below 'i'.
     */
    public static final int activity_group=0x7f030018;
    public static final int activity_group_blacklist=0x7f030019;
    public static final int activity_group_pick_contacts=0x7f03001a;
    public static final int activity_groupinfo=0x7f03001b;
    public static final int activity_groupinfo_detail=0x7f03001c;
    public static final int activity_groupinfo_more=0x7f03001d;
    public static final int activity_groupmember=0x7f03001e;
    public static final int activity_guidepage=0x7f03001f;
    public static final int activity_index_gallery_add=0x7f030020;
    public static final int activity_index_gallery_add_small=0x7f030021;
    public static final int activity_index_gallery_item=0x7f030022;
    /**
     * A name that is a prefix of another sorts first. Here activity_index_gallery_item (0x22) sits
     * just before this longer name at 0x23.
     */
    public static final int activity_index_gallery_item_nobianyuan=0x7f030023;
    public static final int activity_index_gallery_item_personself=0x7f030024;
    public static final int activity_index_gallery_item_small=0x7f030025;
    public static final int activity_invitationcode=0x7f030026;
    public static final int activity_lockscreen=0x7f030027;
    public static final int activity_login=0x7f030028;
    public static final int activity_main=0x7f030029;
    public static final int activity_mainnew=0x7f03002a;
    public static final int activity_maintab=0x7f03002b;
    public static final int activity_modifypsd=0x7f03002c;
    public static final int activity_myactiveinfo=0x7f03002d;
    public static final int activity_myactiveinfoflipper=0x7f03002e;
    public static final int activity_mytracklist=0x7f03002f;
    public static final int activity_new_friends_msg=0x7f030030;
    public static final int activity_new_group=0x7f030031;
    public static final int activity_notmyactiveinfo=0x7f030032;
    public static final int activity_notmyactiveinfoflipper=0x7f030033;
    public static final int activity_othermsg_new=0x7f030034;
    public static final int activity_personalmore=0x7f030035;
    public static final int activity_personalrecord=0x7f030036;
    public static final int activity_personalselfmsg_new=0x7f030037;
    public static final int activity_pick_contact_no_checkbox=0x7f030038;
    public static final int activity_picklocationmap=0x7f030039;
    public static final int activity_pk=0x7f03003a;
    public static final int activity_queryjf=0x7f03003b;
    public static final int activity_register=0x7f03003c;
    /**
     * Indexes rise by exactly one per name with no gaps. Adding or removing a layout that sorts
     * earlier shifts every later value, so this table and the resource table must always change
     * together.
     */
    public static final int activity_register2=0x7f03003d;
    public static final int activity_resetpwd=0x7f03003e;
    public static final int activity_result=0x7f03003f;
    public static final int activity_runfriend=0x7f030040;
    public static final int activity_runspace=0x7f030041;
    public static final int activity_searchactive=0x7f030042;
    public static final int activity_searchactivelist=0x7f030043;
    public static final int activity_searchgroup=0x7f030044;
    public static final int activity_searchresult=0x7f030045;
    public static final int activity_searchresult_item=0x7f030046;
    public static final int activity_selecttime=0x7f030047;
    public static final int activity_sendspacecomments=0x7f030048;
    public static final int activity_setting=0x7f030049;
    public static final int activity_share_mytrack=0x7f03004a;
    public static final int activity_share_mytracknew=0x7f03004b;
    public static final int activity_share_sporting=0x7f03004c;
    public static final int activity_sharetosinaweibo=0x7f03004d;
    public static final int activity_shop_new=0x7f03004e;
    public static final int activity_show_big_image=0x7f03004f;
    public static final int activity_show_file=0x7f030050;
    public static final int activity_showactivepic=0x7f030051;
    public static final int activity_showimages=0x7f030052;
    public static final int activity_showimg=0x7f030053;
    public static final int activity_sign=0x7f030054;
    public static final int activity_spaceadd=0x7f030055;
    public static final int activity_spacedetail=0x7f030056;
    public static final int activity_spaceitem=0x7f030057;
    public static final int activity_spacelist=0x7f030058;
    public static final int activity_splash=0x7f030059;
    public static final int activity_tabhost=0x7f03005a;
    public static final int activity_tologin=0x7f03005b;
    public static final int activity_trackdetail=0x7f03005c;
    public static final int activity_twodimencode=0x7f03005d;
    public static final int activity_txl=0x7f03005e;
    public static final int activity_viewpic=0x7f03005f;
    public static final int activity_voice_call=0x7f030060;
    public static final int activity_yinsi=0x7f030061;
    public static final int adapter_chat=0x7f030062;
    public static final int address_manage=0x7f030063;
    public static final int alert_dialog=0x7f030064;
    public static final int alljf_child_listitem=0x7f030065;
    public static final int alljf_item=0x7f030066;
    public static final int changephone=0x7f030067;
    public static final int changpsdfrist=0x7f030068;
    public static final int changpsdsecond=0x7f030069;
    public static final int chat_neterror_item=0x7f03006a;
    public static final int choose_griditem=0x7f03006b;
    public static final int choose_imageview=0x7f03006c;
    public static final int clustermarker=0x7f03006d;
    public static final int clustermarkerfemale=0x7f03006e;
    public static final int clustermarkermale=0x7f03006f;
    public static final int colorsize_grid_item=0x7f030070;
    public static final int commentitemdialog=0x7f030071;
    public static final int commom_web=0x7f030072;
    public static final int contact_list_item=0x7f030073;
    public static final int contact_list_view=0x7f030074;
    public static final int context_menu_for_image=0x7f030075;
    public static final int context_menu_for_location=0x7f030076;
    public static final int context_menu_for_text=0x7f030077;
    public static final int context_menu_for_voice=0x7f030078;
    public static final int createactiveother=0x7f030079;
    public static final int custom_info_contents=0x7f03007a;
    public static final int custom_info_window=0x7f03007b;
    public static final int custom_info_window_dh=0x7f03007c;
    public static final int expression_gridview=0x7f03007d;
    public static final int filter_dg_item=0x7f03007e;
    public static final int filter_list_item=0x7f03007f;
    public static final int frag_alldisplay=0x7f030080;
    public static final int frag_allintegration=0x7f030081;
    public static final int frag_gradationrecord=0x7f030082;
    public static final int frag_gradrecord_listview_item=0x7f030083;
    public static final int frag_groupmessage=0x7f030084;
    public static final int frag_integrationres=0x7f030085;
    public static final int frag_joinactive=0x7f030086;
    public static final int frag_launchactive=0x7f030087;
    public static final int frag_message=0x7f030088;
    public static final int frag_mygroup=0x7f030089;
    public static final int frag_nearbyactive=0x7f03008a;
    public static final int frag_neargroup=0x7f03008b;
    public static final int frag_pictextinfo=0x7f03008c;
    public static final int frag_pointrule=0x7f03008d;
    public static final int frag_sumintegration=0x7f03008e;
    public static final int frag_sumrecord=0x7f03008f;
    public static final int frag_sumrecord2=0x7f030090;
    public static final int frag_weekrecord=0x7f030091;
    public static final int frag_weekrecord2=0x7f030092;
    public static final int fragment_contact_list=0x7f030093;
    public static final int fragment_emojicon=0x7f030094;
    public static final int fragment_groups=0x7f030095;
    public static final int grid=0x7f030096;
    public static final int grid_member_item=0x7f030097;
    public static final int groupmsg_listitem=0x7f030098;
    public static final int guide_pager_item=0x7f030099;
    public static final int image_grid_fragment=0x7f03009a;
    public static final int integrtionres_group_item=0x7f03009b;
    public static final int item_address=0x7f03009c;
    public static final int item_pager_image=0x7f03009d;
    public static final int item_radiobutton=0x7f03009e;
    public static final int jfres_child_item=0x7f03009f;
    /**
     * '_' before 'l' places joinactive_listitem (0xa0) just before joinactivelistitem (0xa1). The
     * two names differ only by that underscore, so each must keep its own ID.
     */
    public static final int joinactive_listitem=0x7f0300a0;
    public static final int joinactivelistitem=0x7f0300a1;
    public static final int launchactive_listitem=0x7f0300a2;
    public static final int launchactivelistitem=0x7f0300a3;
    public static final int list_group_item=0x7f0300a4;
    public static final int list_item=0x7f0300a5;
    public static final int logout_actionsheet=0x7f0300a6;
    /**
     * The name main is also used in R$menu, where it has a different ID. Names need to be unique
     * only within one type, because the type byte keeps the IDs apart.
     */
    public static final int main=0x7f0300a7;
    public static final int main_botton_tab=0x7f0300a8;
    public static final int main_init_view=0x7f0300a9;
    public static final int map_infowindow=0x7f0300aa;
    public static final int menu_grid_item=0x7f0300ab;
    public static final int menu_gridview=0x7f0300ac;
    public static final int message_friend_list=0x7f0300ad;
    public static final int message_list_item=0x7f0300ae;
    public static final int message_stanger_list=0x7f0300af;
    public static final int myaddll=0x7f0300b0;
    public static final int mydialog_alert=0x7f0300b1;
    public static final int mydialog_alertgps=0x7f0300b2;
    public static final int mydialog_area=0x7f0300b3;
    public static final int mydialog_distance=0x7f0300b4;
    public static final int mydialog_ditu=0x7f0300b5;
    public static final int mydialog_edit=0x7f0300b6;
    public static final int mydialog_filter=0x7f0300b7;
    public static final int mydialog_friendfilter=0x7f0300b8;
    public static final int mydialog_group_edit=0x7f0300b9;
    public static final int mydialog_markerinfo=0x7f0300ba;
    public static final int mydialog_one_btn=0x7f0300bb;
    public static final int mydialog_onemarkerinfo=0x7f0300bc;
    public static final int mydialog_pro_choice=0x7f0300bd;
    public static final int mydialog_quit=0x7f0300be;
    public static final int mydialog_runtime_messgelistmenu=0x7f0300bf;
    public static final int mydialog_runtime_mls=0x7f0300c0;
    public static final int mydialog_runtime_nickname=0x7f0300c1;
    public static final int mydialog_sure_cacel=0x7f0300c2;
    public static final int mydialog_wheel=0x7f0300c3;
    public static final int mygroup_listitem=0x7f0300c4;
    public static final int myimageview=0x7f0300c5;
    public static final int myputlayout=0x7f0300c6;
    public static final int mytracklist_item=0x7f0300c7;
    public static final int mytrackshare_addpic=0x7f0300c8;
    public static final int nearby_active_listitem=0x7f0300c9;
    public static final int nearby_list_item=0x7f0300ca;
    public static final int nearby_listview=0x7f0300cb;
    public static final int nearby_map_marker=0x7f0300cc;
    public static final int nearbyactivelistitem=0x7f0300cd;
    public static final int nearbygroup_listitem=0x7f0300ce;
    public static final int pagerslidtab=0x7f0300cf;
    public static final int pay_result=0x7f0300d0;
    public static final int popupwindow_layer=0x7f0300d1;
    public static final int progressbar=0x7f0300d2;
    public static final int progressdialog=0x7f0300d3;
    public static final int pull_down_head=0x7f0300d4;
    public static final int pulldowmbutton=0x7f0300d5;
    public static final int pulldown_footer=0x7f0300d6;
    public static final int pulldown_item=0x7f0300d7;
    public static final int row_add_group=0x7f0300d8;
    public static final int row_chat_history=0x7f0300d9;
    public static final int row_contact=0x7f0300da;
    public static final int row_contact_with_checkbox=0x7f0300db;
    public static final int row_expression=0x7f0300dc;
    public static final int row_group=0x7f0300dd;
    public static final int row_invite_msg=0x7f0300de;
    public static final int row_received_file=0x7f0300df;
    public static final int row_received_location=0x7f0300e0;
    public static final int row_received_message=0x7f0300e1;
    public static final int row_received_picture=0x7f0300e2;
    public static final int row_received_track=0x7f0300e3;
    public static final int row_received_video=0x7f0300e4;
    public static final int row_received_voice=0x7f0300e5;
    public static final int row_received_voice_call=0x7f0300e6;
    public static final int row_sent_file=0x7f0300e7;
    public static final int row_sent_location=0x7f0300e8;
    public static final int row_sent_message=0x7f0300e9;
    public static final int row_sent_picture=0x7f0300ea;
    public static final int row_sent_track=0x7f0300eb;
    public static final int row_sent_video=0x7f0300ec;
    public static final int row_sent_voice=0x7f0300ed;
    public static final int row_sent_voice_call=0x7f0300ee;
    public static final int runspaceitemoption=0x7f0300ef;
    public static final int search_bar2=0x7f0300f0;
    public static final int searchfriends=0x7f0300f1;
    public static final int select_imageview=0x7f0300f2;
    public static final int share_grid_item=0x7f0300f3;
    public static final int share_layout=0x7f0300f4;
    public static final int showactivepic_grid_item=0x7f0300f5;
    public static final int showimagepageritem=0x7f0300f6;
    public static final int showvideo_activity=0x7f0300f7;
    public static final int space_head_listview=0x7f0300f8;
    public static final int space_image_pager=0x7f0300f9;
    public static final int space_list_text=0x7f0300fa;
    public static final int space_url=0x7f0300fb;
    public static final int spaceadd_gird_item=0x7f0300fc;
    public static final int spacecommentitem=0x7f0300fd;
    public static final int spiner=0x7f0300fe;
    public static final int spiner_item_layout=0x7f0300ff;
    public static final int tab_item_view=0x7f030100;
    public static final int tb_munion_aditem=0x7f030101;
    public static final int tb_munion_adview=0x7f030102;
    public static final int time_select=0x7f030103;
    public static final int title=0x7f030104;
    public static final int title_bar2=0x7f030105;
    public static final int titlebar=0x7f030106;
    public static final int titlebar2=0x7f030107;
    public static final int titlebar_shop=0x7f030108;
    public static final int twodimcode=0x7f030109;
    public static final int umeng_common_download_notification=0x7f03010a;
    public static final int umeng_update_dialog=0x7f03010b;
    public static final int water_photo=0x7f03010c;
    public static final int water_photo_new=0x7f03010d;
    public static final int watercamera_pager=0x7f03010e;
    public static final int watericon_layout_item=0x7f03010f;
    public static final int waterphoto_save=0x7f030110;
    public static final int waterphoto_select_item=0x7f030111;
    public static final int weekrecord_listitem_layout=0x7f030112;
    public static final int xlistview_footer=0x7f030113;
    /**
     * This is the last entry: 0x0114 is index 276, so the table holds 277 layouts. The entry index
     * must stay within 16 bits, a limit of 65536 layouts for this type.
     */
    public static final int xlistview_header=0x7f030114;
}
