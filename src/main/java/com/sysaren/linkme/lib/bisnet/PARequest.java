/*
 * Base class of the app's form-encoded HTTP calls. Subclasses give the URL and method and declare
 * annotated fields, which exec() gathers by reflection into an ordered map. On a shared thread
 * pool the fields are URL-encoded as the body and sent, and the reply is read as UTF-8 and parsed
 * by Gson into the response class. Any exception becomes the BaseStatus, and the callback always
 * runs on the main thread with that status and the parsed reply, which is null on failure.
 */
package com.sysaren.linkme.lib.bisnet;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sysaren.linkme.lib.net.BaseStatus;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A form request to the app's server. exec() sends the {@link RequestParameter} fields and those
 * added by {@link #addField} on a worker thread and hands the JSON reply, parsed into T, to the
 * callback on the main thread.
 */
public abstract class PARequest<T> {

    /**
     * Shared by every request; threads are made as needed and reused, so concurrent requests do
     * not wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 15000;

    private final Class<T> responseClass;
    private final IRequestCallBack<T> callBack;
    /**
     * LinkedHashMap keeps insertion order, so the body lists fields in the order they were
     * gathered; a repeated name keeps its first position and takes the later value.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();

    public PARequest(Class<T> responseClass, IRequestCallBack<T> callBack) {
        this.responseClass = responseClass;
        this.callBack = callBack;
    }

    protected abstract String getReqUrl();

    protected abstract String getReqMethod();

    protected void buildReqHeaderAndParams() {
        // Walks from the concrete class up to PARequest, leaving PARequest out, so superclass
        // fields are sent too; for UmcLoginRequest its own fields come before those of
        // LoginRequest.
        for (Class<?> clz = getClass(); clz != PARequest.class; clz = clz.getSuperclass()) {
            for (Field field : clz.getDeclaredFields()) {
                if (!field.isAnnotationPresent(RequestParameter.class)) {
                    continue;
                }
                try {
                    // Lets the reflective read succeed even where the declaring class is not
                    // public.
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        addField(field.getName(), value.toString());
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    protected void addField(String name, String value) {
        fields.put(name, value);
    }

    public void exec() {
        // Fields are read on the calling thread before the worker starts, so changes made after
        // exec() returns are not sent; a second exec() adds the same fields to the map again.
        buildReqHeaderAndParams();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T response = null;
                Throwable error = null;
                try {
                    response = new Gson().fromJson(send(), responseClass);
                } catch (Exception e) {
                    error = e;
                }
                // Built from the caught exception, or from null when the call succeeded.
                final BaseStatus status = new BaseStatus(error);
                final T result = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(status, result);
                    }
                });
            }
        });
    }

    private String send() throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Joins name=value pairs with '&'; e.g. mobile "138" and code "12 34" give
            // "mobile=138&code=12+34", since URLEncoder turns a space into '+'.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(getReqUrl()).openConnection();
        try {
            connection.setRequestMethod(getReqMethod());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 is thrown as an IOException, so that body is never parsed
            // and the callback gets a failed status with a null reply.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + getReqUrl());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
