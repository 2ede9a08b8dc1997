package com.mk.overseas.sdk.http.web;

/**
 * The type of MKCodeVerifyWeb's js field, which nothing sets or calls: it has no members.
 */
public class MKJsExtend {
}
