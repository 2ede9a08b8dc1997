/*
 * Reads device and app facts for the SDK, mostly through the Context held by MKOverseasSDK, so
 * that instance must have a context before most methods here run. Version code, version name and
 * package name are cached in static fields and filled together by setVersionInfo on first use.
 * Screen size is re-read on every call. The MAC address comes from one of several strategies
 * chosen by SDK level, falling back from the Java network API to WifiManager or sysfs files.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.mk.overseas.sdk.MKOverseasSDK;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class MKMobileUtil {
    /**
     * 0 and null mean not yet loaded; an app whose version code really is 0 triggers a fresh
     * package lookup on every getVersionCode call.
     */
    private static int versionCode = 0;
    private static String versionName = null;
    private static String systemVersion = null;
    private static String packageName = null;
    private static String blankTag = "";
    private static final String IMEIKEY = "sohuclient";
    private static String tmSerial;
    private static String androidId;
    private static String tmPhone;
    private static String tmDevice;
    private static String imei;
    private static int screenWidthIntPx;
    private static int screenHeightIntPx;

    public static String getSystemVersion() {
        if (systemVersion == null) {
            systemVersion = android.os.Build.VERSION.RELEASE;
            Log.i("System Version = ", systemVersion);
        }
        return systemVersion;
    }

    public static int getVersionCode() {
        if (versionCode == 0) {
            setVersionInfo();
        }
        return versionCode;
    }

    public static String getVersionName() {
        if (versionName == null) {
            setVersionInfo();
        }
        return versionName;
    }

    public static String getPackageName() {
        if (packageName == null) {
            setVersionInfo();
        }
        return packageName;
    }

    public static void setVersionInfo() {
        Context context = MKOverseasSDK.getInstance().getContext();
        // packageName is assigned before the lookup, so it stays cached even when the package info
        // cannot be read, leaving versionCode 0 and versionName null.
        packageName = context.getPackageName();
        try {
            PackageInfo info = MKOverseasSDK.getInstance().getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
            versionName = info.versionName;
            Log.i("Version Code = ", versionCode + "");
            Log.i("Version Name = ", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Exception:", e.getMessage());
        }
    }

    public static String getStringVersionCode() {
        // Pads to three digits, then inserts a dot before the last digit and another before the
        // last three characters: 172 -> "17.2" -> "1.7.2", 5 -> "0.0.5", 1234 -> "123.4" ->
        // "12.3.4".
        StringBuffer versionStr = new StringBuffer(String.format(Locale.US, "%03d", getVersionCode()));
        versionStr.insert(versionStr.length() - 1, ".");
        versionStr.insert(versionStr.length() - 3, ".");
        return versionStr.toString();
    }

    public static int getScreenWidthIntPx() {
        // Measured again on every call rather than cached.
        setScreenSize();
        return screenWidthIntPx;
    }

    public static int getScreenHeightIntPx() {
        setScreenSize();
        return screenHeightIntPx;
    }

    public static void setScreenSize() {
        Context context = MKOverseasSDK.getInstance().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidthIntPx = display.getWidth();
        screenHeightIntPx = display.getHeight();

    }

    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm;
    }

    public static int dpToPx(int dp) {
        Context context = MKOverseasSDK.getInstance().getContext();
        // Uses scaledDensity, which includes the user's font scale, and adds 0.5 before
        // truncating: 10 dp at 2.75 gives 27.5 + 0.5 = 28 px.
        return Float.valueOf((dp * (getDeviceDisplayMetrics(context).scaledDensity) + 0.5f)).intValue();
    }


    /**
     * 获取当前手机厂商
     *
     * @return
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getSystemSdk() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取当前手机型号
     *
     * @return
     */
    public static String getProductType() {
        // Manufacturer and model are joined without a separator.
        return getManufacturer() + Build.MODEL;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public static String getNetType() {
        String netType = "";
        Context context = MKOverseasSDK.getInstance().getContext();
        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTm.getNetworkType();
        Log.d("type=", networkType + "");

        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GSM:
                netType = "";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                netType = "";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                netType = "";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                netType = "";
                break;
            // Any type not listed above, including the unknown type, falls here.
            default:
                netType = "wifi";
                break;
        }
        return netType;
    }

    public static String getAndroidId() {
        Context context = MKOverseasSDK.getInstance().getContext();
        // Read through the application context's content resolver on every call; the value is not
        // cached.
        return Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);


    }

    //获取客户端通信IP
    public static String getClientIP() {
        Context context = MKOverseasSDK.getInstance().getContext();

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The address of the current Wi-Fi connection arrives as an int and is formatted as dotted
        // decimal.
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }

    /**
     * 获取当前设备的MAC 地址
     *
     * @return
     */
    public static String getMac() {
        String macSerial = "";
        // Below API 23 WifiManager is asked directly. At 23 the Java interface list is tried
        // first, then sysfs files. Above 23 the Java list is tried first, then WifiManager.
        // TextUtils.isEmpty treats null and empty alike.
        if (Build.VERSION.SDK_INT < 23) {
            //6.0以下
            macSerial = getMacBySystemInterface(MKOverseasSDK.getInstance().getContext());
        } else if (Build.VERSION.SDK_INT == 23) {
            //6.0
            macSerial = getMacByJavaAPI();
            if (TextUtils.isEmpty(macSerial)) {
                macSerial = getMacShell();
            }
        } else {
            //6.0以上
            macSerial = getMacByJavaAPI();
            if (TextUtils.isEmpty(macSerial)) {
                macSerial = getMacBySystemInterface(MKOverseasSDK.getInstance().getContext());
            }
        }
        return macSerial;
    }

    /**
     * 利用系统WifiManager API获取MAC地址
     *
     * @param context
     * @return
     */
    private static String getMacBySystemInterface(Context context) {
        String mac = "";
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Without a WifiManager the initial value is returned.
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
        }
        return mac;
    }

    /**
     * 通过Java网络接口API获取MAC地址
     *
     * @return
     */
    public static String getMacByJavaAPI() {
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            // Stops at the first interface whose name matches; null comes back when none matches,
            // when its hardware address is missing or empty, or when any exception occurs.
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                if ("wlan0".equals(nif.getName()) || "".equals(nif.getName())) {
                    byte[] bt = nif.getHardwareAddress();
                    if (bt == null||bt.length ==0) {
                        return macSerial;
                    }else {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < bt.length; i++) {
                            sb.append(String.format("", bt[i]));
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        macSerial = sb.toString().toLowerCase(Locale.getDefault());
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return macSerial;
    }

    /**
     * android 6.0 读本地文件地址
     *
     * @return
     */
    public static String getMacShell() {
        try {
            // Files are tried in order and the first that yields a line wins; null when none does.
            String[] path = new String[]{"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address", "/sys/devices/virtual/net/wlan0/address"};
            for (String mpath : path) {
                String retMac = reaMac(mpath);
                if (retMac != null) {
                    return retMac;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static String reaMac(String filePath) {
        FileReader fr = null;
        BufferedReader in = null;
        String mac = null;
        try {
            fr = new FileReader(filePath);
            in = new BufferedReader(new FileReader(filePath), 1024);
            // Only the first line is read; an unreadable or empty file yields null.
            mac = in.readLine();
        } catch (Exception e) {
        } finally {
            // Each reader is closed in its own try, so a failure closing one still lets the other
            // close.
            if (null != fr) {
                try {
                    fr.close();
                } catch (Exception e) {
                }
            }
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return mac;
    }

    /**
     * Synchronized on the class; returns null when the SDK has no context or the label lookup
     * throws.
     */
    public static synchronized String getAppName() {
        Context context = MKOverseasSDK.getInstance().getContext();
        if (context == null) {
            return null;
        }
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            appName = String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return appName;
    }

}
