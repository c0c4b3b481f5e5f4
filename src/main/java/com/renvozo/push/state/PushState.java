package com.renvozo.push.state;

/**
 * Push 消息状态
 */
public class PushState {

    public boolean enabled = false;
    public int count = 0;
    public String text = null;

}
