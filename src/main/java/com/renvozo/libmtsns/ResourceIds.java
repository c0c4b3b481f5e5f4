/*
 * Maps view names to fixed int ids in three groups: general, Facebook SDK and library. Each field
 * is a static final int set from a literal, so Java copies the value into any class that reads it
 * when that class compiles, and a changed value reaches callers only after they are rebuilt.
 */
package com.renvozo.libmtsns;

/**
 * View ids of the library's resources.
 */
public final class ResourceIds {

    // general

    /** 底部 */
    public static final int bottom = 2131230726;
    /** 中部 */
    public static final int center = 2131230729;
    /** 左 */
    public static final int left = 2131230730;
    /** 右 */
    public static final int right = 2131230731;
    /** 顶部 */
    public static final int top = 2131230728;
    /** 大 */
    public static final int large = 2131230720;
    /** 普通 */
    public static final int normal = 2131230721;
    /** 标准 */
    public static final int standard = 2131230725;
    /** 小 */
    public static final int small = 2131230722;
    /**
     * Together with the commented names above, the twelve general ids fill 2131230720 through
     * 2131230731 once each but not in declared order, with large lowest and right highest.
     */
    public static final int box_count = 2131230723;
    public static final int button = 2131230724;
    public static final int inline = 2131230727;

    // facebook sdk

    public static final int com_facebook_login_activity_progress_bar = 2131230744;
    /**
     * With the one above, the 26 Facebook SDK ids fill 2131230742 through 2131230767 once each;
     * com_facebook_picker_checkbox here is a different value from the layout of that name in
     * ResourceLayouts.
     */
    public static final int com_facebook_picker_activity_circle = 2131230743;
    public static final int com_facebook_picker_list_view = 2131230742;
    public static final int com_facebook_picker_profile_pic_stub = 2131230748;
    public static final int com_facebook_picker_title = 2131230749;
    public static final int com_facebook_picker_list_section_header = 2131230751;
    public static final int com_facebook_picker_title_bar = 2131230756;
    public static final int com_facebook_picker_title_bar_stub = 2131230755;
    public static final int picker_subtitle = 2131230757;
    public static final int com_facebook_search_bar_view = 2131230758;
    public static final int com_facebook_picker_search_text = 2131230759;
    public static final int com_facebook_body_frame = 2131230760;
    public static final int com_facebook_button_xout = 2131230762;
    public static final int com_facebook_usersettingsfragment_profile_name = 2131230766;
    public static final int com_facebook_picker_checkbox = 2131230746;
    public static final int com_facebook_picker_checkbox_stub = 2131230750;
    public static final int com_facebook_picker_divider = 2131230754;
    public static final int com_facebook_picker_done_button = 2131230753;
    public static final int com_facebook_picker_image = 2131230747;
    public static final int com_facebook_picker_row_activity_circle = 2131230745;
    public static final int com_facebook_picker_top_bar = 2131230752;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131230764;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131230763;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131230761;
    public static final int com_facebook_usersettingsfragment_login_button = 2131230767;
    public static final int com_facebook_usersettingsfragment_logo_image = 2131230765;

    // libmtsns

    public static final int sns_renren_web = 2131230768;
    /**
     * These four are spaced apart (2131230768, 2131230787, 2131230788, 2131230800), so none can be
     * derived from a neighbour, and sns_webview here differs from ResourceStyles.sns_webview.
     */
    public static final int txt_progress = 2131230788;
    public static final int progeress = 2131230787;
    public static final int sns_webview = 2131230800;
}
