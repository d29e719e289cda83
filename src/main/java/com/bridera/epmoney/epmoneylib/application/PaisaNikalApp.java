/*
 * Holds process-wide singletons for the app: the application context, lazily built Gson instances,
 * an EventBus, one shared OkHttpClient and Retrofit-backed RestApi services. onCreate or init
 * stores the context, which getClient and getSharedPreference depend on, so it must be set before
 * either runs. resetBaseUrlRestApi chooses the environment and base URL, then changeBaseUrl
 * rebuilds a RestApi through getRestApi. The environment and URL are static, so one change affects
 * every caller.
 */
package com.bridera.epmoney.epmoneylib.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bridera.epmoney.epmoneylib.BuildConfig;
import com.bridera.epmoney.epmoneylib.apihelper.RestApi;
import com.bridera.epmoney.epmoneylib.apihelper.TrustManagerSSLClient;
import com.finopaytech.finosdk.FinoApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.JvmStatic;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaisaNikalApp extends FinoApplication {

    /**
     * Set only in onCreate, so it stays null until Android creates the application.
     */
    private static PaisaNikalApp mInstance = null;
    /**
     * Written by both onCreate and init; whichever runs last wins.
     */
    private static Context context;
    /**
     * Both start at sandbox values. Only resetBaseUrlRestApi changes environment, while
     * changeBaseUrl can set any URL.
     */
    private static String apiBaseUrl = BuildConfig.BASE_URL;
    private static String environment = "network_sand_box";
    private static Gson mGson = null, mGsonSimple = null, mGsonExcludeExpose = null;
    private static OkHttpClient client = null;
    private static EventBus eventBus = null;
    private static Retrofit mRetrofit = null, mRetrofitLive = null;
    private static RestApi mRestApis = null, mRestApisLive = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = getApplicationContext();
    }

    @JvmStatic
    public static PaisaNikalApp getAppInstance() {
        return mInstance;
    }

    @JvmStatic
    public static void init(Context c) {
        context = c;
    }

    @JvmStatic
    public static OkHttpClient getClient() {

        if (client == null) {
            // Built once from the current context and then reused by every Retrofit that
            // getRestApi builds.
            client = new TrustManagerSSLClient(context).getClient();
        }

        return client;
    }

    @JvmStatic
    public static SharedPreferences getSharedPreference(String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }


    @JvmStatic
    public static Gson getGsonWithExpose() {
        if (mGson == null) {
            // Lenient parsing, no HTML escaping, and only @Expose-annotated fields are handled,
            // unlike the plain instance from getGson.
            mGson = (new GsonBuilder().setLenient().disableHtmlEscaping()
                    .excludeFieldsWithoutExposeAnnotation().create());
        }
        return mGson;
    }


    @JvmStatic
    public static Gson getGson() {
        if (mGsonSimple == null) {
            mGsonSimple = new Gson();
        }
        return mGsonSimple;
    }

    public static EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        return eventBus;
    }

    public static RestApi getRestApi() {

        // Each call builds a fresh Retrofit and RestApi from the current apiBaseUrl instead of
        // reusing the cached fields. The two branches differ only in which fields they fill.
        mRestApis = null;
        mRestApisLive = null;

        if (environment.equals("network_production")) {

            client = getClient();
            mRetrofitLive = new Retrofit.Builder()
                    .baseUrl(apiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();

            mRestApisLive = mRetrofitLive.create(RestApi.class);

            return mRestApisLive;

        } else {
            client = getClient();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(apiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();

            mRestApis = mRetrofit.create(RestApi.class);

            return mRestApis;
        }


    }

    public static void resetBaseUrlRestApi(String env) {

        apiBaseUrl = null;

        // The match ignores case: "Network_Production" selects production, while any other value,
        // such as "live", falls back to sandbox.
        if (env.toLowerCase().equals("network_production")) {
            environment = "network_production";
            Log.e("TAG", "resetBaseUrlRestApi: ENVIRONMENT_PRODUCTION");
            apiBaseUrl = BuildConfig.BASE_URL_LIVE;
            // The RestApi that changeBaseUrl builds is discarded here, so callers see the new URL
            // on their next getRestApi call.
            changeBaseUrl(BuildConfig.BASE_URL_LIVE);
        } else {
            environment = "network_sand_box";
            apiBaseUrl = BuildConfig.BASE_URL;
            Log.e("TAG", "resetBaseUrlRestApi: BASE_URL");
            changeBaseUrl(BuildConfig.BASE_URL);
        }

    }

    public static void changeBaseUrl(String baseUrl) {
        apiBaseUrl = baseUrl;
        getRestApi();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installed before the base context is attached, so classes in secondary dex files can
        // load during startup.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }


    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }
}
