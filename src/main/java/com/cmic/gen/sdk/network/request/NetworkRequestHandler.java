/*
 * Decides which network a request runs on before passing it to the next handler. When isSecure is
 * false, the request goes straight to dispatch. Otherwise, on Lollipop and newer, a d$1 built from
 * this handler, the store, request, listener and helper is handed to
 * NetworkHelper.requestCellularNetwork; older releases fail at once with code 102508. dispatch
 * only relays onError and onResponse from the next handler to the caller's listener.
 */
package com.cmic.gen.sdk.network.request;

import android.content.Context;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.operator.CarrierInfo;
import com.cmic.gen.sdk.operator.HttpResponse2;
import com.cmic.gen.sdk.operator.ResponseListener;
import com.cmic.gen.sdk.network.request.BaseRequest;
import com.cmic.gen.sdk.util.NetworkHelper;
import com.cmic.gen.sdk.util.SdkLog;

import app.codec.StringDecoder;

public class NetworkRequestHandler implements RequestHandler 
{

    public RequestHandler nextHandler;

    @Override
    public void execute(BaseRequest request, ResponseListener listener, SdkStore store) 
    {
        if (!request.isSecure()) 
        {
            dispatch(request, listener, store);
        } 
        else 
        {
            NetworkHelper networkHelper = NetworkHelper.getInstance((Context) null);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) 
            {
                // execute returns right after this request is made, so the listener is called
                // later and not on this call.
                networkHelper.requestCellularNetwork(new d$1(this, store, request, listener, networkHelper));
            }
            else 
            {
                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Below Lollipop the error is logged and reported, and no handler further down is
                // called.
                listener.onError(CarrierInfo.fromCode(102508));
            }
        }
    }

    public void setNextHandler(RequestHandler handler) 
    {
        nextHandler = handler;
    }

    public void dispatch(final BaseRequest request, final ResponseListener listener, final SdkStore store) 
    {
        // Without a next handler the request is dropped and the listener is never called.
        if (nextHandler != null) 
        {
            nextHandler.execute(request, new ResponseListener() {

                @Override
                public void onError(CarrierInfo carrierInfo) 
                {
                    listener.onError(carrierInfo);
                }

                @Override
                public void onResponse(HttpResponse2 response) 
                {
                    listener.onResponse(response);
                }
            }, store);
        }
    }

}
