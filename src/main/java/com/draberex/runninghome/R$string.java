package com.draberex.runninghome;

/**
 * Each int is an Android resource ID laid out as 0xPPTTEEEE: package byte, type byte, then a
 * 16-bit entry index. For example, 0x7f090181 splits into package 0x7f, type 0x09 and entry
 * 0x0181, which is 385. Every field here shares the prefix 0x7f09, so any new string entry must
 * carry that same prefix. The 417 fields cover entries 0x0000 through 0x01a0, which is exactly 417
 * values, so each entry index is used once. Fields are sorted by name in ASCII order, with
 * capitals first, not by value. Adjacent lines therefore say nothing about adjacent entries.
 */
public final class R$string {
    /**
     * Each field is a static final int with a constant initializer, so the Java compiler copies
     * the number into every class that reads it. That also lets these fields serve as switch case
     * labels. Any class compiled against an older set of numbers keeps them until it is
     * recompiled. The build regenerates these numbers, so they hold for one build only and should
     * not be stored in preferences or databases.
     */
    public static final int Agreed_to_your_group_chat_application = 0x7f090181;
    public static final int Failed_to_join_the_group_chat = 0x7f09017f;
    public static final int Invite_you_to_join_a_group_chat = 0x7f090180;
    public static final int Is_sending_a_request = 0x7f09017b;
    public static final int Join_the_group_chat = 0x7f09017e;
    public static final int PK = 0x7f0900f0;
    public static final int QQ = 0x7f090085;
    public static final int Request_to_join = 0x7f09017c;
    /**
     * The fourteen UM-prefixed fields from here through line 26 hold entries 0x0193 to 0x01a0.
     * That is the top of the range, directly after the umeng_common block, which ends at 0x0192.
     */
    public static final int UMAppUpdate = 0x7f09019b;
    public static final int UMBreak_Network = 0x7f090193;
    public static final int UMDialog_InstallAPK = 0x7f09019f;
    public static final int UMGprsCondition = 0x7f090199;
    public static final int UMIgnore = 0x7f09019d;
    public static final int UMNewVersion = 0x7f090195;
    public static final int UMNotNow = 0x7f09019c;
    public static final int UMTargetSize = 0x7f090198;
    public static final int UMToast_IsUpdating = 0x7f09019e;
    /**
     * At 0x7f0901a0, this field has the highest entry index, 0x01a0, or 416.
     */
    public static final int UMUpdateCheck = 0x7f0901a0;
    public static final int UMUpdateContent = 0x7f090196;
    public static final int UMUpdateNow = 0x7f09019a;
    public static final int UMUpdateSize = 0x7f090197;
    public static final int UMUpdateTitle = 0x7f090194;
    /**
     * The name is used here exactly as it appears, and any reference must match it character for
     * character. The same applies to beizhu, pingbi, shiyong, tishi_pro, xieyi, yanzhengma and the
     * other non-English names in this class.
     */
    public static final int abount = 0x7f0900a2;
    public static final int action_settings = 0x7f090003;
    public static final int active_begin_msg = 0x7f09016c;
    public static final int active_begincontent1 = 0x7f09016d;
    public static final int active_begincontent2 = 0x7f09016e;
    public static final int active_zm = 0x7f090166;
    public static final int active_zmcontent1 = 0x7f090167;
    public static final int active_zmcontent2 = 0x7f090168;
    public static final int activeinfo_complain = 0x7f0900db;
    public static final int activeinfo_distance = 0x7f0900d2;
    public static final int activeinfo_endtime = 0x7f0900d1;
    public static final int activeinfo_fm = 0x7f0900d7;
    public static final int activeinfo_give = 0x7f0900dc;
    public static final int activeinfo_member = 0x7f0900d5;
    public static final int activeinfo_name = 0x7f0900ce;
    public static final int activeinfo_other = 0x7f0900d6;
    public static final int activeinfo_picture = 0x7f0900d8;
    public static final int activeinfo_recruit = 0x7f0900d9;
    public static final int activeinfo_share = 0x7f0900da;
    public static final int activeinfo_sponsor = 0x7f0900cd;
    public static final int activeinfo_startadress = 0x7f0900cf;
    public static final int activeinfo_starttime = 0x7f0900d0;
    public static final int activeinfo_uplimit = 0x7f0900d4;
    public static final int add_five_second = 0x7f090103;
    public static final int addfriend = 0x7f09015f;
    public static final int addressmanage = 0x7f090179;
    public static final int addressupdate = 0x7f09017a;
    public static final int adress_hint = 0x7f0900e5;
    public static final int age_label = 0x7f0900b1;
    public static final int alipay = 0x7f090088;
    public static final int altitude = 0x7f090118;
    /**
     * app_id is entry 0x0000, the lowest value. app_name, hello_world and action_settings follow
     * at 0x0001, 0x0002 and 0x0003, and the weibosdk_demo block begins right after them at 0x0004.
     */
    public static final int app_id = 0x7f090000;
    public static final int app_name = 0x7f090001;
    public static final int app_name2 = 0x7f090089;
    public static final int attach_file = 0x7f09012b;
    public static final int attach_location = 0x7f09012a;
    public static final int attach_picture = 0x7f090128;
    public static final int attach_smile = 0x7f090127;
    public static final int attach_take_pic = 0x7f090129;
    public static final int attach_voice_call = 0x7f09012c;
    public static final int aver_pace = 0x7f090113;
    public static final int aver_speedperhour = 0x7f090115;
    public static final int avg_dayrun_amount = 0x7f0900b3;
    public static final int back = 0x7f090123;
    public static final int bc_pay = 0x7f090176;
    public static final int bc_pay_goto_wx = 0x7f090178;
    public static final int bc_pay_wx_title = 0x7f090177;
    public static final int beginrun = 0x7f09007f;
    public static final int beizhu = 0x7f0900ec;
    public static final int bell = 0x7f09009f;
    public static final int bellSystem = 0x7f0900a1;
    public static final int button_add = 0x7f09014e;
    public static final int button_cancel = 0x7f09014b;
    public static final int button_logout = 0x7f09013c;
    public static final int button_pushtotalk = 0x7f090125;
    public static final int button_save = 0x7f09014c;
    public static final int button_search = 0x7f09014d;
    public static final int button_send = 0x7f090126;
    public static final int button_uploadlog = 0x7f09013d;
    public static final int calories = 0x7f090117;
    public static final int cancel = 0x7f0900fa;
    public static final int changePhone = 0x7f09009b;
    public static final int changepsd_again = 0x7f090100;
    public static final int changepsd_checkcode = 0x7f0900fe;
    public static final int changepsd_hint = 0x7f0900fd;
    public static final int changepsd_newpsd = 0x7f0900ff;
    public static final int changepsd_next = 0x7f090102;
    public static final int changepsd_sendcheckcode = 0x7f090101;
    public static final int city = 0x7f0900ea;
    public static final int clear_all_records = 0x7f090141;
    public static final int clear_records = 0x7f090140;
    public static final int clearchatrecord = 0x7f0900f1;
    public static final int color_choose1 = 0x7f090169;
    public static final int color_choose2 = 0x7f09016a;
    public static final int complain = 0x7f0900f2;
    public static final int confirm = 0x7f090106;
    public static final int confirm_forward_to = 0x7f090153;
    public static final int confirm_resend = 0x7f090137;
    public static final int connect_conflict = 0x7f090159;
    public static final int connect_failuer_toast = 0x7f090138;
    public static final int copy = 0x7f09013a;
    public static final int copy_message = 0x7f090132;
    public static final int county = 0x7f0900eb;
    public static final int delete = 0x7f090135;
    public static final int delete_friend = 0x7f0900f4;
    public static final int delete_message = 0x7f090131;
    public static final int delete_video = 0x7f090134;
    public static final int delete_voice = 0x7f090133;
    public static final int dissolution_group_hint = 0x7f090157;
    public static final int exit_group = 0x7f090158;
    public static final int exit_group_hint = 0x7f090156;
    public static final int female = 0x7f0900e4;
    public static final int file = 0x7f090149;
    public static final int filter = 0x7f0900ad;
    public static final int forgetpwd = 0x7f09007d;
    public static final int forgetpwd2 = 0x7f09007e;
    public static final int forward = 0x7f09013b;
    public static final int gender_label = 0x7f0900b0;
    public static final int giveaward = 0x7f0900ef;
    public static final int goon = 0x7f090082;
    public static final int gps1 = 0x7f090108;
    public static final int gps2 = 0x7f090109;
    public static final int gps3 = 0x7f09010a;
    public static final int gps_tishi = 0x7f090107;
    public static final int grade_label = 0x7f0900af;
    public static final int groupinfo_adress = 0x7f0900c5;
    public static final int groupinfo_changenickname = 0x7f0900c9;
    public static final int groupinfo_clearchatrecord = 0x7f0900cb;
    public static final int groupinfo_complain = 0x7f0900cc;
    public static final int groupinfo_introduce = 0x7f0900c7;
    public static final int groupinfo_isVerfy = 0x7f0900c8;
    public static final int groupinfo_master = 0x7f0900c4;
    public static final int groupinfo_member = 0x7f0900c6;
    public static final int groupinfo_pingbi = 0x7f0900ca;
    public static final int groupinfo_slogan = 0x7f0900c3;
    public static final int groupname = 0x7f09015e;
    public static final int hello_world = 0x7f090002;
    public static final int hiding = 0x7f090097;
    public static final int invalid = 0x7f09010b;
    public static final int invalid_num = 0x7f09010c;
    public static final int invalid_pwd = 0x7f09010e;
    public static final int invalid_pwdlen = 0x7f09010f;
    public static final int invalid_twopwd = 0x7f090110;
    public static final int invalid_yzm = 0x7f09010d;
    public static final int isQuit = 0x7f09011b;
    public static final int lable_licheng = 0x7f0900a6;
    public static final int location_message = 0x7f090143;
    public static final int location_prefix = 0x7f090145;
    public static final int location_recv = 0x7f090142;
    public static final int lock_msg_notifaction = 0x7f09009e;
    public static final int login = 0x7f090077;
    public static final int logout = 0x7f090154;
    public static final int logout_hint = 0x7f090155;
    public static final int male = 0x7f0900e3;
    public static final int mapLayerMap = 0x7f09015a;
    public static final int mapLayerSatellite = 0x7f09015b;
    public static final int modifypwd = 0x7f090098;
    public static final int move_up_to_cancel = 0x7f09012e;
    public static final int msg_default_status = 0x7f0900f6;
    public static final int msginterrupt = 0x7f0900ee;
    public static final int mydialog_msg_begin = 0x7f090171;
    public static final int mydialog_msg_giveactive = 0x7f09016f;
    public static final int mydialog_msg_giveactive2 = 0x7f090170;
    public static final int myrecond = 0x7f090119;
    public static final int name_hint = 0x7f0900e7;
    public static final int network_isnot_available = 0x7f090150;
    public static final int network_unavailable = 0x7f090139;
    public static final int new_msg_notifaction = 0x7f09009d;
    public static final int newtel = 0x7f090094;
    public static final int next = 0x7f0900fc;
    public static final int no = 0x7f0900fb;
    public static final int notmyactiveinfo_distance = 0x7f0900d3;
    public static final int now_pace = 0x7f090114;
    public static final int now_speedperhour = 0x7f090116;
    public static final int oauth = 0x7f090084;
    public static final int ok = 0x7f09013e;
    public static final int over = 0x7f090083;
    public static final int password = 0x7f09007b;
    public static final int pause = 0x7f090081;
    public static final int pay_result_callback_msg = 0x7f090175;
    public static final int pay_result_tip = 0x7f090174;
    public static final int personal_record = 0x7f0900aa;
    public static final int pickloc = 0x7f09016b;
    public static final int picture = 0x7f090147;
    public static final int pingbi = 0x7f0900ed;
    public static final int pointMessage = 0x7f090105;
    public static final int pointsRule = 0x7f0900ac;
    public static final int prompt = 0x7f09013f;
    public static final int province = 0x7f0900e9;
    public static final int quit = 0x7f09009c;
    public static final int receive_the_passthrough = 0x7f090172;
    public static final int recoding_fail = 0x7f090151;
    public static final int recording = 0x7f09011e;
    public static final int recording_video = 0x7f090144;
    public static final int region_label = 0x7f0900b2;
    public static final int register = 0x7f090078;
    public static final int reglabelpwd = 0x7f09008b;
    public static final int reglabeltel = 0x7f09008a;
    public static final int reguserpwd = 0x7f09008e;
    public static final int regusertel = 0x7f09008d;
    public static final int release_to_cancel = 0x7f09012f;
    public static final int repassword = 0x7f09007c;
    public static final int resend = 0x7f090136;
    public static final int resettitle = 0x7f0900f7;
    public static final int retake = 0x7f09015c;
    public static final int runCountdown = 0x7f090096;
    public static final int runfriend = 0x7f0900a7;
    public static final int save = 0x7f090124;
    public static final int savetwodimencode = 0x7f0900f5;
    public static final int search_header = 0x7f09014f;
    public static final int select_contacts = 0x7f090152;
    public static final int self = 0x7f0900ab;
    public static final int self_mls_amount = 0x7f0900c1;
    public static final int self_record = 0x7f0900c2;
    public static final int selfadress = 0x7f0900b9;
    public static final int selfage = 0x7f0900bc;
    public static final int selfarea = 0x7f0900bf;
    public static final int selfavg_dayrun_amount = 0x7f0900c0;
    public static final int selfheight = 0x7f0900be;
    public static final int selflevel = 0x7f0900b7;
    public static final int selfphone = 0x7f0900b8;
    public static final int selfsex = 0x7f0900bb;
    public static final int selfsign = 0x7f0900b6;
    public static final int selfspace = 0x7f0900b5;
    public static final int selftodemincode = 0x7f0900ba;
    public static final int selfweight = 0x7f0900bd;
    public static final int send_fail = 0x7f090130;
    public static final int send_the_request_is = 0x7f09017d;
    public static final int setting = 0x7f0900a9;
    public static final int share = 0x7f09015d;
    public static final int share_pyq = 0x7f0900e1;
    public static final int share_qq = 0x7f0900dd;
    public static final int share_qzone = 0x7f0900df;
    public static final int share_runhome = 0x7f0900de;
    public static final int share_sina = 0x7f0900e2;
    public static final int share_weixin = 0x7f0900e0;
    public static final int shiyong = 0x7f090079;
    public static final int shopguide = 0x7f090173;
    public static final int shoping = 0x7f0900a8;
    public static final int sign_hint = 0x7f0900e6;
    public static final int sign_label = 0x7f0900ae;
    public static final int slider_text = 0x7f09011f;
    public static final int slider_text2 = 0x7f090120;
    public static final int sport_dis = 0x7f090112;
    public static final int start_recording = 0x7f09011d;
    public static final int startnow = 0x7f090104;
    public static final int stoprun = 0x7f090080;
    /**
     * strPoint at 0x0182 sits between the group-chat block, which ends at 0x0181, and
     * tb_munion_tip_download_prefix at 0x0183.
     */
    public static final int strPoint = 0x7f090182;
    /**
     * tb_munion_tip_download_prefix at 0x0183 is the last entry before the umeng_common block.
     */
    public static final int tb_munion_tip_download_prefix = 0x7f090183;
    public static final int tel_hint = 0x7f0900e8;
    public static final int text_ack_msg = 0x7f090121;
    public static final int text_delivered_msg = 0x7f090122;
    public static final int time = 0x7f09011a;
    public static final int time_djs1 = 0x7f0900a3;
    public static final int time_djs2 = 0x7f0900a4;
    public static final int time_djs3 = 0x7f0900a5;
    public static final int tishi_pro = 0x7f090111;
    public static final int toRegmail = 0x7f09008f;
    public static final int toast_tishi = 0x7f090093;
    public static final int tochat = 0x7f0900b4;
    public static final int tologin = 0x7f090090;
    public static final int track = 0x7f09014a;
    public static final int twodimensioncode = 0x7f0900f3;
    /**
     * The fifteen umeng_common fields from here through line 284 hold entries 0x0184 to 0x0192
     * with no gap. In value order the block opens with umeng_common_action_info_exist at 0x0184
     * and closes with umeng_common_icon at 0x0192. Their order by name here differs from their
     * order by value.
     */
    public static final int umeng_common_action_cancel = 0x7f090188;
    public static final int umeng_common_action_continue = 0x7f090187;
    public static final int umeng_common_action_info_exist = 0x7f090184;
    public static final int umeng_common_action_pause = 0x7f090186;
    public static final int umeng_common_download_failed = 0x7f09018e;
    public static final int umeng_common_download_finish = 0x7f09018f;
    public static final int umeng_common_download_notification_prefix = 0x7f090189;
    public static final int umeng_common_icon = 0x7f090192;
    public static final int umeng_common_info_interrupt = 0x7f090185;
    public static final int umeng_common_network_break_alert = 0x7f09018d;
    public static final int umeng_common_patch_finish = 0x7f090190;
    public static final int umeng_common_pause_notification_prefix = 0x7f09018a;
    public static final int umeng_common_silent_download_finish = 0x7f090191;
    public static final int umeng_common_start_download_notification = 0x7f09018b;
    public static final int umeng_common_start_patch_notification = 0x7f09018c;
    public static final int user_card = 0x7f09012d;
    public static final int username = 0x7f09007a;
    public static final int version = 0x7f09009a;
    public static final int viamail = 0x7f0900f8;
    public static final int viaphone = 0x7f0900f9;
    public static final int vibrate = 0x7f0900a0;
    public static final int video = 0x7f090148;
    public static final int voice = 0x7f090146;
    public static final int voice_remind = 0x7f090095;
    public static final int wechat = 0x7f090086;
    public static final int weibo = 0x7f090087;
    /**
     * The 115 weibosdk_demo fields from here through line 410 hold the contiguous entries 0x0004
     * to 0x0076. The block runs from weibosdk_demo_feature_oauth at 0x0004 to
     * weibosdk_demo_launch_qrcode at 0x0076. login follows it at 0x0077.
     */
    public static final int weibosdk_demo_access_token_is_empty = 0x7f090064;
    public static final int weibosdk_demo_app_url = 0x7f090042;
    public static final int weibosdk_demo_cancel_download_weibo = 0x7f090031;
    public static final int weibosdk_demo_code_text_hint = 0x7f09001a;
    public static final int weibosdk_demo_feature_login_logout = 0x7f090008;
    public static final int weibosdk_demo_feature_nick_name_login = 0x7f090009;
    public static final int weibosdk_demo_feature_oauth = 0x7f090004;
    public static final int weibosdk_demo_feature_open_api = 0x7f09000a;
    public static final int weibosdk_demo_feature_open_device_id = 0x7f09000b;
    public static final int weibosdk_demo_feature_pay = 0x7f090006;
    public static final int weibosdk_demo_feature_share = 0x7f090005;
    public static final int weibosdk_demo_has_installed_weibo = 0x7f09002f;
    public static final int weibosdk_demo_has_not_installed_weibo = 0x7f090030;
    public static final int weibosdk_demo_is_installed_weibo = 0x7f09002b;
    public static final int weibosdk_demo_is_support_sdk = 0x7f090025;
    public static final int weibosdk_demo_launch_mblog_detail = 0x7f090075;
    public static final int weibosdk_demo_launch_near_photo_list = 0x7f090072;
    public static final int weibosdk_demo_launch_nearby_people = 0x7f090066;
    public static final int weibosdk_demo_launch_nearby_weibo = 0x7f090067;
    public static final int weibosdk_demo_launch_page_detail_info = 0x7f09006e;
    public static final int weibosdk_demo_launch_page_info = 0x7f090069;
    public static final int weibosdk_demo_launch_page_photo_list = 0x7f09006d;
    public static final int weibosdk_demo_launch_page_product_list = 0x7f09006a;
    public static final int weibosdk_demo_launch_page_user_list = 0x7f09006b;
    public static final int weibosdk_demo_launch_page_weibo_list = 0x7f09006c;
    public static final int weibosdk_demo_launch_poi_page = 0x7f090074;
    public static final int weibosdk_demo_launch_poi_photo_list = 0x7f090073;
    public static final int weibosdk_demo_launch_post_weibo = 0x7f090065;
    public static final int weibosdk_demo_launch_qrcode = 0x7f090076;
    public static final int weibosdk_demo_launch_user_info = 0x7f090068;
    public static final int weibosdk_demo_launch_user_trends = 0x7f09006f;
    public static final int weibosdk_demo_launch_weibo_browser = 0x7f090070;
    public static final int weibosdk_demo_launch_weibo_map = 0x7f090071;
    public static final int weibosdk_demo_login_hint = 0x7f090057;
    public static final int weibosdk_demo_login_with_text_hint = 0x7f090058;
    public static final int weibosdk_demo_logout = 0x7f09005a;
    public static final int weibosdk_demo_logout_failed = 0x7f09005c;
    public static final int weibosdk_demo_logout_failed_1 = 0x7f09005d;
    public static final int weibosdk_demo_logout_hint = 0x7f090059;
    public static final int weibosdk_demo_logout_success = 0x7f09005b;
    public static final int weibosdk_demo_not_support_api_hint = 0x7f09002e;
    public static final int weibosdk_demo_obtain_client_abstract_info_hint = 0x7f09002a;
    public static final int weibosdk_demo_obtain_token_hint = 0x7f090015;
    public static final int weibosdk_demo_obtain_token_logout = 0x7f090012;
    public static final int weibosdk_demo_obtain_token_via_code = 0x7f090011;
    public static final int weibosdk_demo_obtain_token_via_code_hint = 0x7f090017;
    public static final int weibosdk_demo_obtain_token_via_quick_sso = 0x7f090010;
    public static final int weibosdk_demo_obtain_token_via_signature = 0x7f09000f;
    public static final int weibosdk_demo_obtain_token_via_sso = 0x7f09000e;
    public static final int weibosdk_demo_obtain_token_via_sso_all_in_one = 0x7f09000c;
    public static final int weibosdk_demo_obtain_token_via_sso_hint = 0x7f090016;
    public static final int weibosdk_demo_obtain_token_via_web = 0x7f09000d;
    public static final int weibosdk_demo_openapi_invite = 0x7f090061;
    public static final int weibosdk_demo_openapi_invite_failed = 0x7f090063;
    public static final int weibosdk_demo_openapi_invite_success = 0x7f090062;
    public static final int weibosdk_demo_openapi_invite_uid_hint = 0x7f090060;
    public static final int weibosdk_demo_openapi_revoke_auth_failed = 0x7f09005f;
    public static final int weibosdk_demo_openapi_revoke_auth_success = 0x7f09005e;
    public static final int weibosdk_demo_register_app_to_weibo = 0x7f090026;
    public static final int weibosdk_demo_register_app_to_weibo_hint = 0x7f090029;
    public static final int weibosdk_demo_share_default_text = 0x7f090036;
    public static final int weibosdk_demo_share_from_weibo_title = 0x7f090035;
    public static final int weibosdk_demo_share_image_title = 0x7f090039;
    public static final int weibosdk_demo_share_music_demo = 0x7f09004d;
    public static final int weibosdk_demo_share_music_desc = 0x7f09003f;
    public static final int weibosdk_demo_share_music_template = 0x7f090049;
    public static final int weibosdk_demo_share_music_title = 0x7f09003b;
    public static final int weibosdk_demo_share_text_template = 0x7f090047;
    public static final int weibosdk_demo_share_text_title = 0x7f090038;
    public static final int weibosdk_demo_share_to = 0x7f090037;
    public static final int weibosdk_demo_share_to_weibo = 0x7f090027;
    public static final int weibosdk_demo_share_to_weibo_all_in_one = 0x7f090028;
    public static final int weibosdk_demo_share_to_weibo_title = 0x7f090033;
    public static final int weibosdk_demo_share_to_weibo_title_all_in_one = 0x7f090034;
    public static final int weibosdk_demo_share_video_demo = 0x7f09004e;
    public static final int weibosdk_demo_share_video_desc = 0x7f090040;
    public static final int weibosdk_demo_share_video_template = 0x7f09004a;
    public static final int weibosdk_demo_share_video_title = 0x7f09003c;
    public static final int weibosdk_demo_share_voice_demo = 0x7f09004f;
    public static final int weibosdk_demo_share_voice_desc = 0x7f090041;
    public static final int weibosdk_demo_share_voice_template = 0x7f09004b;
    public static final int weibosdk_demo_share_voice_title = 0x7f09003d;
    public static final int weibosdk_demo_share_webpage_demo = 0x7f09004c;
    public static final int weibosdk_demo_share_webpage_desc = 0x7f09003e;
    public static final int weibosdk_demo_share_webpage_template = 0x7f090048;
    public static final int weibosdk_demo_share_webpage_title = 0x7f09003a;
    public static final int weibosdk_demo_social_component = 0x7f090007;
    public static final int weibosdk_demo_step_to_obtain_code = 0x7f090018;
    public static final int weibosdk_demo_step_to_obtain_token = 0x7f090019;
    public static final int weibosdk_demo_support_api_level = 0x7f09002c;
    public static final int weibosdk_demo_support_api_level_hint = 0x7f09002d;
    public static final int weibosdk_demo_support_weibo_pay = 0x7f090056;
    public static final int weibosdk_demo_test_music_url = 0x7f090044;
    public static final int weibosdk_demo_test_video_url = 0x7f090045;
    public static final int weibosdk_demo_test_voice_url = 0x7f090046;
    public static final int weibosdk_demo_test_webpage_url = 0x7f090043;
    public static final int weibosdk_demo_toast_auth_canceled = 0x7f090020;
    public static final int weibosdk_demo_toast_auth_failed = 0x7f09001f;
    public static final int weibosdk_demo_toast_auth_success = 0x7f09001e;
    public static final int weibosdk_demo_toast_obtain_code_failed = 0x7f090022;
    public static final int weibosdk_demo_toast_obtain_code_success = 0x7f090021;
    public static final int weibosdk_demo_toast_obtain_token_failed = 0x7f090024;
    public static final int weibosdk_demo_toast_obtain_token_success = 0x7f090023;
    public static final int weibosdk_demo_toast_register_app_to_weibo = 0x7f090032;
    public static final int weibosdk_demo_toast_share_canceled = 0x7f090052;
    public static final int weibosdk_demo_toast_share_failed = 0x7f090051;
    public static final int weibosdk_demo_toast_share_response_args_failed = 0x7f090054;
    public static final int weibosdk_demo_toast_share_response_args_success = 0x7f090053;
    public static final int weibosdk_demo_toast_share_success = 0x7f090050;
    public static final int weibosdk_demo_token_has_existed = 0x7f090014;
    public static final int weibosdk_demo_token_info = 0x7f090013;
    public static final int weibosdk_demo_token_text_hint = 0x7f09001b;
    public static final int weibosdk_demo_token_to_string_format = 0x7f09001c;
    public static final int weibosdk_demo_token_to_string_format_1 = 0x7f09001d;
    public static final int weibosdk_demo_weibo_pay = 0x7f090055;
    public static final int xieyi = 0x7f090099;
    /**
     * The six xlistview fields from here through line 417 hold entries 0x0160 to 0x0165. The
     * header hints take 0x0160 to 0x0163, and the two footer hints take 0x0164 and 0x0165.
     */
    public static final int xlistview_footer_hint_normal = 0x7f090164;
    public static final int xlistview_footer_hint_ready = 0x7f090165;
    public static final int xlistview_header_hint_loading = 0x7f090162;
    public static final int xlistview_header_hint_normal = 0x7f090160;
    public static final int xlistview_header_hint_ready = 0x7f090161;
    public static final int xlistview_header_last_time = 0x7f090163;
    public static final int yanzhengma = 0x7f09008c;
    public static final int yes = 0x7f09011c;
    public static final int yzm_get = 0x7f090092;
    public static final int yzm_please = 0x7f090091;
}
