/*
 * A plain mutable holder for one pass-through message. Each setter stores its argument and each
 * getter returns the field, with no checks or conversions, so null or out-of-range values come
 * back as given. getDeviceString is the one derived value, joining the device list into one
 * string.
 */
package com.renvozo.push.getui.gxdjm.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 个推透传消息实体类, parsed from the payload by PushBeanStore
 */
public class PushInfoBean {
    private int id;
    private String title;
    private String content;
    private int saveFlag;
    private int openType;
    private int verType;
    /**
     * Kept as text; nothing here parses it as a number.
     */
    private String version;
    private int osType;
    private String osVersion;
    private int deviceType;
    /**
     * Stored by reference: setDevices keeps the caller's list and getDevices returns it, so later
     * changes to that list show in the bean.
     */
    private ArrayList<String> devices;
    private String url;
    private String extraTitle;
    private String extraContent;
    /**
     * Defaults to false until setFlag runs, just as the int fields default to 0 and the object
     * fields to null.
     */
    private boolean flag;
    private String token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSaveFlag() {
        return saveFlag;
    }

    public void setSaveFlag(int saveFlag) {
        this.saveFlag = saveFlag;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getVerType() {
        return verType;
    }

    public void setVerType(int verType) {
        this.verType = verType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public ArrayList<String> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<String> devices) {
        this.devices = devices;
    }

    /**
     * Joins with a bare comma, so ["a", "b"] gives "a,b". A null list gives "" and so does an
     * empty one, so the two can't be told apart from the result.
     */
    public String getDeviceString() {
        return devices == null ? "" : TextUtils.join(",", devices);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtraTitle(String extraTitle) {
        this.extraTitle = extraTitle;
    }

    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
