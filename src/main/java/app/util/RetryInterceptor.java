/*
 * OkHttp interceptor that repeats a request while the response is unsuccessful, up to two retries
 * or three attempts in all; an exception from proceed propagates without any retry.
 */
package app.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义重试拦截器
 */
public final class RetryInterceptor implements Interceptor {
    private final int maxRetry = 2;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        // 每次请求单独计数
        int retryCount = 0;

        while (true) {
            response = chain.proceed(request);
            if (response.isSuccessful() || retryCount >= maxRetry) {
                return response;
            }
            // Each discarded response is closed before the next attempt so its connection is
            // released.
            response.close();
            retryCount++;
            AmJyLog.log("---retry---","curNum: " + retryCount);
        }
    }
}
