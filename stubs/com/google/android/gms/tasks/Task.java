// Stand-in for Google Play services' Task: an already finished task holding either a result or
// the exception it failed with.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    /**
     * The result; throws the failure if it is an {@code exceptionType}, or an
     * IllegalStateException wrapping any other failure.
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            // Google Play services wraps such failures in RuntimeExecutionException instead.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** Calls {@code listener} on the main looper, as the task is already complete. */
    public Task<TResult> addOnCompleteListener(Activity activity,
                                               final OnCompleteListener<TResult> listener) {
        // The activity is ignored here, whereas Google Play services removes an activity-scoped
        // listener once that activity stops.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
