/*
 * Activity that hosts an AdWebFragment for the URL in the "extra_link_url" intent extra, and lets
 * the back key step back through the page history before leaving. The fragment is created and
 * added only on a fresh start. After recreation the fragment manager restores it, which is why
 * onKeyDown looks it up by container id instead of using the adFragment field.
 */
package com.renvozo.ad.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renvozo.gxdjm.R;
import com.renvozo.library.toast.activity.ToastActivity;

/**
 * @Description:广告网页
 */
public class AdWebviewActivity extends ToastActivity {

    private AdWebFragment adFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_webivew);
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("extra_link_url");
            if (TextUtils.isEmpty(url)) {
                finish();
            }
            AdParams params = new AdParams();
            params.url = url;
            adFragment = AdWebFragment.newInstance(params, true, true);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_ad_content, adFragment).commit();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_ad_content);
            if (fragment instanceof AdWebFragment) {
                // Consumes the back key only when the fragment reports that it went back;
                // otherwise default handling applies, which normally finishes the activity.
                if (((AdWebFragment) fragment).goBackIfPossible())
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
