/*
 * Declares the Retrofit endpoints the app calls, each returning a Call that the caller enqueues or
 * executes; the repository wraps every one in a callback that turns the response into a Result.
 * Methods with a fixed path hit a set route, while methods taking an @Url string let the caller
 * build the full request URL, including any query string.
 */
package com.obsazo.ubox_tv.service.repository;

import com.obsazo.ubox_tv.service.model.DetailsRespModel;
import com.obsazo.ubox_tv.service.model.GenreRespModel;
import com.obsazo.ubox_tv.service.model.LanguageRespModel;
import com.obsazo.ubox_tv.service.model.LastMoviesRespModel;
import com.obsazo.ubox_tv.service.model.LoginReqModel;
import com.obsazo.ubox_tv.service.model.LoginRespModel;
import com.obsazo.ubox_tv.service.model.SearchReqModel;
import com.obsazo.ubox_tv.service.model.SearchRespModel;
import com.obsazo.ubox_tv.service.model.SearchTextRespModel;
import com.obsazo.ubox_tv.service.model.SliderRespModel;
import com.obsazo.ubox_tv.service.model.SubCatContentRespModel;
import com.obsazo.ubox_tv.service.model.SubCatRespModel;
import com.obsazo.ubox_tv.service.model.TvCatRespModel;
import com.obsazo.ubox_tv.service.model.TvChannelsRespModel;
import com.obsazo.ubox_tv.service.model.UpdateRespModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface Api {

    /**
     * The system property api.base_url, when set, points the app at another server.
     */
    String BASE_URL = System.getProperty("api.base_url", "https://service.example");
    String HLSPORT = ":1935/";

    /**
     * The leading slashes make Retrofit resolve these paths from the host root of the base URL, so
     * any path segment in the base URL is dropped.
     */
    @POST("/api/auth/autoLogin")
    Call<LoginRespModel> login(@Body LoginReqModel reqModel);

    @GET("/api/vod")
    Call<SliderRespModel> getSlider();

    @GET("/api/subCat")
    Call<SubCatRespModel> getSubCat();

    @GET
    Call<LastMoviesRespModel> getHomeMovies(@Url String url);

    @GET
    Call<LastMoviesRespModel> getLastMovies(@Url String url);

    @GET("/api/getChannelsCats")
    Call<TvCatRespModel> getTvCats();

    @GET("/api/getChannels")
    Call<TvChannelsRespModel> getTvChannels();

    @GET("/api/vod/genre")
    Call<GenreRespModel> getGenre();

    @GET
    Call<SubCatContentRespModel> getSubCatContent(@Url String url);

    @GET
    Call<DetailsRespModel> getDetails(@Url String url);

    @GET("/getLanguages")
    Call<List<LanguageRespModel>> getLanguage();

    @POST("/api/video")
    Call<SearchRespModel> getSearch(@Body SearchReqModel reqModel);

    @GET
    Call<UpdateRespModel> update(@Url String url);

    @GET
    Call<List<SearchTextRespModel>> search(@Url String url);

    /**
     * The query string is part of the fixed path, and the Object type lets the converter accept
     * whatever body the server returns.
     */
    @POST("/api/auth/logout?player_id=tv")
    Call<Object> logout();
}
