/*
 * Coordinates the push and update check through static state. init calls startPush, which needs a
 * network and, for non-cache calls, checks a minute interval stored in preferences. It then sends
 * the request through PushRequester, and ResponseCallback hands the response back. handleResponse
 * parses it with Gson and sends it to every registered PushListener as response, switch, first
 * filtered push, push-info and empty events. The last network response stays in pendingResponse
 * and is replayed when a listener is added, until markPushed clears it. Shown push ids are kept in
 * preferences as one "[id]" string.
 */
package com.renvozo.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvozo.library.app.ApplicationHolder;
import com.renvozo.library.dialog.DialogHelper;
import com.renvozo.library.log.Logger;
import com.renvozo.library.storage.PreferenceUtil;
import com.renvozo.library.system.PackageUtils;
import com.renvozo.push.request.PushRequester;
import com.renvozo.push.state.PushState;
import com.renvozo.push.bean.PushBean;
import com.renvozo.push.bean.PushInfoBean;
import com.renvozo.push.bean.SwitchBean;
import com.renvozo.push.filter.PushFilter;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAgent {

	/**
	 * Non-null only while request runs inside startPush, and reset right after.
	 */
	private static PushRequester requester = null;

	/**
	 * Kept so addListener can replay a response that arrived before listeners were added;
	 * markPushed sets it back to null.
	 */
	static String pendingResponse = null;

	/**
	 * Duplicates are not checked, so a listener added twice receives each event twice.
	 */
	static ArrayList<PushListener> listeners = new ArrayList<PushListener>();
	static String TAG = "MtPushAgent";

	private static PushState config = null;

	/***
	 * 内部使用
	 * 
	 * @param pushConfig
	 * 
	 * @exception ExceptionInInitializerError
	 */
	public synchronized static void init(PushState pushConfig) {
		startPush(pushConfig, false);
	}

	private synchronized static void startPush(PushState pushConfig,
			boolean onlyFromCache) {
		if (pushConfig == null) {
			// A null config throws ExceptionInInitializerError, which is an Error, so catch blocks
			// for Exception do not see it.
			throw new ExceptionInInitializerError("pushConfig is null !!");
		}

        // Without a network, no request is made and config stays unchanged.
        if (!DialogHelper.isNetworkAvailable(ApplicationHolder.getInstance())) {
            return;
        }

		if (requester == null) {
			// config must be set before shouldPush, which reads config.intervalMinutes. It is cleared again
			// when the request is skipped.
			config = pushConfig;

			if (!(onlyFromCache) && !shouldPush(pushConfig.testMode)) {
				config = null;
				return;
			}

			if (!onlyFromCache){
				// The check time is saved before the request is sent, so a failed request still
				// starts a new interval.
				saveCheckTime();
			}
			
			requester = new PushRequester();
			requester.request(ApplicationHolder.getInstance(), pushConfig.url,
					new ResponseCallback(onlyFromCache));

			// requester is cleared right after request returns, so a later call can start another
			// request.
			requester = null;

		}
	}

	private static void dispatchPushInfo(PushInfoBean data) {

		for (PushListener listener : listeners) {
			listener.onPushInfo(data);
		}
	}

	private static void dispatchSwitch(SwitchBean data) {

		for (PushListener listener : listeners) {
			listener.onSwitch(data);
		}
	}

	/***
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public static void addListener(PushListener listener) {
		// A null listener is ignored, but a pending response is still replayed.
		if (listener != null) {
			listeners.add(listener);
		}
		
		/*
		 * 如果有缓存的响应，则进行处理；否则不处理，等待push请求的响应
		 */
		if (pendingResponse != null) {
			// The replay goes through handleResponse, so every registered listener gets the cached
			// response again, not only the new one.
			handleCachedResponse(pendingResponse);
		}
	}

	/***
	 * 取消监听器
	 * 
	 * @param listener
	 */
	public static void removeListener(PushListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * The parameter gets pushConfig.testMode, so the configured interval is used only when that
	 * flag is true; otherwise it is 60 minutes. With no stored time the default 0 gives a very
	 * large gap, so the first check normally runs.
	 */
	private static boolean shouldPush(boolean defConfigAvailable) {

		int time_dis = 60;
		if (defConfigAvailable && config != null) {
			time_dis = config.intervalMinutes;
		}

		long lastTimeMilis = PreferenceUtil.getLong(
				"SP_PUSH_TABLE_NAME", "PUSH_CHECK_TIME", 0);

		long currentTimeMilis = new Date().getTime();

		// Integer division truncates, so 119 seconds counts as 1 minute; with a 60-minute
		// interval, 59 minutes 59 seconds is still too early.
		int dis_mins = (int) ((currentTimeMilis - lastTimeMilis) / 1000 / 60);
		Logger.debug(TAG, "needPush:mins=" + dis_mins + " time_distance="
				+ time_dis);

		return dis_mins >= time_dis;
	}

	/**
	 * 标识某条push消息已经进行展示
	 * 
	 * @param push
	 */
	public static void markPushed (PushBean push) {
		// Clearing the pending response stops later listeners from seeing it again, and saving the
		// time restarts the interval.
		pendingResponse = null;
		saveCheckTime();
		recordShownPush(push);
	}

	/**
	 * 处理push请求的响应
	 * @param response
	 * @param isCache
	 */
	static void handleResponse (String response, boolean isCache) {
		// Listeners get the raw string before parsing, so onResponse fires even if parsing fails.
		notifyResponse(response);
		
	    try {		
			Gson gson = new GsonBuilder().create();

		PushInfoBean data = gson.fromJson(response, PushInfoBean.class);

		// When Gson returns null, onResponse is the only callback that has fired.
		if (data != null) {

				// 解析开关
				SwitchBean switchBean = null;
				try {
					// The switch object is read separately with org.json; onSwitch gets null when
					// there is no "switch" key, and a JSON error skips onSwitch but the remaining
					// steps go on.
					JSONObject switchObj = new JSONObject(response)
							.optJSONObject("switch");
					if (switchObj != null) {
						switchBean = gson.fromJson(switchObj.toString(),
								SwitchBean.class);
					}
					dispatchSwitch(switchBean);

				} catch (JSONException e) {
					Logger.error(e);
				}

				ArrayList<PushBean> list = null;
				// 筛选符合过滤条件的push
				list = PushFilter.filterPushBeans((ArrayList<PushBean>) data.pushdata);
				if (list != null && list.size() > 0) {
					/* 分发push数据 */
					notifyPush(list.get(0));
				}

				/* 对缓存和网络返回的升级数据进行区分处理 */
				if (data.updatedata != null) {
					// A non-numeric version throws NumberFormatException, which the outer catch
					// turns into onPushInfo(null).
					int serviceVersionCode = Integer.parseInt(data.updatedata.version);
					
					// With isCache true, an update is also dropped when it is at or below the
					// ignored version; for example installed 40, ignored 45, server 44 drops it
					// here but keeps it on the other branch.
					if (isCache) {
						/* 如果是缓存 */
						if (serviceVersionCode <= PackageUtils.getVersionCode() || serviceVersionCode <= getIgnoredUpdateVersion()) {
							data.updatedata = null;
						}
					} else {
						/* 如果是网络 */
						if (serviceVersionCode <= PackageUtils.getVersionCode()) {
							data.updatedata = null;
						}
					}
				}

				dispatchPushInfo(data);
				// onEmpty fires only when no filtered push was found and no update data remains
				// after the version checks.
				if (list.size() == 0 && data.updatedata == null) {
					notifyEmpty();
				}
			} 
	    } catch (Exception e) {
            e.printStackTrace();
            // Any failure during parsing sends null push info, which DefaultPushListener turns
            // into notifyUpdate(null).
            dispatchPushInfo(null);
	    }
	}
	
	/**
	 * 获取忽略的最新更新版本号
	 * @return
	 */
	private static int getIgnoredUpdateVersion() {
		return PreferenceUtil.getInt("SP_PUSH_TABLE_NAME"
				, "IGNORE_UPDATE_VERSION_CODE", 0);
	}
	
	/**
	 * 将某条Push记录到表明以及被处理
	 * @param push
	 */
	private static void recordShownPush(PushBean push) {
		if (push != null) {
			// Ids of 0 or below are not recorded. The brackets keep matches exact: with "[3][17]"
			// stored, id 1 looks for "[1]" and does not match inside "[17]".
			if (push.id > 0) {
				// get recorded push data
				String recorded_pushes = PreferenceUtil.getString(
						"SP_PUSH_TABLE_NAME",
						"PUSH_DATA_SHOWED", "");

				/* 矫正push结构 [id][id][id] */
				recorded_pushes = recorded_pushes + "[" + push.id + "]";
				PreferenceUtil.putString("SP_PUSH_TABLE_NAME",
						"PUSH_DATA_SHOWED", recorded_pushes);

				Logger.debug(TAG, "recordThisPush [" + push.id + "]");
			}
		}
	}
	
	static void handleCachedResponse(String response) {
		handleResponse(response, true);
	}

	/**
	 * 检查某条push是否已经被处理
	 * @param push
	 * @return
	 */
	public static boolean hasShown(PushBean push) {
		boolean result = false;
		if (push != null) {
			// 读取存储的已显示过的push数据
			String recCodes = PreferenceUtil.getString("SP_PUSH_TABLE_NAME",
					"PUSH_DATA_SHOWED", null);

			Logger.debug(TAG, "has pushed data:" + recCodes);

			// A missing or empty record means the push counts as not shown.
			if (!TextUtils.isEmpty(recCodes)
					&& recCodes.contains("[" + push.id + "]")) {

				result = true;
			}
		}

		return result;
	}

	/***
	 * 记录最后的检查时间
	 */
	private static void saveCheckTime() {
		// Stores wall-clock milliseconds, which shouldPush compares against the current time.
		PreferenceUtil.putLong("SP_PUSH_TABLE_NAME",
				"PUSH_CHECK_TIME", new Date().getTime());
	}

	private static void notifyPush(PushBean push) {
		for (PushListener listener : listeners) {
			listener.onPush(push);
		}
	}
	
	private static void notifyResponse (String response) {
		for (PushListener listener : listeners) {
			listener.onResponse(response);
		}
	}

	static void notifyFailure() {
		for (PushListener listener : listeners) {
			listener.onError();
		}
	}

	private static void notifyEmpty() {
		for (PushListener listener : listeners) {
			listener.onEmpty();
		}
	}
}
