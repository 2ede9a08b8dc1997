// Stand-in for the U8 channel layer's RewardVideoAdInfo: what the game asks a rewarded video ad
// for. It keeps the ad's name, which U8Platform logs; the other setters take and drop their value.
package com.u8.sdk.ad;

import java.util.Map;

public class RewardVideoAdInfo {
    private String rewardVideoName;

    public String getRewardVideoName() {
        return rewardVideoName;
    }

    public void setRewardVideoName(String rewardVideoName) {
        this.rewardVideoName = rewardVideoName;
    }

    public void setOrientation(int orientation) {
    }

    public void setUserId(String userId) {
    }

    public void setMediaExtra(String mediaExtra) {
    }

    public void setEventId(String eventId) {
    }

    public void setEventData(Map<String, Object> eventData) {
    }
}
