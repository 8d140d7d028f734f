/*
 * Sends a request through the next handler again and again, following redirect and token steps
 * until a final response or error reaches the caller's listener. Each dispatch wraps the caller's
 * listener in a callback that asks the TokenFetcher for the next request and then calls dispatch
 * again, so each round trip adds one hop. The TokenFetcher and the callback field are shared by
 * every round on the same instance.
 */
package com.cmic.gen.sdk.network.request;

import android.text.TextUtils;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.net.TokenFetcher;
import com.cmic.gen.sdk.operator.CarrierInfo;
import com.cmic.gen.sdk.operator.HttpResponse2;
import com.cmic.gen.sdk.operator.ResponseListener;
import com.cmic.gen.sdk.network.request.BaseRequest;
import com.cmic.gen.sdk.util.SdkLog;

import app.codec.StringDecoder;

public class ChainedRequestHandler implements RequestHandler 
{

    public RequestHandler nextHandler;
    public final TokenFetcher requestHolder = new TokenFetcher();

    public ResponseListener callback;

    public void setNextHandler(RequestHandler handler) 
    {
        nextHandler = handler;
    }

    @Override
    public void execute(BaseRequest request, ResponseListener listener, SdkStore store) 
    {
        dispatch(request, listener, store);
    }

    public void dispatch(final BaseRequest request, final ResponseListener listener, final SdkStore store)
    {
        // With no next handler set, dispatch does nothing and the listener is never called.
        if (nextHandler != null) 
        {
            // The callback field is replaced on every dispatch, so it refers only to the most
            // recent hop's listener.
            callback = new ResponseListener() {

                @Override
                public void onResponse(HttpResponse2 httpResponse) 
                {
                    BaseRequest nextRequest;
                    // A redirect takes priority. Otherwise an empty token ends the chain and the
                    // response is passed on unchanged; a non-empty token builds a token request
                    // for the next hop.
                    if (httpResponse.isRedirect()) 
                    {
                        nextRequest = requestHolder.resolveToken(request, httpResponse, store);
                    } 
                    else if (TextUtils.isEmpty(requestHolder.getToken()))
                    {
                        listener.onResponse(httpResponse);
                        return;
                    } 
                    else
                    {
                        nextRequest = requestHolder.buildTokenRequest(request, httpResponse, store);
                    }
                    dispatch(nextRequest, listener, store);
                }

                @Override
                public void onError(CarrierInfo carrierInfo) 
                {
                    // A retry resends the same request object, so the loop ends only when
                    // shouldRetry returns false or a later attempt succeeds.
                    if (request.shouldRetry()) 
                    {
                        SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getUrl());
                        dispatch(request, listener, store);
                    } 
                    else 
                    {
                        listener.onError(carrierInfo);
                    }
                }
            };

            // A request that cannot execute fails with code 200025 without reaching the next
            // handler.
            if (request.canExecute()) 
            {
                nextHandler.execute(request, callback, store);
            } 
            else 
            {
                listener.onError(CarrierInfo.fromCode(200025));
            }
        }
    }

}
