package com.mk.overseas.sdk.entity;

/**
 * The logged-in user's info, as the game may keep it on the SDK.
 */
public class MKOverseaUserInfo {
}
