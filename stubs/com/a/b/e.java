// Stand-in for the Baidu PCS SDK's file-info response (see g); only its status is read.
package com.a.b;

public class e {
    public f a = new f();
}
