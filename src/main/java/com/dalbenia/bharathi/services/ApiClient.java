/*
 * Builds the Retrofit instances that the app's calls go through. One OkHttpClient with fixed
 * timeouts is created lazily and shared. Each public method builds a new Retrofit from it, adding
 * either a bearer-token interceptor or a fixed apikey header, and one method swaps in an
 * Expose-only Gson. All instances use the api_base_url string resource and deliver answers on the
 * main thread.
 */
package com.dalbenia.bharathi.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dalbenia.bharathi.MyApplication;
import com.dalbenia.bharathi.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * getClientWithStaticHeader sends this as a header and replaces any apikey header the request
     * already carries.
     */
    private static final String STATIC_HEADER_NAME = "apikey";
    private static final String STATIC_HEADER_VALUE = "YOUR_API_KEY";

    /**
     * Clients derived with newBuilder reuse this client's connection pool and dispatcher, so every
     * client shares its connections and its limit on parallel calls.
     */
    private static OkHttpClient baseClient;

    /**
     * Synchronized so that two first calls at the same moment cannot build two base clients.
     */
    private static synchronized OkHttpClient getBaseClient() {
        if (baseClient == null) {
            // The read timeout counts time between received data, not the whole reply, so a slow
            // but steady answer can run past 120 s.
            baseClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return baseClient;
    }

    private static Retrofit buildRetrofit(Context context, OkHttpClient client) {
        // Lenient mode accepts some malformed JSON, such as unquoted names, instead of failing the
        // call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // Retrofit asks converters in the order they are added, so String and primitive reply
        // types get the raw body from Scalars and all other types go to Gson. baseUrl throws if
        // the URL does not end with "/", and ApiInterface's relative paths resolve under that URL.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(client)
                // answers on the main thread, as Retrofit does on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static Retrofit getClient() {
        Context context = MyApplication.getInstance().getApplicationContext();
        return buildRetrofit(context, getBaseClient());
    }

    public static Retrofit getClient1(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The token is read once and captured by the interceptor, so a Retrofit built before the
        // token is saved or changed keeps sending the old value, or none.
        final String token = sharedPreferences.getString("OAuthToken", "");
        OkHttpClient client = getBaseClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // An empty token, which is the default when nothing is stored, sends the
                        // request with no Authorization header instead of a bare "Bearer ".
                        if (token != null && token.length() > 0) {
                            request = request.newBuilder()
                                    .header("Authorization", "Bearer " + token)
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        return buildRetrofit(context, client);
    }

    public static Retrofit getClientWithStaticHeader(Context context) {
        OkHttpClient client = getBaseClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header(STATIC_HEADER_NAME, STATIC_HEADER_VALUE)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return buildRetrofit(context, client);
    }

    /**
     * getClient1 for models that also hold views (DynamicFormQuestionsModelClass): its Gson reads
     * only the fields marked Expose.
     */
    public static Retrofit getClient1ExposedOnly(Context context) {
        Retrofit.Builder builder = getClient1(context).newBuilder();
        // Clearing removes both the Scalars converter and the lenient Gson, so this instance
        // parses every reply type with a Gson that is not lenient.
        builder.converterFactories().clear();
        return builder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()))
                .build();
    }
}
