/*
 * Implements ServiceConnection with empty callbacks. A bind made through it reacts to neither
 * connection nor disconnection; it only keeps a reference to the fragment.
 */
package com.renvozo.ad.web;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class EmptyServiceConnection implements ServiceConnection {
    final AdWebFragment fragment;

    EmptyServiceConnection(AdWebFragment adWebFragment) {
        fragment = adWebFragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
