/*
 * Builds a new OkHttpClient on each getClient call, with 60-second connect, read and write
 * timeouts and a TLS context whose only trust manager is the platform's default X509 one.
 */
package com.bridera.epmoney.epmoneylib.apihelper;

import android.content.Context;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Builds the library's one OkHttpClient, with a TLS context of its own over the platform's
 * trusted certificates.
 */
public class TrustManagerSSLClient {
    private final Context context;

    public TrustManagerSSLClient(Context context) {
        this.context = context;
    }

    public OkHttpClient getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            // OkHttp needs the X509TrustManager alongside the socket factory, hence the cast of
            // the first manager.
            X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            // Any setup failure aborts with an unchecked exception, so no client is ever returned
            // without this TLS context.
            throw new IllegalStateException("No TLS context", e);
        }
        return builder.build();
    }
}
