/*
 * EventListener receives periodic reports of elapsed milliseconds, bytes transferred and a bitrate
 * estimate. EventDispatcher keeps a copy-on-write list of handler/listener holders. les registers
 * a listener after removing any earlier holder for it, sa_r_ posts a report to each unflagged
 * holder's Handler, and b_rma flags the holders of a listener and drops them.
 */
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Assertions;

import java.util.concurrent.CopyOnWriteArrayList;

public interface BandwidthMeter {
	void ss_brb_(Handler handler, BandwidthMeter.EventListener listener);

	long les();

	long p_();

	@Nullable
	TransferListener sbsmb_();

	void b_rma(BandwidthMeter.EventListener listener);

	public interface EventListener {
		void oseoy(int elapsedMsSinceLastEvent, long bytesTransferredSinceLastEvent, long bitrateEstimate);

		public static final class EventDispatcher {
			public final CopyOnWriteArrayList<les> les_4 = new CopyOnWriteArrayList<>();

			public static final class les {
				public final BandwidthMeter.EventListener sa_r_;
				public final Handler les;
				/**
				 * Set when the holder is removed, so sa_r_ skips it even when iterating a list
				 * snapshot taken before the removal.
				 */
				public boolean sbsmb_;

				public les(Handler handler, EventListener listener) {
					this.les = handler;
					this.sa_r_ = listener;
				}

				public void b_rma() {
					this.sbsmb_ = true;
				}
			}

			public void les(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
				Assertions.p_(eventHandler);
				Assertions.p_(eventListener);
				// Removing first keeps one holder per listener, so adding the same listener again
				// only replaces its handler.
				this.b_rma(eventListener);
				this.les_4.add(new les(eventHandler, eventListener));
			}

			public void sa_r_(int elapsedMsSinceLastEvent, long bytesTransferredSinceLastEvent, long bitrateESt) {
				for (les listenerHolder : this.les_4) {
					if (!listenerHolder.sbsmb_) {
						listenerHolder.les.post(
								() -> listenerHolder.sa_r_.oseoy(elapsedMsSinceLastEvent, bytesTransferredSinceLastEvent, bitrateESt));
					}
				}
			}

			public void b_rma(BandwidthMeter.EventListener eventListener) {
				for (les listenerHolder : this.les_4) {
					if (listenerHolder.sa_r_ == eventListener) {
						listenerHolder.b_rma();
						this.les_4.remove(listenerHolder);
					}
				}

			}
		}
	}
}
