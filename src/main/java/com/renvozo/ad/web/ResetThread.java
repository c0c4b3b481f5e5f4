package com.renvozo.ad.web;

import com.renvozo.library.net.AbstractRequestManager;

class ResetThread extends Thread {
    ResetThread(LoadCancelListener loadCancelListener) {
        owner = loadCancelListener;
    }

    /**
     * Cancels the download whose id is held in fragment.requestId, then resets it to -1.
     */
    @Override
    public void run() {
        AbstractRequestManager.cancel(owner.fragment.requestId);
        owner.fragment.requestId = -1;
    }

    final LoadCancelListener owner;

}
