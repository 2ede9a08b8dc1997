// Stand-in for the Play Core Task. Every task is already complete and successful when made (see
// Tasks). addOnCompleteListener tells the listener at once (callers add listeners on the main
// thread).
package com.google.android.play.core.tasks;

public class Task<ResultT> {
    private final ResultT result;

    Task(ResultT result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public ResultT getResult() {
        return result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }
}
