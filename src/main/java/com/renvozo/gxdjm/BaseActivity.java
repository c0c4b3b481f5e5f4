/*
 * Base activity that every screen here extends. After the superclass handles pause and resume,
 * each one passes itself to com.c.a.f, using a and b respectively.
 */
package com.renvozo.gxdjm;

import android.os.Bundle;

import com.renvozo.library.toast.activity.ToastActivity;

/**
 * Extends ToastActivity, so subclasses keep its behaviour and add the pause and resume calls.
 */
public class BaseActivity extends ToastActivity {

    private static long lastActionTime = 0;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.f.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.f.b(this);
    }
}
