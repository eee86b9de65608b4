// Stand-in for the aweme class com.ss.android.ugc.aweme.common.BaseModel (not served by any
// registry): a request model. b(args) starts a request whose task posts its result to handler c
// (see TaskManager); the result becomes the model's data and the bound presenter hears a(), or
// a(Exception) when the task threw. a() tells whether a request is running.
package com.ss.android.ugc.aweme.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class BaseModel<T> implements Handler.Callback {
    protected final Handler c = new Handler(Looper.getMainLooper(), this);
    protected T data;
    private boolean loading;
    BasePresenter<?, ?> presenter;

    /** True while a request runs. */
    public boolean a() {
        return loading;
    }

    /** Whether args make a request; subclasses check them. */
    protected abstract boolean a(Object... args);

    /** Starts a request; subclasses call this first, then post their task to c. */
    protected boolean b(Object... args) {
        loading = true;
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        loading = false;
        if (msg.obj instanceof Exception) {
            if (presenter != null) {
                presenter.a((Exception) msg.obj);
            }
        } else {
            data = (T) msg.obj;
            if (presenter != null) {
                presenter.a();
            }
        }
        return true;
    }
}
