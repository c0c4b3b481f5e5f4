/*
 * Turns a push JSON string into a PushInfoBean and keeps beans in the "push_table" preferences,
 * one string per bean under "push_bean_type_" followed by the bean id. PushNotifier first clears a
 * bean's key with removeBean and then, when its save flag is 1, writes it back with saveBean as
 * Gson JSON.
 */
package com.renvozo.push.getui.gxdjm;

import com.google.gson.Gson;
import com.renvozo.library.log.Logger;
import com.renvozo.library.storage.PreferenceUtil;
import com.renvozo.push.PushUtils;
import com.renvozo.push.getui.gxdjm.bean.PushInfoBean;

import org.json.JSONObject;

public class PushBeanStore {
    private static final String TAG = PushBeanStore.class.getSimpleName();

    private static final String PREFERENCE_NAME = "push_table";

    private static final String PREFERENCE_KEY_PUSH_BEANS_PREFIX = "push_bean_type_";
    public static void handleLegacyPayload(String payloadData){

    }

    /**
     * 从推送JSON数据解析生成推送消息实体类，若解析出错，则返回NULL
     * @param json 推送JSON
     * @return 解析后生成的推送消息实体类
     */
    public static PushInfoBean parseBean(String json) {
        // A null string or JSON that fails to parse returns null, and parse errors are logged
        // rather than thrown.
        if (json != null) {
            Logger.debug(TAG, "### PUSH JSON: " + json);
            try {
                PushInfoBean data = new PushInfoBean();
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject != null) {
                    // Each absent key gets a default: id 1001, empty strings for text fields, -1
                    // for the integer fields and null for the device list; flag is true only when
                    // the "flag" key is present, whatever its value.
                    data.setId(jsonObject.has("id") ? jsonObject.optInt("id") : 1001);
                    data.setTitle(jsonObject.has("t") ? jsonObject.optString("t") : "");
                    data.setContent(jsonObject.has("c") ? jsonObject.optString("c") : "");
                    data.setSaveFlag(jsonObject.has("ib") ? jsonObject.optInt("ib", -1) : -1);
                    data.setOpenType(jsonObject.has("ot") ? jsonObject.optInt("ot", -1) : -1);
                    data.setVerType(jsonObject.has("vt") ? jsonObject.optInt("vt", -1) : -1);
                    data.setVersion(jsonObject.has("vs") ? jsonObject.optString("vs") : "");
                    data.setOsType(jsonObject.has("st") ? jsonObject.optInt("st", -1) : -1);
                    data.setOsVersion(jsonObject.has("sv") ? jsonObject.optString("sv") : "");
                    data.setDeviceType(jsonObject.has("dt") ? jsonObject.optInt("dt", -1) : -1);
                    data.setDevices(jsonObject.has("b") ? PushUtils.parseStringArray(jsonObject.optJSONArray("b")) : null);
                    data.setUrl(jsonObject.has("u") ? jsonObject.optString("u") : "");
                    data.setExtraTitle(jsonObject.has("pt") ? jsonObject.optString("pt") : "");
                    data.setExtraContent(jsonObject.has("pc") ? jsonObject.optString("pc") : "");
                    data.setFlag(jsonObject.has("flag"));
                    data.setToken(jsonObject.has("token") ? jsonObject.optString("token") : "");
                }
                return data;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        return null;
    }

    public static void removeBean(int type) {
        // Clears by writing an empty string under the key; for id 1 the key is "push_bean_type_1".
        PreferenceUtil.putString(PREFERENCE_NAME,
                PREFERENCE_KEY_PUSH_BEANS_PREFIX + type, "");
    }

    public static void saveBean(PushInfoBean data) {
        if (data != null) {
            //存入文件
            PreferenceUtil.putString(PREFERENCE_NAME,
                    PREFERENCE_KEY_PUSH_BEANS_PREFIX + data.getId(),
                    new Gson().toJson(data));
        }
    }
}
