/*
 * Timer task that ends the duplicate-command window by clearing the runner's timer and current
 * command once its delay elapses.
 */
package com.renvozo.share.command;

import java.util.TimerTask;

class ResetTask extends TimerTask {

    final CommandRunner owner;

    ResetTask(final CommandRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cancelTimer();
        CommandRunner.currentCommand = null;
    }
}
