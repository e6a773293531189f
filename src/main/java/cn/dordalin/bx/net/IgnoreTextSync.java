package cn.dordalin.bx.net;

import android.util.Log;

import cn.dordalin.bx.model.IgnoreDatamanager;
import cn.dordalin.bx.model.IgnoreItem;
import cn.dordalin.bx.utils.AppSettings;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches the ignore text (the BlockFilter records) and stores it as the one IgnoreItem that
 * TextParser reads. A failed call, a non-2xx answer or an empty list leaves what was stored.
 */
public class IgnoreTextSync {

    private static final String TAG = "IgnoreTextSync";

    // The server's base URL; a run against a local server sets this key.
    public static final String KEY_API_BASE_URL = "api.base.url";
    public static final String DEFAULT_API_BASE_URL = "https://d.apicloud.com/";

    /**
     * Runs the call on an io thread and returns at once. The returned Disposable reads as
     * disposed once the call has ended and its answer is stored.
     */
    public static Disposable sync() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiCloudHederInterceptor())
                .build();
        IgnoreTextApi api = new Retrofit.Builder()
                .baseUrl(AppSettings.getString(KEY_API_BASE_URL, DEFAULT_API_BASE_URL))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IgnoreTextApi.class);

        // A null filter omits the query parameter: every record of the model is wanted.
        return api.getIgnoreText(null)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ArrayList<IgnoreModel>>() {
                    @Override
                    public void accept(ArrayList<IgnoreModel> models) {
                        StringBuilder sb = new StringBuilder();
                        for (IgnoreModel model : models) {
                            if (model.getValue() != null) {
                                sb.append(model.getValue());
                            }
                        }
                        if (sb.length() > 0) {
                            IgnoreDatamanager.save(new IgnoreItem(sb.toString()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.w(TAG, "ignore text not updated", throwable);
                    }
                });
    }
}
