/*
 * Maps layout names to fixed int ids for the Facebook SDK and this library; as compile-time
 * constants the values are copied into callers when those callers compile.
 */
package com.renvozo.libmtsns;

/**
 * Layout ids of the library's resources.
 */
public final class ResourceLayouts {

    /**
     * The fifteen Facebook layouts run from 2130903043 to 2130903057, each value one above the
     * line before it.
     */
    public static final int com_facebook_friendpickerfragment = 2130903043;
    public static final int com_facebook_login_activity_layout = 2130903044;
    public static final int com_facebook_picker_activity_circle_row = 2130903045;
    /**
     * Shares its name with a view id in ResourceIds, which is 2131230746, so the class prefix
     * decides which value a caller gets.
     */
    public static final int com_facebook_picker_checkbox = 2130903046;
    public static final int com_facebook_picker_image = 2130903047;
    public static final int com_facebook_picker_list_row = 2130903048;
    public static final int com_facebook_picker_list_section_header = 2130903049;
    public static final int com_facebook_picker_search_box = 2130903050;
    public static final int com_facebook_picker_title_bar = 2130903051;
    public static final int com_facebook_picker_title_bar_stub = 2130903052;
    public static final int com_facebook_placepickerfragment = 2130903053;
    public static final int com_facebook_placepickerfragment_list_row = 2130903054;
    public static final int com_facebook_search_bar_layout = 2130903055;
    public static final int com_facebook_tooltip_bubble = 2130903056;
    public static final int com_facebook_usersettingsfragment = 2130903057;

    // libmtsns

    public static final int com_renren_activity_login = 2130903058;
    public static final int lib_sns_progress_dialog = 2130903062;
    public static final int webview_content = 2130903069;
}
