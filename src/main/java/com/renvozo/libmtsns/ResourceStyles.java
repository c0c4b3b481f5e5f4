/*
 * Maps style names to fixed int ids 2131165184 through 2131165190 in declared order; sns_webview
 * here is not ResourceIds.sns_webview, which is 2131230800.
 */
package com.renvozo.libmtsns;

/**
 * Style ids of the library's resources.
 */
public final class ResourceStyles {

    public static final int com_facebook_loginview_default_style = 2131165184;
    public static final int com_facebook_loginview_silver_style = 2131165185;
    public static final int tooltip_bubble_text = 2131165186;

    public static final int sns_progressdialog = 2131165187;
    public static final int sns_theme = 2131165188;
    public static final int sns_webview = 2131165189;
    public static final int sns_translucent = 2131165190;
}
