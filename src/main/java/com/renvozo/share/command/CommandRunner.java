/*
 * Runs commands built from uris and drops a repeat of the same command name within two seconds.
 * The last command and its timer are static, so every runner shares one window, and ResetTask
 * clears both when the timer fires.
 */
package com.renvozo.share.command;

import android.app.Activity;

import java.util.Timer;

/**
 * 统一执行command类
 *
 */
public class CommandRunner {
    
    private Activity activity = null;
    
    static Command currentCommand = null;
    
    private static Timer timer;
    
    public CommandRunner(Activity activity) {
        this.activity = activity;
    }
    
    public static CommandRunner of(Activity activity) {
        return new CommandRunner(activity);
    }
    
    final void cancelTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    public boolean handleUri(final String uri) {
        final Command command = Command.create(activity, uri);
        // 2秒内重复的同名Command不再执行
        if (timer != null && currentCommand != null && command != null
                && currentCommand.getName().equals(command.getName())) {
            return true;
        }
        else {
            // Any uri that is not a repeat, even one that gives no command, replaces the current
            // command and restarts the 2000 ms window. Example: "share" at 0 s runs, "share" at 1
            // s returns true without running, and "share" at 2.5 s runs again.
            currentCommand = command;
        
            cancelTimer();
            timer = new Timer();
            timer.schedule(new ResetTask(this), 2000);
        
            return command != null && command.execute();
        }
    }
}
