// Stand-in for the Play Core OnCompleteListener: told once a Task has completed.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
