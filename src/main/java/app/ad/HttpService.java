/*
 * Sends requests to an ad server whose address is the "ad.server.url" system property (or a
 * built-in default) followed by the action path. get sends a plain GET. post and postEvent build a
 * JSON parameter string stamped with AmJyManager.getTime, wrap it under the keys "si" and "pm",
 * and POST it. All three pass the request to enqueue, which adds device and app headers and runs
 * it asynchronously on one lazily created OkHttpClient, posting results to the main thread. For
 * "/vv/sd/adEvent", postEvent can also record the event locally and answer with a canned success
 * without sending anything.
 */
package app.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AmJyLog;
import app.util.AppContext;
import app.util.DeviceInfo;
import app.util.LocalFileStore;
import app.util.RetryInterceptor;
import app.util.ScreenUtil;
import app.util.TaskExecutor;

import com.am.jy.AmJy;
import com.pelvonia.ad.AmJyManager;
import com.pelvonia.ad.tools.SpManager;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HttpService {
    /**
     * Holds the one HttpService built by getInstance; it stays null until the first request
     * reaches enqueue.
     */
    private static HttpService instance = null;

    /**
     * 接口回调
     */
    public interface ResultListener {

        /**
         * 请求成功 主线程
         */
        void onSuccess(@NonNull final String result);

        /**
         * 请求失败 主线程
         */
        void onError(@NonNull final Exception e);
    }

    /**
     * Built once in the constructor and shared by every request.
     */
    @NonNull
    private final OkHttpClient client;
    /**
     * Content type of every body built by post and postEvent.
     */
    private static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");

    private HttpService() {
        // Connect, read and write timeouts are each 10 seconds, and RetryInterceptor is added as
        // an application interceptor, so it wraps the whole call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(new RetryInterceptor());

        // 如果不是debug模式，设置不走代理
        if (!AmJyManager.is_debug()) {
            // 设置不走代理
            builder.proxy(Proxy.NO_PROXY);
        }
        client = builder.build();

    }

    /**
     * The outer check avoids taking the class lock once the instance exists. The inner check stops
     * two threads that both saw null from each building a client.
     */
    private static HttpService getInstance() {
        if (instance == null) {
            synchronized (HttpService.class) {
                if (instance == null) {
                    instance = new HttpService();
                }
            }
        }
        return instance;
    }

    /**
     * get请求
     *
     * @param action 具体的接口
     */
    public static void get(@NonNull final String action, @NonNull final ResultListener resultInterface) {
        try {
            // The base is read on every call, so a later change to the property affects later
            // requests. The action is appended unchanged, e.g. base + "/vv/sd/adEvent".
            final String url = System.getProperty("ad.server.url", "https://www.adserver.example") + action;
            Request.Builder builder = new Request.Builder().url(url).get();
            enqueue(builder, resultInterface);
        } catch (Exception e) {
            e.printStackTrace();
            if (AmJyManager.is_debug()) {
                e.printStackTrace();
            }
            // Errors raised while building the request, such as an invalid URL rejected by
            // Request.Builder.url, reach the listener on the main thread, as network failures from
            // enqueue do.
            ScreenUtil.postToMain(() -> notifyFailure(resultInterface, e));
        }
    }

    /**
     * post请求
     *
     * @param action 具体的接口
     */
    public static void post(final String action, final Map<String, Object> parameterMap, final ResultListener listener) {
        // A null parameterMap throws at isEmpty and is reported through listener.onError from the
        // catch below.
        try {
            final String url = System.getProperty("ad.server.url", "https://www.adserver.example") + action;
            AmJyLog.log("---HttpService---", "url: " + url);
            final long timestamp = AmJyManager.getTime();
            String parameterString;
            // An empty map gives just {"timestamp":T}. Otherwise each entry is copied into a new
            // JSONObject, so the caller's map is left unchanged. timestamp is put last and
            // overwrites any caller key of that name, e.g. {"a":1} with T=1000 gives an object
            // holding a=1 and timestamp=1000.
            if (parameterMap.isEmpty()) {
                parameterString = "{\"timestamp\":" + timestamp + "}";
            } else {
                final JSONObject packageParamJson = new JSONObject();
                for (Map.Entry<String, Object> entry : parameterMap.entrySet()) {
                    packageParamJson.put(entry.getKey(), entry.getValue());
                }
                packageParamJson.put("timestamp", timestamp);
                parameterString = packageParamJson.toString();
            }
            final JSONObject object = new JSONObject();
            // A fresh "si" value is fetched for every request, and "pm" is what AmJy.result
            // returns for the parameter string together with that same value.
            String iv = AmJy.getIvParam();
            object.put("si", iv);
            object.put("pm", AmJy.result(parameterString, iv));
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, object.toString());
            final Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(requestBody);
            enqueue(builder, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // Here onError runs on the calling thread; get posts its errors to the main thread
            // instead.
            listener.onError(e);
        }
    }

    /**
     * post请求
     *
     * @param action 具体的接口
     */
    public static void postEvent(final String action, final JSONObject parameterMap, final ResultListener listener) {
        try {
            // Only this action is filtered; every other action goes straight to building the
            // request.
            if (action.equals("/vv/sd/adEvent")) {
                String adAction = parameterMap.optString("ad_action");
                // install, start and login skip both the local record and the flag check, so they
                // are always sent. optString returns "" when ad_action is missing, so such an
                // event is recorded and, since "" matches no flag branch, answered with the canned
                // success and never sent.
                if (!adAction.equals("install")
                        && !adAction.equals("start")
                        && !adAction.equals("login")) {
                    // The record task gets a copy, since the caller goes on changing parameterMap.
                    final JSONObject record = new JSONObject(parameterMap.toString());
                    TaskExecutor.execute(() -> recordAdEvent(record));
                    // Each action is sent only when its SpManager key holds 1, and an unset key
                    // reads as 0. "exposure" and "1" share one key, as do "click" and "2". Any
                    // other action, or a value other than 1, falls into the else branch.
                    if (((adAction.equals("exposure") || adAction.equals("1"))
                            && SpManager.getInt("show_", 0) == 1)
                            || ((adAction.equals("click") || adAction.equals("2"))
                            && SpManager.getInt("click_", 0) == 1)
                            || (adAction.equals("request") && SpManager.getInt("request_", 0) == 1)
                            || (adAction.equals("request_success") && SpManager.getInt("request_success_", 0) == 1)
                            || (adAction.equals("request_failed") && SpManager.getInt("requestt_failed_", 0) == 1)
                            || (adAction.equals("close") && SpManager.getInt("close_", 0) == 1)) {
                    } else {
                        if (listener != null) {
                            // The fixed success body reaches the listener on the calling thread,
                            // not the main thread, and no request is made. The event is still
                            // queued for recording above.
                            listener.onSuccess("{\"code\":200,\"message\":\"成功\",\"data\":null}");
                        }
                        return;
                    }
                }
            }
            final String url = System.getProperty("ad.server.url", "https://www.adserver.example") + action;

            final long timestamp = AmJyManager.getTime();
            String parameterString;
            // null is reachable here only for actions other than "/vv/sd/adEvent". For that
            // action, optString on null throws and lands in the catch.
            if (parameterMap == null) {
                parameterString = "{\"timestamp\":" + timestamp + "}";
            } else {
                // The timestamp is written into the caller's own JSONObject, so the caller sees it
                // afterwards.
                parameterMap.put("timestamp", timestamp);
                parameterString = parameterMap.toString();
            }
            AmJyLog.log("---HttpService---", "url: " + url + "\n" + parameterString);
            // The body is wrapped the same way as in post.
            final JSONObject object = new JSONObject();
            final String iv = AmJy.getIvParam();
            object.put("si", iv);
            object.put("pm", AmJy.result(parameterString, iv));
            final RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, object.toString());
            final Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(requestBody);
            enqueue(builder, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike post, the listener may be null here, and errors are reported on the calling
            // thread.
            if (listener != null) {
                listener.onError(e);
            }

        }
    }

    private static void enqueue(@NonNull final Request.Builder builder,
                                 @Nullable final ResultListener listener) {
        // Every request carries five headers: uid, a fixed sversion of "1.0.7", app version,
        // channel and package name.
        builder.addHeader("uid", DeviceInfo.getUid());
        builder.addHeader("sversion", "1.0.7");
        builder.addHeader("version", DeviceInfo.getAppVersion());
        builder.addHeader("channel", DeviceInfo.getChannel());
        builder.addHeader("package", AppContext.getContext().getPackageName());
        // The callbacks run on an OkHttp worker thread, so each listener call is posted to the
        // main thread through ScreenUtil.postToMain.
        getInstance().client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public final void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                e.printStackTrace();
                AmJyLog.log("---HttpService---", "onFailure: 线程 " + e.getMessage());
                if (listener != null) {
                    ScreenUtil.postToMain(() -> notifyIoError(listener, e));
                }
            }

            @Override
            public final void onResponse(@NonNull final Call call, @NonNull final Response response) {
                AmJyLog.log("---HttpService---", "onResponse");
                try {
                    // Any status outside 200..299 yields a generic "请求失败" exception without the
                    // status code, and the body is not read.
                    if (!response.isSuccessful()) {
                        if (listener != null) {
                            ScreenUtil.postToMain(() -> notifyResponseFailed(listener));
                        }
                        return;
                    }
                    final ResponseBody body = response.body();
                    // A missing or empty body becomes "", so onSuccess always gets a non-null
                    // string. body.string() reads the whole body into memory and may throw, which
                    // lands in the catch.
                    String s = "";
                    if (body != null) {
                        final String body_string = body.string();
                        if (!TextUtils.isEmpty(body_string)) {
                            s = body_string;
                        }
                    }
                    AmJyLog.log("---HttpService---", "onResponse body: " + s);
                    if (listener != null) {
                        final String fs = s;
                        ScreenUtil.postToMain(() -> notifySuccess(listener, fs));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        ScreenUtil.postToMain(() -> notifyRequestFailed(listener));
                    }
                } finally {
                    // Closing here also covers the early return for non-2xx responses, so the
                    // response is closed on every path.
                    try {
                        if (response != null) {
                            response.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    private static void notifyIoError(@NonNull final ResultListener listener,
                                      @NonNull final IOException e) {
        listener.onError(e);
    }

    private static void notifySuccess(@NonNull final ResultListener listener,
                                      @NonNull final String result) {
        listener.onSuccess(result);
    }

    private static void notifyFailure(@NonNull final ResultListener listener,
                                      @NonNull final Exception e) {
        listener.onError(e);
    }

    /**
     * This and notifyRequestFailed build the same message, so a listener cannot tell an HTTP
     * status failure from a body-read failure by the message.
     */
    private static void notifyResponseFailed(@NonNull final ResultListener listener) {
        listener.onError(new Exception("请求失败"));
    }

    private static void notifyRequestFailed(@NonNull final ResultListener listener) {
        listener.onError(new Exception("请求失败"));
    }

    /**
     * Runs on TaskExecutor with a copy of the event. Missing keys become "" through optString, so
     * AdEventStore.save never gets null. If save throws, writePointLog is skipped, and any
     * exception is only printed.
     */
    private static void recordAdEvent(@NonNull final JSONObject parameterMap) {
        try {
            String ad_page = parameterMap.optString("ad_page");
            String ad_source = parameterMap.optString("ad_source");
            String ad_type = parameterMap.optString("ad_type");
            String ad_id = parameterMap.optString("ad_id");
            String ad_action = parameterMap.optString("ad_action");
            String message = parameterMap.optString("message");
            String log_day = parameterMap.optString("log_day");
            String full_time = parameterMap.optString("full_time");
            AdEventStore.save(ad_page,ad_source,ad_type,ad_id,ad_action,message,log_day,full_time);

            LocalFileStore.writePointLog(parameterMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
