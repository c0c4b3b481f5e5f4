/*
 * Maps string names to fixed int ids, first a Facebook SDK group and then a library group. Across
 * both groups the 203 constants take every value from 2131099648 through 2131099850 exactly once,
 * so no two names resolve to the same string. Several families are numbered runs whose suffix
 * tracks the value, so a member's id follows from the first one, with one break in the sina_error_
 * run. Being compile-time constants, the values are inlined into callers when they compile.
 */
package com.renvozo.libmtsns;

/**
 * String ids of the library's resources.
 */
public final class ResourceStrings {

    /**
     * The 29 Facebook strings fill 2131099648 through 2131099676 but are declared in name order,
     * not value order: com_facebook_dialogloginactivity_ok_button is lowest and
     * com_facebook_image_download_unknown_error highest.
     */
    public static final int com_facebook_choose_friends = 2131099665;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131099648;
    public static final int com_facebook_image_download_unknown_error = 2131099676;
    public static final int com_facebook_internet_permission_error_message = 2131099669;
    public static final int com_facebook_internet_permission_error_title = 2131099668;
    public static final int com_facebook_like_button_liked = 2131099650;
    public static final int com_facebook_like_button_not_liked = 2131099649;
    public static final int com_facebook_loading = 2131099667;
    public static final int com_facebook_loginview_cancel_action = 2131099656;
    public static final int com_facebook_loginview_log_in_button = 2131099652;
    public static final int com_facebook_loginview_log_out_action = 2131099655;
    public static final int com_facebook_loginview_log_out_button = 2131099651;
    public static final int com_facebook_loginview_logged_in_as = 2131099653;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131099654;
    public static final int com_facebook_logo_content_description = 2131099657;
    public static final int com_facebook_nearby = 2131099666;
    public static final int com_facebook_picker_done_button_text = 2131099664;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131099662;
    public static final int com_facebook_placepicker_subtitle_format = 2131099661;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131099663;
    public static final int com_facebook_requesterror_password_changed = 2131099672;
    public static final int com_facebook_requesterror_permissions = 2131099674;
    public static final int com_facebook_requesterror_reconnect = 2131099673;
    public static final int com_facebook_requesterror_relogin = 2131099671;
    public static final int com_facebook_requesterror_web_login = 2131099670;
    public static final int com_facebook_tooltip_default = 2131099675;
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131099658;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131099659;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131099660;

    // libmtsns

    public static final int com_facebook_request_sended = 2131099683;
    public static final int com_facebook_request_canceled = 2131099682;
    public static final int com_facebook_network_error = 2131099684;
    /**
     * The four sns_baidu_upload_ strings take 2131099677 to 2131099680, the lowest values in the
     * library group, in declared order.
     */
    public static final int sns_baidu_upload_cancel = 2131099677;
    public static final int sns_baidu_upload_failed_relogin_with_author = 2131099678;
    public static final int sns_baidu_upload_failed = 2131099679;
    public static final int sns_baidu_upload_success = 2131099680;
    /**
     * The share_uninstalled_ values are spread through the group rather than grouped: 2131099681
     * here, 2131099685 and 2131099686 below, then 2131099706, 2131099773, 2131099802, 2131099803
     * and 2131099826.
     */
    public static final int share_uninstalled_facebook = 2131099681;
    public static final int share_uninstalled_instagram = 2131099685;
    public static final int share_uninstalled_line = 2131099686;
    public static final int renren_share_loadWebPage = 2131099687;
    public static final int renren_share_waitamoment = 2131099688;
    public static final int renren_share_loginFailed_checkNetwork = 2131099689;
    public static final int renren_share_loginFailed_tryAgain = 2131099691;
    public static final int renren_share_unexistAlbum = 2131099692;
    public static final int renren_share_get_userinfo_faild = 2131099693;
    public static final int renren_share_get_albuminfo_faild = 2131099694;
    /**
     * Declared eighth among the unnumbered renren_share_ strings but holding the fourth of their
     * values, 2131099690, between renren_share_loginFailed_checkNetwork (2131099689) and
     * renren_share_loginFailed_tryAgain (2131099691).
     */
    public static final int renren_share_webview_unsupported_scheme = 2131099690;
    public static final int renren_share_headportrait_album = 2131099695;
    /**
     * renren_share_error_n equals 2131099695 + n for n from 1 to 10, so renren_share_error_7 is
     * 2131099702 and the run follows renren_share_headportrait_album directly.
     */
    public static final int renren_share_error_1 = 2131099696;
    public static final int renren_share_error_2 = 2131099697;
    public static final int renren_share_error_3 = 2131099698;
    public static final int renren_share_error_4 = 2131099699;
    public static final int renren_share_error_5 = 2131099700;
    public static final int renren_share_error_6 = 2131099701;
    public static final int renren_share_error_7 = 2131099702;
    public static final int renren_share_error_8 = 2131099703;
    public static final int renren_share_error_9 = 2131099704;
    public static final int renren_share_error_10 = 2131099705;
    public static final int share_uninstalled_sina = 2131099706;
    /**
     * The five weibosdk_demo_ values 2131099707 to 2131099711 are not in declared order:
     * auth_success is below auth_failed, and logout_failed (2131099710) is below logout_success
     * (2131099711).
     */
    public static final int weibosdk_demo_toast_auth_failed = 2131099708;
    public static final int weibosdk_demo_toast_auth_success = 2131099707;
    public static final int weibosdk_demo_toast_auth_canceled = 2131099709;
    public static final int weibosdk_demo_logout_success = 2131099711;
    public static final int weibosdk_demo_logout_failed = 2131099710;
    /**
     * For n from 1 to 56, sina_error_n equals 2131099711 + n, so sina_error_1 is 2131099712 and
     * sina_error_56 is 2131099767.
     */
    public static final int sina_error_1 = 2131099712;
    public static final int sina_error_2 = 2131099713;
    public static final int sina_error_3 = 2131099714;
    public static final int sina_error_4 = 2131099715;
    public static final int sina_error_5 = 2131099716;
    public static final int sina_error_6 = 2131099717;
    public static final int sina_error_7 = 2131099718;
    public static final int sina_error_8 = 2131099719;
    public static final int sina_error_9 = 2131099720;
    public static final int sina_error_10 = 2131099721;
    public static final int sina_error_11 = 2131099722;
    public static final int sina_error_12 = 2131099723;
    public static final int sina_error_13 = 2131099724;
    public static final int sina_error_14 = 2131099725;
    public static final int sina_error_15 = 2131099726;
    public static final int sina_error_16 = 2131099727;
    public static final int sina_error_17 = 2131099728;
    public static final int sina_error_18 = 2131099729;
    public static final int sina_error_19 = 2131099730;
    public static final int sina_error_20 = 2131099731;
    public static final int sina_error_21 = 2131099732;
    public static final int sina_error_22 = 2131099733;
    public static final int sina_error_23 = 2131099734;
    public static final int sina_error_24 = 2131099735;
    public static final int sina_error_25 = 2131099736;
    public static final int sina_error_26 = 2131099737;
    public static final int sina_error_27 = 2131099738;
    public static final int sina_error_28 = 2131099739;
    public static final int sina_error_29 = 2131099740;
    public static final int sina_error_30 = 2131099741;
    public static final int sina_error_31 = 2131099742;
    public static final int sina_error_32 = 2131099743;
    public static final int sina_error_33 = 2131099744;
    public static final int sina_error_34 = 2131099745;
    public static final int sina_error_35 = 2131099746;
    public static final int sina_error_36 = 2131099747;
    public static final int sina_error_37 = 2131099748;
    public static final int sina_error_38 = 2131099749;
    public static final int sina_error_39 = 2131099750;
    public static final int sina_error_40 = 2131099751;
    public static final int sina_error_41 = 2131099752;
    public static final int sina_error_42 = 2131099753;
    public static final int sina_error_43 = 2131099754;
    public static final int sina_error_44 = 2131099755;
    public static final int sina_error_45 = 2131099756;
    public static final int sina_error_46 = 2131099757;
    public static final int sina_error_47 = 2131099758;
    public static final int sina_error_48 = 2131099759;
    public static final int sina_error_49 = 2131099760;
    public static final int sina_error_50 = 2131099761;
    public static final int sina_error_51 = 2131099762;
    public static final int sina_error_52 = 2131099763;
    public static final int sina_error_53 = 2131099764;
    public static final int sina_error_54 = 2131099765;
    public static final int sina_error_55 = 2131099766;
    public static final int sina_error_56 = 2131099767;
    /**
     * The suffix jumps from 56 to 58 while the value steps by one, so from here sina_error_n
     * equals 2131099710 + n: sina_error_58 is 2131099768 and sina_error_62 is 2131099772;
     * computing an id as 2131099711 + n past 56 gives a value one too high.
     */
    public static final int sina_error_58 = 2131099768;
    public static final int sina_error_59 = 2131099769;
    public static final int sina_error_60 = 2131099770;
    public static final int sina_error_61 = 2131099771;
    public static final int sina_error_62 = 2131099772;
    public static final int share_uninstalled_qq = 2131099773;
    /**
     * tencent_error_n equals 2131099773 + n for n from 1 to 26, so tencent_error_26 is 2131099799
     * and the run starts right after share_uninstalled_qq.
     */
    public static final int tencent_error_1 = 2131099774;
    public static final int tencent_error_2 = 2131099775;
    public static final int tencent_error_3 = 2131099776;
    public static final int tencent_error_4 = 2131099777;
    public static final int tencent_error_5 = 2131099778;
    public static final int tencent_error_6 = 2131099779;
    public static final int tencent_error_7 = 2131099780;
    public static final int tencent_error_8 = 2131099781;
    public static final int tencent_error_9 = 2131099782;
    public static final int tencent_error_10 = 2131099783;
    public static final int tencent_error_11 = 2131099784;
    public static final int tencent_error_12 = 2131099785;
    public static final int tencent_error_13 = 2131099786;
    public static final int tencent_error_14 = 2131099787;
    public static final int tencent_error_15 = 2131099788;
    public static final int tencent_error_16 = 2131099789;
    public static final int tencent_error_17 = 2131099790;
    public static final int tencent_error_18 = 2131099791;
    public static final int tencent_error_19 = 2131099792;
    public static final int tencent_error_20 = 2131099793;
    public static final int tencent_error_21 = 2131099794;
    public static final int tencent_error_22 = 2131099795;
    public static final int tencent_error_23 = 2131099796;
    public static final int tencent_error_24 = 2131099797;
    public static final int tencent_error_25 = 2131099798;
    public static final int tencent_error_26 = 2131099799;
    /**
     * Declared before the two auth_challenge_ strings but above them in value: those hold
     * 2131099800 and 2131099801, directly after tencent_error_26, and this one holds 2131099802.
     */
    public static final int share_uninstalled_twitter = 2131099802;
    public static final int auth_challenge_error = 2131099800;
    public static final int auth_challenge_response = 2131099801;
    public static final int share_uninstalled_weixin = 2131099803;
    public static final int weixin_errcode_deny = 2131099804;
    /**
     * weixin_error_n equals 2131099804 + n, one above weixin_errcode_deny for n = 1, up to
     * weixin_error_21 at 2131099825.
     */
    public static final int weixin_error_1 = 2131099805;
    public static final int weixin_error_2 = 2131099806;
    public static final int weixin_error_3 = 2131099807;
    public static final int weixin_error_4 = 2131099808;
    public static final int weixin_error_5 = 2131099809;
    public static final int weixin_error_6 = 2131099810;
    public static final int weixin_error_7 = 2131099811;
    public static final int weixin_error_8 = 2131099812;
    public static final int weixin_error_9 = 2131099813;
    public static final int weixin_error_10 = 2131099814;
    public static final int weixin_error_11 = 2131099815;
    public static final int weixin_error_12 = 2131099816;
    public static final int weixin_error_13 = 2131099817;
    public static final int weixin_error_14 = 2131099818;
    public static final int weixin_error_15 = 2131099819;
    public static final int weixin_error_16 = 2131099820;
    public static final int weixin_error_17 = 2131099821;
    public static final int weixin_error_18 = 2131099822;
    public static final int weixin_error_19 = 2131099823;
    public static final int weixin_error_20 = 2131099824;
    public static final int weixin_error_21 = 2131099825;
    public static final int share_uninstalled_whatsapp = 2131099826;
    /**
     * The six login and logout values 2131099829 to 2131099834 are declared out of order:
     * login_fail (2131099832) is above login_first and login_again, and logout_success
     * (2131099834) is above login_cancel (2131099833).
     */
    public static final int login_success = 2131099829;
    public static final int login_fail = 2131099832;
    public static final int login_first = 2131099830;
    public static final int login_again = 2131099831;
    public static final int logout_success = 2131099834;
    public static final int login_cancel = 2131099833;
    /**
     * share_success through share_error_unknow run 2131099835 to 2131099841 in declared order;
     * after them share_error_connect_server_timeout is 2131099842, share_error_loadPic 2131099843
     * and share_error_connect 2131099844.
     */
    public static final int share_success = 2131099835;
    public static final int share_fail = 2131099836;
    public static final int share_cancel = 2131099837;
    public static final int share_processing = 2131099838;
    public static final int share_sending = 2131099839;
    public static final int share_error_params = 2131099840;
    public static final int share_error_unknow = 2131099841;
    public static final int share_error_connect = 2131099844;
    public static final int share_error_connect_server_timeout = 2131099842;
    /**
     * Declared late but holding low values, 2131099827 and 2131099828, just above
     * share_uninstalled_whatsapp and below login_success.
     */
    public static final int share_error_properties = 2131099827;
    public static final int share_error_appid_nofound = 2131099828;
    /**
     * sns_waitamoment (2131099846) is above sns_loadWebPage (2131099845), the reverse of declared
     * order; these sns_ names share suffixes with renren_share_ strings but have separate values,
     * such as 2131099845 against 2131099687 for loadWebPage.
     */
    public static final int sns_waitamoment = 2131099846;
    public static final int sns_loadWebPage = 2131099845;
    public static final int share_error_loadPic = 2131099843;
    /**
     * The last four run 2131099847 to 2131099850 in declared order, closing the contiguous range
     * at its highest value.
     */
    public static final int sns_loginFailed_checkNetwork = 2131099847;
    public static final int sns_loginFailed_tryAgain = 2131099848;
    public static final int sns_repeat_same_msg_tips = 2131099849;
    public static final int sns_authorize_need = 2131099850;
}
