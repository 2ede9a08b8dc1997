/*
 * Builds signed request parameters: each method merges caller values with a fixed set of device
 * and SDK fields, concatenates the values in ascending key order, appends the secret and stores
 * the MD5 of that text as "sign". makeRquest returns a URL-encoded form string, while makePostData
 * and makePostGoogleData return the map itself. The three differ in which source wins when keys
 * collide. ascendingKey and signMD5 are the shared building blocks.
 */
package com.mk.overseas.sdk.util;

import com.mk.overseas.sdk.MKOverseasSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MKHttpUtil {
    public static String makeRquest(HashMap<String, String> map, String secert) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        for (String key : map.keySet()) {
            hashMap.put(key, map.get(key));
        }
        // Device and SDK fields are put after the caller's entries, so they replace any caller
        // value under the same key.
        hashMap.put("device", MKMobileUtil.getAndroidId());
        hashMap.put("device_type", MKMobileUtil.getProductType());
        hashMap.put("system_version", MKMobileUtil.getSystemSdk() + "");
        hashMap.put("game_id", MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));
        hashMap.put("time", new Date().getTime() / 1000 + "");
        hashMap.put("channel", MKConstants.MK_CHANNEL);
        hashMap.put("mac", MKMobileUtil.getMac());
        hashMap.put("sdk_version", MKConstants.MK_SDK_VERSION);
        hashMap.put("language",MKOverseasSDK.getInstance().getPhoneLanguage());
        hashMap.put("sdk_game_name", MKMobileUtil.getAppName());
        hashMap.put("server_id", "0");
        // Keys sort in natural String order, which is case-sensitive (uppercase before lowercase);
        // only values are joined, with no separators, and null values are skipped.
        List keys = Arrays.asList(hashMap.keySet().toArray());
        Collections.sort(keys);
        String signStr = "";
        for (Object key : keys) {
            if (hashMap.get(key) == null) {
                continue;
            }
            signStr = signStr + hashMap.get(key);
        }
        signStr = signStr + secert;

        String sign = "";
        try {
            // If MD5 is unavailable the sign stays empty rather than failing the request.
            sign = MKStringUtils.md5(signStr);
            MKLogger.i("", sign);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        hashMap.put("sign", sign);
        String postData = "";
        // Pairs follow HashMap iteration order, not sorted order; only the signature depends on
        // sorting. The final substring drops the trailing '&'.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                postData = postData + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return postData.substring(0, postData.length() - 1);
    }

    public static HashMap<String, String> makePostData(HashMap<String, String> map, String secert) {
        HashMap<String, String> tmpGameMap = new HashMap<String, String>();
        tmpGameMap.put("device", MKMobileUtil.getAndroidId());
        tmpGameMap.put("device_type", MKMobileUtil.getProductType());
        tmpGameMap.put("system_version", MKMobileUtil.getSystemSdk() + "");
        tmpGameMap.put("game_id", MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));
        tmpGameMap.put("time", new Date().getTime() / 1000 + "");
        tmpGameMap.put("channel", MKConstants.MK_CHANNEL);
        tmpGameMap.put("mac", MKMobileUtil.getMac());
        tmpGameMap.put("sdk_version", MKConstants.MK_SDK_VERSION);
        tmpGameMap.put("lang_code",MKOverseasSDK.getInstance().getPhoneLanguage());
        tmpGameMap.put("sdk_game_name", MKMobileUtil.getAppName());
        tmpGameMap.put("server_id", "0");
        // Caller entries are put after the device fields, so here a caller value overrides, e.g. a
        // caller-supplied "time".
        if (map != null) {
            for (String key : map.keySet()) {
                tmpGameMap.put(key, map.get(key));
            }
        }
        String preStr = ascendingKey(tmpGameMap);
        String sign = signMD5(preStr + secert);
        // sign is added only after signing, so it is not part of its own input.
        tmpGameMap.put("sign", sign);
        return tmpGameMap;
    }

    /**
     * Override order is caller map, then device fields, then googgle entries, so a key in googgle
     * beats both other sources.
     */
    public static HashMap<String, String> makePostGoogleData(HashMap<String, String> googgle, HashMap<String, String> map, String secert) {
        HashMap<String, String> tmpGameMap = new HashMap<String, String>();
        if (map != null) {
            for (String key : map.keySet()) {
                tmpGameMap.put(key, map.get(key));
            }
        }
        tmpGameMap.put("device", MKMobileUtil.getAndroidId());
        tmpGameMap.put("device_type", MKMobileUtil.getProductType());
        tmpGameMap.put("system_version", MKMobileUtil.getSystemSdk() + "");
        tmpGameMap.put("game_id", MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));
        tmpGameMap.put("time", new Date().getTime() / 1000 + "");
        tmpGameMap.put("channel", MKConstants.MK_CHANNEL);
        tmpGameMap.put("sdk_version", MKConstants.MK_SDK_VERSION);
        tmpGameMap.put("mac", MKMobileUtil.getMac());
        tmpGameMap.put("server_id", "0");
        tmpGameMap.put("lang_code",MKOverseasSDK.getInstance().getPhoneLanguage());
        tmpGameMap.put("sdk_game_name", MKMobileUtil.getAppName());
        if (googgle != null) {
            for (String key : googgle.keySet()) {
                tmpGameMap.put(key, googgle.get(key));
            }
        }
        String preStr = ascendingKey(tmpGameMap);
        String sign = signMD5(preStr + secert);
        tmpGameMap.put("sign", sign);
        return tmpGameMap;
    }

    /**
     * Example: {"b":"2","a":"1","c":null} gives "12"; the keys only fix the order and do not
     * appear in the result.
     */
    public static String ascendingKey(HashMap<String, String> map) {
        List keys = Arrays.asList(map.keySet().toArray());
        Collections.sort(keys);
        String signStr = "";
        for (Object key : keys) {
            if (map.get(key) == null) {
                continue;
            }
            signStr = signStr + map.get(key);
        }
        return signStr;
    }

    /**
     * Returns the empty string instead of throwing when MD5 is unavailable.
     */
    public static String signMD5(String str) {
        String sign = "";
        try {
            sign = MKStringUtils.md5(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }
}
