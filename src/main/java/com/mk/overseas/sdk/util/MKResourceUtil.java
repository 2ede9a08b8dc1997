/*
 * Turns resource names into numeric ids at run time for four resource types: id, layout, string
 * and drawable. Every public form passes its type string to one private lookup, which searches the
 * given context's own package. The one-argument forms fetch MKOverseasSDK.getContext() on each
 * call, so that context must already be set before they are used.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;

import com.mk.overseas.sdk.MKOverseasSDK;

/**
 * Looks a resource's id up by its name and type in the app's package. The forms without a
 * Context use the SDK's context.
 */
public class MKResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getId(String name) {
        return getId(MKOverseasSDK.getContext(), name);
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayout(String name) {
        return getLayout(MKOverseasSDK.getContext(), name);
    }

    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getString(String name) {
        return getString(MKOverseasSDK.getContext(), name);
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getDrawable(String name) {
        return getDrawable(MKOverseasSDK.getContext(), name);
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists, so a
        // misspelled name gives the caller 0 rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
