/*
 * Background worker that makes sure the share image is on disk before ShareCommand dispatches. It
 * polls ImageUtils every 100 ms. When the file is missing, it retries downloading the url saved
 * under "imgUrl" in the "shareScript" preferences. It then posts message 0 to the owner's handler.
 * Each loop and the final post stop once the owner's cancelled flag is set; an interrupt only ends
 * one sleep.
 */
package com.renvozo.share.command;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.ad.web.ImageUtils;
import com.renvozo.library.app.ApplicationHolder;

import java.io.File;

class DownloadThread extends Thread {

    final ShareCommand owner;
    
    private final File imageFile;

    DownloadThread(final ShareCommand owner, final File imageFile) {
        super();
        this.owner = owner;
        this.imageFile = imageFile;
    }

    @Override
    public void run() {
        while(!owner.cancelled && !ImageUtils.isEnabled()) {
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
            }
        }
        if(!owner.cancelled) {
            if(!imageFile.exists()) {
                SharedPreferences shared = owner.getActivity().getSharedPreferences(
                        "shareScript", Context.MODE_PRIVATE);
                final String url = shared.getString("imgUrl", null);
                // Writes to the stored share path, which is the path imageFile was built from in
                // shareLocalImage, and repeats until the download reports success.
                while(!owner.cancelled && !ImageUtils.downloadImage(ApplicationHolder.getInstance(), url, ShareResultCommand.getSharePath())) {
                    try {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e) {
                    }
                }
                
                while(!owner.cancelled && !ImageUtils.isEnabled()) {
                    try {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e) {
                    }
                }
            }
            
            if(!owner.cancelled) {
                owner.handler.sendEmptyMessage(0);
            }
        }
    }
}
