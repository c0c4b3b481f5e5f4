package com.renvozo.push.getui.gxdjm;

public enum PushAction {
    UPDATE_APP(1), // 升级新版本
    OPEN_HOME(15), // 首页
    OPEN_MATERIAL(2), // 素材
    OPEN_APPLET(3), // 小程序
    OPEN_WEBVIEW(4), // 打开网页
    OPEN_MEIHUA(16), // 美化
    OPEN_MEIRONG(17), // 美容
    OPEN_PINTU(18), // 拼图
    OPEN_CAMERA(19), // 相机
    WAKEUP(20); // 唤醒

    int code;

    private PushAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
