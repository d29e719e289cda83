package com.bridera.epmoney.epmoneyaeps.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bridera.epmoney.epmoneyaeps.BuildConfig;
import com.bridera.epmoney.epmoneyaeps.apihelper.RestApi;
import com.bridera.epmoney.epmoneyaeps.apihelper.TrustManagerSSLClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.JvmStatic;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds process-wide lazily built singletons. init must run before getClient or
 * getSharedPreference, because both read the stored context.
 */
public class PaisaNikalApp extends Application {
    private static PaisaNikalApp mInstance = null;
    private static String apiBaseUrl = BuildConfig.BASE_URL;
    private static String environment = "network_sand_box";
    private static Gson mGson = null, mGsonSimple = null, mGsonExcludeExpose = null;
    private static OkHttpClient client = null;
    private static EventBus eventBus = null;
    private static Retrofit mRetrofit = null, mRetrofitLive = null;
    private static RestApi mRestApis = null, mRestApisLive = null;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        init(getApplicationContext());
    }

    @JvmStatic
    public static PaisaNikalApp getAppInstance() {
        return mInstance;
    }

    @JvmStatic
    public static void init(Context context) {
        PaisaNikalApp.context = context;
    }

    @JvmStatic
    public static OkHttpClient getClient() {
        // Built once and then reused by every Retrofit instance that getRestApi creates.
        if (client == null) {
            client = new TrustManagerSSLClient(context).getClient();
        }
        return client;
    }

    @JvmStatic
    public static SharedPreferences getSharedPreference(String PREF_FILE) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }
    @JvmStatic
    public static Gson getGsonWithExpose() {
        // Lenient parsing, no HTML escaping, and only fields marked with @Expose are serialized or
        // read.
        if (mGson == null) {
            mGson = new GsonBuilder()
                    .setLenient()
                    .disableHtmlEscaping()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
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

    /**
     * Wraps the default bus, so posts reach subscribers registered through EventBus.getDefault()
     * as well.
     */
    public static EventBus getEventBus() {
        if (eventBus == null)
            eventBus = EventBus.getDefault();
        return eventBus;
    }

    /**
     * Each call builds a new Retrofit from the current apiBaseUrl. The environment only picks
     * which field keeps the result, since both branches build it the same way.
     */
    public static RestApi getRestApi() {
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


    public static void resetBaseUrlRestApi(String baseUrlType) {
        apiBaseUrl = null;
        // Any value other than "network_production", in any case, selects the sandbox. A null
        // argument throws.
        if (baseUrlType.toLowerCase().equals("network_production")) {
            environment = "network_production";
            Log.e("TAG", "resetBaseUrlRestApi: ENVIRONMENT_PRODUCTION");
            apiBaseUrl = BuildConfig.BASE_URL_LIVE;
            changeBaseUrl(BuildConfig.BASE_URL_LIVE);
        } else {
            environment = "network_sand_box";
            apiBaseUrl = BuildConfig.BASE_URL;
            Log.e("TAG", "resetBaseUrlRestApi: BASE_URL");
            changeBaseUrl(BuildConfig.BASE_URL);
        }
    }


    /**
     * The RestApi built here is discarded, and environment is left as it was. Retrofit requires
     * the base URL to end with "/".
     */
    public static void changeBaseUrl(String baseUrls) {
        apiBaseUrl = baseUrls;
        getRestApi();
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Secondary dex files must be installed before super, so their classes can load.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

}
