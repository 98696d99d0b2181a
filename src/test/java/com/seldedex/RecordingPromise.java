package com.seldedex;

import com.facebook.react.bridge.Promise;

/** A JS promise that keeps what settled it. */
class RecordingPromise implements Promise {
    Object value;
    Throwable error;

    @Override
    public void resolve(Object value) {
        this.value = value;
    }

    @Override
    public void reject(Throwable reason) {
        error = reason;
    }
}
