package hs.account.sdk.net.callback;

import app.core.api.request.builder.Listener2;

/** Listener of one account request (start, result, error, finish). */
public interface RequestListener extends Listener2<Object> {
}
