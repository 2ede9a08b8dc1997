// Stand-in for the scx game framework's GameAnalyticsSDK: the analytics adapter base. The game
// calls these hooks; an adapter overrides the ones it reports.
package com.scx.lib;

import java.util.HashMap;

public abstract class GameAnalyticsSDK extends BaseSDK {
    public void prepareSDK() {
    }

    public void commitRoleInfo() {
    }

    public void commitPurchaseRequest(String txId) {
    }

    public void commitPurchaseSuccess(String txId) {
    }

    public void commitCoinUse(String item, int itemNumber, double priceInVirtualCurrency) {
    }

    public void commitItemUse(String item, int itemNumber) {
    }

    public void commitMissionBegin(String missionId) {
    }

    public void commitMissionEnd(String missionId) {
    }

    public void commitMissionFailed(String missionId, String cause) {
    }

    public void roleLevelUpgrade(int level) {
    }

    public void roleNameUpdate(String newRoleName) {
    }

    public void commitReward(double currencyAmount, String reason) {
    }

    public void commitCustomEvent(String eventName, HashMap<String, String> parameters) {
    }
}
