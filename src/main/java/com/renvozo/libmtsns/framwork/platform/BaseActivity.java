package com.renvozo.libmtsns.framwork.platform;

import android.app.Activity;

/**
 * Base of the library's own activities (login pages, SDK entry points).
 */
public class BaseActivity extends Activity {
}
