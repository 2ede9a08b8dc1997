/*
 * Sends the SDK's requests to its server. A subclass passes its path and the params key of its
 * signing value to the constructor and declares public String fields. fields() collects the set
 * ones by reflection, MKHttpUtil builds the form from them and secret(), and send() posts that
 * form from a new thread through request(). The handler gets onStart on the calling thread, then
 * onSuccess or onFailure followed by onFinish, in one task on the main thread.
 */
package com.mk.overseas.sdk.http.api;

import android.os.Handler;
import android.os.Looper;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the SDK's server: its public String fields are posted as a form to the host and
 * the request's path, signed with the game's key or secret, on a background thread. The answer
 * reaches the handler on the main thread. The host is the system property mk.host, else
 * MKConstants.HOSTNAME.
 */
public abstract class MKBaseMethod {

    /**
     * Bound to the main looper once, so callbacks posted from worker threads run on the UI thread,
     * where handlers such as MKLoadingHandler touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String path;
    /**
     * This is the key under which secret() looks the value up in MKOverseasSDK.getParamsMap(), not
     * the value itself.
     */
    private final String secretKey;

    protected MKBaseMethod(String path, String secretKey) {
        this.path = path;
        this.secretKey = secretKey;
    }

    public void post(MKAsyncHttpResponseHandler handler) {
        // The default path, for requests whose form is just their own fields; the pay requests
        // build theirs with makePostGoogleData instead.
        send(MKHttpUtil.makePostData(fields(), secret()), handler);
    }

    protected String secret() {
        // Read at send time, so a params value set after the request object was built is still
        // used.
        return MKOverseasSDK.getParamsMap().get(secretKey);
    }

    /**
     * @return the request's own public String fields that are set
     */
    protected HashMap<String, String> fields() {
        HashMap<String, String> map = new HashMap<>();
        // getFields returns public fields, inherited ones too, so each public String field becomes
        // a form key under its exact Java name; for example, open_id stays open_id.
        for (Field field : getClass().getFields()) {
            // Static Strings are skipped so constants stay out of the form; fields of other types
            // are ignored.
            if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(this);
                // Unset (null) fields are left out, while an empty string is still sent.
                if (value != null) {
                    map.put(field.getName(), (String) value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    protected void send(final HashMap<String, String> form, final MKAsyncHttpResponseHandler handler) {
        // The host is resolved for each request, so setting mk.host at runtime sends later
        // requests elsewhere.
        final String url = System.getProperty("mk.host", MKConstants.HOSTNAME) + path;
        // Runs on the caller's thread before the worker starts, so a loading dialog shows before
        // any network work begins.
        handler.onStart();
        // One new thread per request, with no pool and no cancel; the handler is held until the
        // answer is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(url, form);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // onFinish comes right after onSuccess in the same task, so onSuccess
                            // runs while a loading dialog is still showing.
                            handler.onSuccess(body);
                            handler.onFinish();
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure branch uses the same order: onFailure first, then
                            // onFinish.
                            handler.onFailure(e);
                            handler.onFinish();
                        }
                    });
                }
            }
        }).start();
    }

    private static String request(String url, Map<String, String> form) throws IOException {
        // Keys are appended raw and only values are URL-encoded; for example, a value of "x y"
        // under a gives a=x+y. Null values are skipped.
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // '&' goes before each pair except the first, so there is no leading or trailing
            // separator.
            if (data.length() > 0) {
                data.append('&');
            }
            data.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "utf-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s limits on connecting and on each read; a timeout is an IOException, so it ends
            // in onFailure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(data.toString().getBytes("utf-8"));
            out.close();
            int code = connection.getResponseCode();
            // Any status other than 200, even another 2xx, counts as a failure and reaches
            // onFailure with the code and the URL in its message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream; the > 0 test also stops on a read of 0
            // bytes.
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return body.toString("utf-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is released on every
            // path out of the try.
            connection.disconnect();
        }
    }
}
