package com.renvozo.libmtsns.framwork.platform;

/**
 * One request to a platform. Subclasses return their action code from getAction.
 */
public abstract class ShareParams {

    /** Gets this request's results; when null the platform's own listener does. */
    public PlatformActionListener listener;
    public boolean showToast = true;
    public boolean showUninstallToast = true;
    public boolean showDefaultTips = true;
    public boolean showProgress = true;
    public boolean autoSend;
    public String tipMessage;
    public String uninstallTip;
    public String text;
    public String content;
    public String imagePath;
    public String filePath;

    public int getAction() {
        return 0;
    }
}
