// Stand-in for the Play Core library (com.google.android.play:core 1.x, not served by any registry here): called when a task completes.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
