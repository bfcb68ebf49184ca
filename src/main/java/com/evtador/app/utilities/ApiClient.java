package com.evtador.app.utilities;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit with Gson, pointed at the server that the evtador.server property names, or at
 * Constants.BASE_URL. Replies are handed to the main thread's current Looper.
 */
public class ApiClient {
    private static Retrofit retrofit;
    private static String baseUrl;

    public static Retrofit getApiClient() {
        String url = System.getProperty(Constants.SERVER_PROPERTY, Constants.BASE_URL);
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    }).build();
        }
        return retrofit;
    }
}
