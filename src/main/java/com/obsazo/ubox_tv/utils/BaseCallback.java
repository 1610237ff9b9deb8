package com.obsazo.ubox_tv.utils;

import android.content.Context;
import android.widget.Toast;

import com.obsazo.ubox_tv.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands every response to onSuccess; a request that could not reach the server is told to the
 * user unless the subclass handles the failure itself.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    private final Context context;

    public BaseCallback(Context context, Call<T> call) {
        this.context = context;
    }

    protected abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onSuccess(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_LONG).show();
    }
}
