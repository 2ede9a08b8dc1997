// Stand-in for the U8 channel layer's RewardVideoAdInfo: what the game asks a rewarded video ad
// for.
package com.u8.sdk.ad;

import java.util.Map;

public class RewardVideoAdInfo {
    private String rewardVideoName;
    private int orientation;
    private String userId;
    private String mediaExtra;
    private String eventId;
    private Map<String, Object> eventData;

    public String getRewardVideoName() {
        return rewardVideoName;
    }

    public void setRewardVideoName(String rewardVideoName) {
        this.rewardVideoName = rewardVideoName;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }
}
