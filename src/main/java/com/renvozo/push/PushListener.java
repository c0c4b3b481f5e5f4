package com.renvozo.push;

import com.renvozo.push.bean.PushBean;
import com.renvozo.push.bean.PushInfoBean;
import com.renvozo.push.bean.SwitchBean;

/***
 * listener to getBean push news
 */
public interface PushListener<T> {

	/***
	 * on news is back
	 * 
	 * @param pushBean
	 */
	void onPush(PushBean pushBean);

	/***
	 * call after push request
	 * 
	 * @param pushInfoBean
	 */
	void onPushInfo(PushInfoBean pushInfoBean);

	/**
	 * get switch after post request
	 * 
	 * @param switchBean
	 */
	void onSwitch(SwitchBean switchBean);

	/***
	 * called when the response has neither push data nor update data
	 */
	void onEmpty();

	/**
	 * Receives the raw response text before it is parsed, for both stored and fresh responses.
	 */
	void onResponse(String responseJsonString);

	/***
	 * on some error happened
	 */
	void onError();
}
