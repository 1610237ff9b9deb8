/*
 * Bridges the Retrofit Api to LiveData: each public method builds one call, enqueues it with a
 * BaseCallback subclass, and writes a Result into the MutableLiveData the caller passes in, so
 * whoever observes that object sees the outcome. A 2xx reply with a body becomes a success, and a
 * non-2xx status becomes an error whose text comes from getError, though login first tries to read
 * the server's own message. Transport failures either map to code -1 in getError or are left to
 * BaseCallback's onFailure, depending on the method. The calls are independent and share only the
 * injected Api.
 */
package com.obsazo.ubox_tv.service.repository;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.obsazo.ubox_tv.R;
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
import com.obsazo.ubox_tv.utils.BaseCallback;
import com.obsazo.ubox_tv.utils.Result;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no state beyond the Api reference, and each call writes only to the LiveData passed in, so
 * one instance can be shared across callers.
 */
public class Repository {

    /**
     * The single Retrofit service used by every method; it is set once in the constructor and not
     * reassigned in this class.
     */
    private Api api;

    public Repository(Api api) {
        this.api = api;
    }

    /**
     * The only method that reads the server's error body, so a rejected auto-login can show the
     * server's own message instead of a generic one.
     */
    public void login(LoginReqModel reqModel, MutableLiveData<Result<LoginRespModel>> data, Context context) {
        Call<LoginRespModel> call = api.login(reqModel);
        call.enqueue(new BaseCallback<LoginRespModel>(context, call) {
            @Override
            public void onSuccess(Call<LoginRespModel> call, Response<LoginRespModel> response) {
                if (response.isSuccessful()) {
                    // A 2xx reply with no body sets nothing, so observers keep their previous
                    // value; every method below follows the same rule.
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("--------login--------- ");
                    }
                } else {
                    try {
                        // If there is no error body, neither this branch nor a catch sets a value,
                        // and the observer gets no update for this failure.
                        if (response.errorBody() != null) {
                            // string() reads and closes the body stream, so it can be read only
                            // once; an IOException here falls through to the code-based message
                            // below.
                            JSONObject errorObj = new JSONObject(response.errorBody().string());
                            // Expects an error body shaped like {"meta": {"message": "..."}}. If
                            // it can't be read that way, the status is mapped by getError below.
                            JSONObject metaObj = errorObj.getJSONObject("meta");
                            String message = metaObj.getString("message");
                            data.setValue(Result.error(getErrorString(message, context)));
                            System.out.println("--------signUp error 1-------" + message);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        data.setValue(Result.error(getError(response.code(), context)));
                    } catch (IOException ignored) {
                        data.setValue(Result.error(getError(response.code(), context)));
                    }
                    // Runs after the parsed message or either catch, so the status is logged for
                    // every non-2xx reply.
                    System.out.println("--------login error 1-------" + response.code());
                }
            }

            @Override
            public void onFailure(Call<LoginRespModel> call, Throwable t) {
                // -1 matches no case in getError, so any network failure or failed body conversion
                // shows the connection error text.
                data.setValue(Result.error(getError(-1, context)));
                System.out.println("--------login error 2-------" + t.getMessage());
            }
        });
    }

    /**
     * Loads the slider content; failures at both stages are turned into a Result.error here rather
     * than being left to BaseCallback.
     */
    public void getSlider(MutableLiveData<Result<SliderRespModel>> data, Context context) {
        Call<SliderRespModel> call = api.getSlider();
        call.enqueue(new BaseCallback<SliderRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<SliderRespModel> call, Response<SliderRespModel> response) {
                // isSuccessful covers statuses 200 to 299; any other status goes to getError and,
                // unless it is 400 or 402, shows the connection error.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------slider ------ " + response.body().getData().getSlider().size());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------slider error 1------ " + response.code());
                }
            }

            // Any Throwable Retrofit reports, including a failed conversion of the body, ends here
            // and yields the code -1 text.
            @Override
            public void onFailure(Call<SliderRespModel> call, Throwable t) {
                System.out.println("------slider error 2------ " + t.getMessage());
                data.setValue(Result.error(getError(-1, context)));
            }
        });
    }

    /**
     * The caller supplies the whole URL, so any query parameters are built by the caller and not
     * here.
     */
    public void getLastMovies(String url, MutableLiveData<Result<LastMoviesRespModel>> data, Context context) {
        Call<LastMoviesRespModel> call = api.getLastMovies(url);
        call.enqueue(new BaseCallback<LastMoviesRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<LastMoviesRespModel> call, Response<LastMoviesRespModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------last movies ------ " + response.body());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------last movies error 1------ " + response.code());
                }
            }

            // Delegates to BaseCallback and sets no value itself, so what the observer sees on a
            // transport failure depends on that class.
            @Override
            public void onFailure(Call<LastMoviesRespModel> call, Throwable t) {
                super.onFailure(call, t);
                System.out.println("------last movies error 2------ " + t.getMessage());
            }
        });
    }

    /**
     * Uses the same response type and handling as getLastMovies; only the Api method differs, and
     * both take a URL built by the caller.
     */
    public void getHomeMovies(String url, MutableLiveData<Result<LastMoviesRespModel>> data, Context context) {
        Call<LastMoviesRespModel> call = api.getHomeMovies(url);
        call.enqueue(new BaseCallback<LastMoviesRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<LastMoviesRespModel> call, Response<LastMoviesRespModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------getHomeMovies------ " + response.body().getData().size());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------getHomeMovies error 1------ " + response.code());
                }
            }

            // As in getLastMovies, failure handling is left entirely to BaseCallback.
            @Override
            public void onFailure(Call<LastMoviesRespModel> call, Throwable t) {
                super.onFailure(call, t);
                System.out.println("------getHomeMovies error 2------ " + t.getMessage());
            }
        });
    }

    /**
     * Fetches the subcategory list; a non-2xx status maps through getError, so for example a 404
     * falls to the default branch and shows the connection error text.
     */
    public void getSubCat(MutableLiveData<Result<SubCatRespModel>> data, Context context) {
        Call<SubCatRespModel> call = api.getSubCat();
        call.enqueue(new BaseCallback<SubCatRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<SubCatRespModel> call, Response<SubCatRespModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------sub cat------ " + response.body().getData().size());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------sub cat error 1------ " + response.code());
                }
            }

            // No Result.error is set on transport failure here; only BaseCallback's handling runs.
            @Override
            public void onFailure(Call<SubCatRespModel> call, Throwable t) {
                super.onFailure(call, t);
                System.out.println("------sub cat error 2------ " + t.getMessage());
            }
        });
    }

    /**
     * Categories and channels come from two independent requests, so their results can arrive in
     * either order.
     */
    public void getTvCats(MutableLiveData<Result<TvCatRespModel>> data, Context context) {
        Call<TvCatRespModel> call = api.getTvCats();
        call.enqueue(new BaseCallback<TvCatRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<TvCatRespModel> call, Response<TvCatRespModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------channels cat------ " + response.body().getMeta().getMessage());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------channels cat error 1------ " + response.code());
                }
            }

            @Override
            public void onFailure(Call<TvCatRespModel> call, Throwable t) {
                super.onFailure(call, t);
                System.out.println("------channels cat error 2------ " + t.getMessage());
            }
        });
    }

    public void getTvChannels(MutableLiveData<Result<TvChannelsRespModel>> data, Context context) {
        Call<TvChannelsRespModel> call = api.getTvChannels();
        call.enqueue(new BaseCallback<TvChannelsRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<TvChannelsRespModel> call, Response<TvChannelsRespModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------channels cat------ " + response.body().getMeta().getMessage());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------channels cat error 1------ " + response.code());
                }
            }

            @Override
            public void onFailure(Call<TvChannelsRespModel> call, Throwable t) {
                // Like getTvCats, this leaves transport failures to BaseCallback and sets no
                // value.
                super.onFailure(call, t);
                System.out.println("------channels cat error 2------ " + t.getMessage());
            }
        });
    }

    public void getDetails(MutableLiveData<Result<DetailsRespModel>> data, Context context, String url) {
        Call<DetailsRespModel> call = api.getDetails(url);
        call.enqueue(new BaseCallback<DetailsRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<DetailsRespModel> call, Response<DetailsRespModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------Details error 1------ " + response.code());
                }
            }

            // Handles transport failure locally with code -1 instead of calling BaseCallback's
            // onFailure.
            @Override
            public void onFailure(Call<DetailsRespModel> call, Throwable t) {
                System.out.println("------Details error 2------ " + t.getMessage());
                data.setValue(Result.error(getError(-1, context)));
            }
        });
    }

    /**
     * The endpoint returns a bare JSON array, so the Result wraps a List rather than a response
     * model.
     */
    public void getLanguage(MutableLiveData<Result<List<LanguageRespModel>>> data, Context context) {
        Call<List<LanguageRespModel>> call = api.getLanguage();
        call.enqueue(new BaseCallback<List<LanguageRespModel>>(context, call) {
            @Override
            protected void onSuccess(Call<List<LanguageRespModel>> call, Response<List<LanguageRespModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------Language ------ " + response.body().size());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------Language error 1------ " + response.code());
                }
            }

            // Failure is left to BaseCallback; no Result.error is set here.
            @Override
            public void onFailure(Call<List<LanguageRespModel>> call, Throwable t) {
                super.onFailure(call, t);
                System.out.println("------Language error 2------ " + t.getMessage());
            }
        });
    }

    /**
     * Loads genres with the same success and status handling as the other fixed-path calls, and
     * leaves transport failures to BaseCallback.
     */
    public void getGenre(MutableLiveData<Result<GenreRespModel>> data, Context context) {
        Call<GenreRespModel> call = api.getGenre();
        call.enqueue(new BaseCallback<GenreRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<GenreRespModel> call, Response<GenreRespModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------Genre ------ " + response.body());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------Genre error 1------ " + response.code());
                }
            }

            @Override
            public void onFailure(Call<GenreRespModel> call, Throwable t) {
                super.onFailure(call, t);
                System.out.println("------Genre error 2------ " + t.getMessage());
            }
        });
    }

    /**
     * Loads content for a URL the caller builds; transport failures set the connection error here.
     */
    public void getSubCatContent(MutableLiveData<Result<SubCatContentRespModel>> data, Context context, String url) {
        Call<SubCatContentRespModel> call = api.getSubCatContent(url);
        call.enqueue(new BaseCallback<SubCatContentRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<SubCatContentRespModel> call, Response<SubCatContentRespModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------SubCatContent ------ " + response.body().getData().getContent().size());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------SubCatContent error 1------ " + response.code());
                }
            }

            @Override
            public void onFailure(Call<SubCatContentRespModel> call, Throwable t) {
                System.out.println("------SubCatContent error 2------ " + t.getMessage());
                data.setValue(Result.error(getError(-1, context)));
            }
        });
    }

    /**
     * The converter serializes the request model into the POST body, so the search criteria are
     * not sent in the URL.
     */
    public void getSearch(SearchReqModel reqModel, MutableLiveData<Result<SearchRespModel>> data, Context context) {
        Call<SearchRespModel> call = api.getSearch(reqModel);
        call.enqueue(new BaseCallback<SearchRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<SearchRespModel> call, Response<SearchRespModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------Search ------ " + response.body().getMeta().getStorageUrl());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------Search error 1------ " + response.code());
                }
            }

            @Override
            public void onFailure(Call<SearchRespModel> call, Throwable t) {
                System.out.println("------Search error 2------ " + t.getMessage());
                data.setValue(Result.error(getError(-1, context)));
            }
        });
    }

    /**
     * A 2xx reply with a body becomes a success and any other status an error message; nothing is
     * logged on these paths.
     */
    public void update(String url, MutableLiveData<Result<UpdateRespModel>> data, Context context) {
        Call<UpdateRespModel> call = api.update(url);
        call.enqueue(new BaseCallback<UpdateRespModel>(context, call) {
            @Override
            protected void onSuccess(Call<UpdateRespModel> call, Response<UpdateRespModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                }
            }

            @Override
            public void onFailure(Call<UpdateRespModel> call, Throwable t) {
                System.out.println("------update error 2------ " + t.getMessage());
                data.setValue(Result.error(getError(-1, context)));
            }
        });
    }

    /**
     * The response is a bare JSON array for the URL the caller builds, and failures are mapped
     * locally to code -1.
     */
    public void search(MutableLiveData<Result<List<SearchTextRespModel>>> data, Context context, String url) {
        Call<List<SearchTextRespModel>> call = api.search(url);
        call.enqueue(new BaseCallback<List<SearchTextRespModel>>(context, call) {
            @Override
            protected void onSuccess(Call<List<SearchTextRespModel>> call, Response<List<SearchTextRespModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        data.setValue(Result.success(response.body()));
                        System.out.println("------search ------ " + response.body().size());
                    }
                } else {
                    data.setValue(Result.error(getError(response.code(), context)));
                    System.out.println("------search error 1------ " + response.code());
                }
            }

            @Override
            public void onFailure(Call<List<SearchTextRespModel>> call, Throwable t) {
                System.out.println("------search error 2------ " + t.getMessage());
                data.setValue(Result.error(getError(-1, context)));
            }
        });
    }

    /**
     * Maps an HTTP status to a localized string, and only 400 and 402 have their own texts; for
     * example, a 401 and the -1 used for transport failures both return error_connection. The code
     * is logged first, so every mapped error leaves a trace.
     */
    private String getError(int code, Context context) {
        Log.i("ERROR_CODES", "" + code);
        switch (code) {
            case 400:
                return context.getString(R.string.login_error1);

            case 402:
                return context.getString(R.string.login_error2);

            // context.getResources().getString and context.getString return the same resource
            // text, so the default branch behaves like the other cases.
            default:
                return context.getResources().getString(R.string.error_connection);

        }
    }

    /**
     * Returns the server message unchanged and does not read the Context, so login shows the text
     * exactly as the server sent it.
     */
    private String getErrorString(String message, Context context) {
        return message;
    }
}
