/*
 * Decides whether to offer an update. It compares the server's version code with the one stored
 * under SP_HAS_CANCEL_UPDATE_VERSION and writes the result to the SP_SHOULD_SHOW_UPDATE_NEW flag;
 * a null bean or non-numeric version clears the flag.
 */
package com.renvozo.gxdjm.update;

import com.renvozo.library.storage.PreferenceUtil;
import com.renvozo.push.bean.UpdateBean;

/**
 * 版本检测类
 * 
 */
public class UpdateChecker {

    /**
     * 功能： 更新检测
     * @param bean 版本更新实体类
     */
	public static void checkUpdate(UpdateBean bean) {
		
		
		if (bean != null) {
			
			int newVersionCode;
			
			try {
				newVersionCode = Integer.parseInt(bean.version);
			} catch (NumberFormatException e) {
				PreferenceUtil.putBoolean("SP_TABLE_NAME", "SP_SHOULD_SHOW_UPDATE_NEW", false);
			
				return ;
			}
			
			int oldVersionCode = PreferenceUtil.getInt("SP_TABLE_NAME", "SP_HAS_CANCEL_UPDATE_VERSION", 0);
			// Example: version "12" against a stored 10 sets the flag and stores 12, while "10"
			// clears it; a missing stored value counts as 0.
			if (newVersionCode > oldVersionCode) {
				PreferenceUtil.putBoolean("SP_TABLE_NAME", "SP_SHOULD_SHOW_UPDATE_NEW", true);
				PreferenceUtil.putInt("SP_TABLE_NAME", "SP_HAS_UPDATE_VERSION_CODE", newVersionCode);
			} else {
				PreferenceUtil.putBoolean("SP_TABLE_NAME", "SP_SHOULD_SHOW_UPDATE_NEW", false);
			}
			
			
			
		}else {
            // 更新信息获取失败
            PreferenceUtil.putBoolean("SP_TABLE_NAME", "SP_SHOULD_SHOW_UPDATE_NEW", false);
        }

	}


}
