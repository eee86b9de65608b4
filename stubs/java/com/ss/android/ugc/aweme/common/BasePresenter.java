// Stand-in for the aweme class com.ss.android.ugc.aweme.common.BasePresenter (not served by any
// registry): binds a model and hears how its requests end: a() on success, a(Exception) on failure.
package com.ss.android.ugc.aweme.common;

public abstract class BasePresenter<M extends BaseModel, V> {
    protected M model;

    /** Binds the model; its results come back here. */
    public void a(M m) {
        model = m;
        m.presenter = this;
    }

    public abstract void a();

    public abstract void a(Exception e);
}
