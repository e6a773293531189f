/*
 * Retrofit endpoint that fetches the BlockFilter list as IgnoreModel objects, sending filter as a
 * query parameter.
 */
package cn.dordalin.bx.net;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IgnoreTextApi {

    @GET("/mcm/api/BlockFilter")
    Observable<ArrayList<IgnoreModel>> getIgnoreText(@Query("filter") String filter);
}
