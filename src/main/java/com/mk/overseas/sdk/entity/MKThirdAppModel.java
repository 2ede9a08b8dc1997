package com.mk.overseas.sdk.entity;

/**
 * One login provider row of the bind screen: its name, icon name and whether it is bound (1).
 */
public class MKThirdAppModel {

    private String accountName;
    private String accountImage;
    private int state;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountImage() {
        return accountImage;
    }

    public void setAccountImage(String accountImage) {
        this.accountImage = accountImage;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
