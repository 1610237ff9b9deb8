package com.obsazo.ubox_tv.utils;

/**
 * The outcome of a request: either the answer or the text of what went wrong.
 */
public class Result<T> {

    private final T result;
    private final String error;

    private Result(T result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Result<T> success(T result) {
        return new Result<>(result, null);
    }

    public static <T> Result<T> error(String error) {
        return new Result<>(null, error);
    }

    public T getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
