package com.renvozo.push.bean;

import java.util.List;

/**
 * The update JSON: the pushes and the update offer
 */
public class PushInfoBean {
    public List<PushBean> pushdata;
    public UpdateBean updatedata;
}
