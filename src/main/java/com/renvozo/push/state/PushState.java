/*
 * Holds push settings: a test mode flag, an interval in minutes and a URL, defaulting to off, zero
 * and null.
 */
package com.renvozo.push.state;

/**
 * Push 消息状态
 */
public class PushState {

    public boolean testMode = false;
    public int intervalMinutes = 0;
    public String url = null;

}
