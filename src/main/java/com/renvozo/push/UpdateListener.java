/*
 * Receives update data from UpdateManager.notifyUpdate, and the bean may be null.
 */
package com.renvozo.push;

import com.renvozo.push.bean.UpdateBean;

public interface UpdateListener {
	void onUpdate(UpdateBean bean);
}
