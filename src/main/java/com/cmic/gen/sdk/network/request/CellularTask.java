/*
 * Continues a pending request once a cellular network lookup finishes, running as a TaskExecutor
 * background task. If a network was granted, it is set on outer.val$b, and outer.this$0.dispatch
 * is called with val$b, val$c and val$a. If the network is null, code 102508 goes to val$c as an
 * error.
 */
package com.cmic.gen.sdk.network.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.operator.CarrierInfo;
import com.cmic.gen.sdk.util.SdkLog;
import com.cmic.gen.sdk.util.TaskExecutor;

import app.codec.StringDecoder;

public class CellularTask extends TaskExecutor.SafeTask 
{
    public final ConnectivityManager.NetworkCallback callback;
	public final d$1 outer;
	public final Network network;

	public CellularTask(d$1 parent, Context context, SdkStore SdkStore, Network network, ConnectivityManager.NetworkCallback networkCallback) 
	{
		super(context, SdkStore);

		this.outer = parent;
		this.network = network;
		this.callback = networkCallback;
	}

	@Override
	public void doInBackground()
	{
		if (network != null) 
		{
			SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
			outer.val$b.setNetwork(network);
			outer.this$0.dispatch(outer.val$b, outer.val$c, outer.val$a);
		} 
		else
		{
			CarrierInfo carrierInfo = CarrierInfo.fromCode(102508);
			outer.val$c.onError(carrierInfo);
		}
		// This runs on both paths, after dispatch or onError has returned, so the callback is
		// unregistered only once the outcome has been handed on.
		outer.val$d.unregisterCallback(callback);
	}

}
