/*
 * Static registry of update listeners. start registers one DefaultPushListener with PushAgent, so
 * update data from push responses reaches notifyUpdate. Removing the last update listener
 * unregisters it, so start can register a new one later.
 */
package com.renvozo.push;

import com.renvozo.push.bean.UpdateBean;

import java.util.ArrayList;

public class UpdateManager {
	private static ArrayList<UpdateListener> listeners = new ArrayList<UpdateListener>();

	private static PushListener defaultListener = null;

	public static void start() {
        // Calling start again while the default listener is registered does nothing, and
        // addListener alone does not register it.
        if (defaultListener == null) {
            defaultListener = new DefaultPushListener();

            PushAgent.addListener(defaultListener);
        }
    }

	public static void addListener(UpdateListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	static void notifyUpdate(UpdateBean bean) {
		for (UpdateListener listener : listeners) {
			listener.onUpdate(bean);
		}
	}

	public static void removeListener(UpdateListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}

		// This runs even when nothing was removed, so with an empty list any call unregisters the
		// default listener.
		if (listeners.size() == 0) {
			PushAgent.removeListener(defaultListener);
			defaultListener = null;
		}
	}
}
