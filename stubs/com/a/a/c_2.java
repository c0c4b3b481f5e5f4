// Stand-in for the Baidu OAuth SDK's sign-in listener (see a_2).
package com.a.a;

public interface c_2 {
    /** Cancelled. */
    void a();

    /** Signed in. */
    void a(b_2 result);

    /** Failed. */
    void a(String errorMessage);
}
