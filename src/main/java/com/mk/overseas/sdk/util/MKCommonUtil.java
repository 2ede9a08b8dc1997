/*
 * Static helpers for an Android app: three click throttles, each with its own last-accepted
 * timestamp; two readers of the application's manifest meta-data that differ in value handling and
 * failure; a reader that pulls a comment from a zip file's tail; and a byte-wise XOR transform.
 * The throttles share static state with every caller in the process.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;

public class MKCommonUtil {
    /**
     * Epoch milliseconds of the last accepted click, one field per throttle; each starts at 0, so
     * the first call is accepted.
     */
    private static long lastClickTime;
    private static long lastPayClickTime;
    private static long lastRecoverClickTime;

    /**
     * 防止按钮重复快速点击
     * @return boolean
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A rejected click leaves the stamp alone, so taps are measured from the last accepted
        // one: accepted at 1000 ms, a tap at 1300 ms returns true, one at 1600 ms returns false.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoublePayClick() {
        long time = System.currentTimeMillis();
        if (time - lastPayClickTime < 2000) {
            return true;
        }
        lastPayClickTime = time;
        return false;
    }

    public static boolean isFastDoubleRecoverClick() {
        long time = System.currentTimeMillis();
        if (time - lastRecoverClickTime < 30000) {
            return true;
        }
        lastRecoverClickTime = time;
        return false;
    }

    /**
     * Yields null for null arguments, an unknown package, absent meta-data, or a value that is not
     * a String, since Bundle.getString returns null for other types.
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        Bundle metaData = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        String apiKey = null;
        if (metaData != null) {
            apiKey = metaData.getString(metaKey);
        }
        return apiKey;
    }

	public static String getMetaDataValue(Context mContext, String name,
			String defValue) {
		String value = getMetaDataValue(mContext, name);

		return value != null ? value : defValue;
	}

	/**
	 * Reads any value type through Bundle.get and converts it with toString, so an integer entry
	 * 123 comes back as "123"; a failed package lookup is rethrown as RuntimeException.
	 */
	public static String getMetaDataValue(Context mContext, String name) {

		Object value = null;
		PackageManager packageManager = mContext.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					value = applicationInfo.metaData.get(name);
				}
			}

		} catch (PackageManager.NameNotFoundException e) {

			throw new RuntimeException(
					"Could not read the name in the manifest file.", e);
		}
		if (value == null) {
			return null;
		} else {
			return value.toString();
		}

	}
	/**
	 * Any exception is caught and printed, yielding null.
	 */
	public static String extractZipComment( File file )
	{
	    String result = null;
		try
		{
			int fileLength = (int) file.length();
			FileInputStream fis = new FileInputStream( file );
			try
			{
			// Only the last 0x10000 bytes are read; read may fill fewer, and that count bounds the
			// search.
			int readLength = Math.min( fileLength, 0x10000 );

			byte[] buf = new byte[readLength];
			fis.skip( fileLength - readLength );
			int headerOffset = fis.read( buf );
			if ( headerOffset > 0 )
			{
				result = getZipCommentFromBuffer( buf, headerOffset );
			}
			}
			finally
			{
			fis.close();
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return result;
	}

	private static String getZipCommentFromBuffer( byte[] buf, int headerOffset )
	{
		byte byteHeader[] =
		{ };
		int bufLength = Math.min( buf.length, headerOffset );
		// Scans backward from the last offset that leaves room for the 4-byte match plus a 22-byte
		// record, so the match nearest the end wins.
		for (int i = bufLength - 4 - 0x16; i >= 0; i--)
		{
			boolean isHeader = true;

			for (int j = 0; j < 4; j++)
			{
				if ( buf[i + j] != byteHeader[j] )
				{
					isHeader = false;
					break;
				}
			}

			if ( isHeader )
			{
				int commentLen = 0;
				// Length is little-endian in bytes 20 and 21; both branches give the unsigned
				// value, e.g. 0x90 and 0x01 give 144 + 256 = 400.
				if ( buf[i + 20] < 0 )
				{
					commentLen = ( buf[i + 20] & 0xff ) + ( buf[i + 21] & 0xff ) * 256;
				}else
				{
				    commentLen = buf[i + 20] + ( buf[i + 21] & 0xff ) * 256;
				}

				// Text starts after the 22-byte record, is cut to the bytes read and uses the
				// default charset.
				return new String( buf, i + 22, Math.min( commentLen, bufLength - i - 22 ) );
			}
		}

		return null;
	}

    public static String encrypt(String strOld) {
        byte[] A = strOld.getBytes();
        byte[] B = "".getBytes();
        int j = 0;
        for (int i = 0; i < strOld.length(); i++) {
            // Each byte is XORed with the key byte at index j, which wraps to 0 after the key's
            // last byte.
            A[i] = (byte) (A[i] ^ B[j]);
            j++;
            if (j == B.length) {
                j = 0;
            }
        }
        String strNew = new String(A);
        return strNew;
    }
}
