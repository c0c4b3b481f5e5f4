// Stand-in for the Baidu PCS SDK's BaiduPCSStatusListener (vendor jar served nowhere).
package com.a.b;

public abstract class h {
    /** onProgress. */
    public abstract void a(long bytes, long total);

    /** progressInterval, in milliseconds. */
    public abstract long a();

    /** toContinue. */
    public abstract boolean b();
}
