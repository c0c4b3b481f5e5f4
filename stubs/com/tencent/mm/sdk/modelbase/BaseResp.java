// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    public abstract int getType();
}
