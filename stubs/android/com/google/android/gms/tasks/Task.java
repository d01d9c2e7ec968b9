// Stand-in for Google Play services' Task: Play services are not on this device. This task is
// always already complete; listeners get the result posted to the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T result;

    private Task(T result) {
        this.result = result;
    }

    /** A task already completed with {@code result}. */
    public static <T> Task<T> completed(T result) {
        return new Task<>(result);
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            listener.onSuccess(result);
        });
        return this;
    }
}
