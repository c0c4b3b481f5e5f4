package com.renvozo.ad.web;

/**
 * @Description:广告渠道
 */
public enum AdChannel {
    /**
     * SIXTH is the channel every new AdParams starts with.
     */
    SIXTH,
    /* 购物 */
    GOUWU,
    SECOND,
    /* koudai */
    SECOND_KOUDAI,
    /* meipai */
    SECOND_MEIPAI,
    /* meiyan */
    SECOND_MEIYAN;
}
