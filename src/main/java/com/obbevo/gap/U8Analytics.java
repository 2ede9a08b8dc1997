/*
 * Reports game events to U8Platform as UserExtraData records inside the SDKCenter analytics layer.
 * Most hooks have empty bodies; the work is in commitCustomEvent, which builds a record from a
 * string map, and onDestroy, which sends a record with data type 4 from role and server values in
 * the shared other-info store. U8Account looks this class up under "U8Analytics" and calls
 * commitSdkInfo after each login or switch.
 */
package com.obbevo.gap;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.scx.lib.GameAnalyticsSDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8Platform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class U8Analytics extends GameAnalyticsSDK {
    @Override
    public void onCreate(final Bundle savedInstanceState, Activity act) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    /**
     * Called by U8Account with the decimal user id after each login or switch; the body takes no
     * action on it.
     */
    public void commitSdkInfo(String userId) {
    }

    @Override
    public void commitRoleInfo() {
    }

    @Override
    public void commitPurchaseRequest(String _txId) {
    }

    @Override
    public void commitPurchaseSuccess(String _txId) {
    }

    @Override
    public void commitCoinUse(String _item, int _itemNumber, double priceInVirtualCurrency) {
    }

    @Override
    public void commitItemUse(String _item, int _itemNumber) {
    }

    @Override
    public void commitMissionBegin(String missionId) {
    }

    @Override
    public void commitMissionEnd(String missionId) {
    }

    @Override
    public void commitMissionFailed(String missionId, String _cause) {
    }

    @Override
    public void roleLevelUpgrade(int _lv) {
    }

    @Override
    public void roleNameUpdate(String newRoleName) {
    }

    @Override
    public void commitReward(double currencyAmount, String _reason) {
    }

    /**
     * Builds a record with fixed role and server values and the current time in whole seconds,
     * e.g. 5500 ms gives 5, then submits it with the given data type.
     */
    private void submitExtraData(int dataType) {
        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(dataType);
        extraData.setMoneyNum(100);
        extraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
        extraData.setRoleID("role_100");
        extraData.setRoleName("test_112");
        extraData.setRoleLevel("10");
        extraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        extraData.setServerID(10);
        extraData.setServerName("server_10");
        U8Platform.getInstance().submitExtraData(extraData);
    }

    @Override
    public void commitCustomEvent(String eventName, HashMap<String, String> parameters) {
        try {
            UserExtraData extraData = new UserExtraData();
            boolean taCommit = false;
            // Each known key sets one field; numeric fields are parsed, so a non-numeric value
            // throws and the catch below drops the whole event. Unknown keys set nothing, but
            // every key, "taCommit" included, goes into the JSON sent on the TA path.
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                // The mere presence of the "taCommit" key selects the TA path; its value is never
                // read.
                if (entry.getKey().equals("taCommit")) {
                    Log.i("Unity", "=== is a ta commit");
                    taCommit = true;
                } else if (entry.getKey().equals("dataType")) {
                    Log.i("Unity", "dataType:" + entry.getValue());
                    extraData.setDataType(Integer.parseInt(entry.getValue()));
                } else if (entry.getKey().equals("eventId")) {
                    Log.i("Unity", "eventId:" + entry.getValue());
                    extraData.setEventId(entry.getValue());
                } else if (entry.getKey().equals("serverID")) {
                    Log.i("Unity", "serverID:" + entry.getValue());
                    extraData.setServerID(Integer.parseInt(entry.getValue()));
                } else if (entry.getKey().equals("serverName")) {
                    Log.i("Unity", "serverName:" + entry.getValue());
                    extraData.setServerName(entry.getValue());
                } else if (entry.getKey().equals("roleID")) {
                    Log.i("Unity", "roleID:" + entry.getValue());
                    extraData.setRoleID(entry.getValue());
                } else if (entry.getKey().equals("roleName")) {
                    Log.i("Unity", "roleName:" + entry.getValue());
                    extraData.setRoleName(entry.getValue());
                } else if (entry.getKey().equals("roleLevel")) {
                    Log.i("Unity", "roleLevel:" + entry.getValue());
                    extraData.setRoleLevel(entry.getValue());
                } else if (entry.getKey().equals("moneyNum")) {
                    Log.i("Unity", "moneyNum:" + entry.getValue());
                    extraData.setMoneyNum(Integer.parseInt(entry.getValue()));
                } else if (entry.getKey().equals("roleCreateTime")) {
                    Log.i("Unity", "roleCreateTime:" + entry.getValue());
                    extraData.setRoleCreateTime(Long.parseLong(entry.getValue()));
                } else if (entry.getKey().equals("roleLevelUpTime")) {
                    Log.i("Unity", "roleLevelUpTime:" + entry.getValue());
                    extraData.setRoleLevelUpTime(Long.parseLong(entry.getValue()));
                } else if (entry.getKey().equals("vip")) {
                    Log.i("Unity", "vip:" + entry.getValue());
                    extraData.setVip(entry.getValue());
                } else if (entry.getKey().equals("roleGender")) {
                    Log.i("Unity", "roleGender:" + entry.getValue());
                    extraData.setRoleGender(Integer.parseInt(entry.getValue()));
                }
            }
            String eventId = extraData.getEventId();
            // Nothing is submitted without a non-empty eventId, even on the TA path, which
            // otherwise ignores it. E.g. eventId "e1" with dataType "2" submits a record of type
            // 2; adding taCommit instead sends eventName and the raw map through submitTAUserInfo
            // with 0 as its first argument.
            if (eventId != null && !eventId.isEmpty()) {
                if (!taCommit) {
                    U8Platform.getInstance().submitExtraData(extraData);
                } else {
                    U8Platform.getInstance().submitTAUserInfo(0, eventName, new JSONObject(parameters));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity act) {
        Log.i("Unity", "U8 退出上报");
        Log.i("Unity", getOtherInfo("roleID"));
        Log.i("Unity", getOtherInfo("roleName"));
        // serverID is parsed only when non-empty, so an empty value leaves the record's server id
        // unset instead of throwing; a non-numeric value still throws NumberFormatException.
        if (getOtherInfo("serverID").length() > 0) {
            Log.i("Unity", Integer.parseInt(getOtherInfo("serverID")) + "");
        }
        Log.i("Unity", getOtherInfo("serverName"));
        UserExtraData extraData = new UserExtraData();
        // The record uses data type 4, with role and server fields read from the store at destroy
        // time.
        extraData.setDataType(4);
        extraData.setRoleID(getOtherInfo("roleID"));
        extraData.setRoleName(getOtherInfo("roleName"));
        if (getOtherInfo("serverID").length() > 0) {
            extraData.setServerID(Integer.parseInt(getOtherInfo("serverID")));
        }
        extraData.setServerName(getOtherInfo("serverName"));
        U8Platform.getInstance().submitExtraData(extraData);
    }
}
