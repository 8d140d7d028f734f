/*
 * Keeps an array of ready-built LpWebView instances, so a screen can take a view without
 * constructing one. Each pooled view sits on a MutableContextWrapper. obtain points the wrapper at
 * the caller's context; recycle points it back at the application context and refills a slot. The
 * single pool comes from lazyInstance through PoolFactory. init sizes and fills the array, and
 * obtain runs it with the current poolSize if nothing has done so yet.
 */
package app.webview;

import android.content.Context;
import android.content.MutableContextWrapper;

import app.codec.StringDecoder;

import com.brilaria.lazyprofit.web.LpWebView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LpWebViewPool {

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker_) {
            this();
        }

        public final LpWebViewPool getInstance() {
            return (LpWebViewPool) LpWebViewPool.getInstance().getValue();
        }
    }

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Zero-length array used only as the monitor for obtain's slot scan.
     */
    public final byte[] lock_ = new byte[0];

    /**
     * Slot count used when obtain has to initialise the pool itself; init overwrites it.
     */
    public int poolSize = 1;
    public LpWebView[] pool;

    public static final Lazy<LpWebViewPool> lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, PoolFactory.INSTANCE);

    public LpWebViewPool() {
    }

    public LpWebViewPool(DefaultConstructorMarker defaultConstructorMarker_) {
        this();
    }

    public static final Lazy getInstance() {
        return lazyInstance;
    }

    /**
     * Kotlin default-argument bridge: bit 2 of the mask replaces i_ with the current poolSize.
     * obtain's call with 0 and mask 2 therefore keeps the existing size, 1 by default.
     */
    public static void init$default(LpWebViewPool lpWebViewPool_, Context context_, int i_, int mask_, Object obj_) {
        if ((mask_ & 2) != 0) {
            i_ = lpWebViewPool_.poolSize;
        }
        lpWebViewPool_.init(context_, i_);
    }

    /**
     * Replaces the whole array, so views still held in an earlier array leave the pool. A size of
     * 0 gives an empty pool in which obtain always builds new views; a negative size throws when
     * the array is created.
     */
    public final void init(Context context_, int i_) {
        Intrinsics.checkNotNullParameter(context_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.poolSize = i_;
        String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.poolSize;
        this.pool = new LpWebView[this.poolSize];
        fill(context_);
    }

    public final LpWebView obtain(Context context_) {
        Intrinsics.checkNotNullParameter(context_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (this.pool == null) {
            init$default(this, context_, 0, 2, null);
        }
        synchronized (this.lock_) {
            LpWebView lpWebView = null;
            String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.pool.length;
            int size = this.poolSize;
            int index = 0;
            // Takes the first pooled view and clears its slot
            while (index < size) {
                LpWebView pooled = this.pool[index];
                if (pooled != null) {
                    this.pool[index] = null;
                    lpWebView = pooled;
                    break;
                } else {
                    index++;
                }
            }
            // With poolSize 1, the first obtain takes slot 0. A second obtain before any recycle
            // finds no view and builds a fresh one here.
            if (lpWebView == null) {
                lpWebView = createView(new MutableContextWrapper(context_));
            }
            // Rebinding the wrapper's base lets a pooled view act under the caller's context; a
            // view built on a plain context skips this.
            if (lpWebView.getContext() instanceof MutableContextWrapper) {
                Context viewContext = lpWebView.getContext();
                Intrinsics.checkNotNull(viewContext, StringDecoder.decode(new byte[]{}, new byte[]{}));
                ((MutableContextWrapper) viewContext).setBaseContext(context_);
            }
            return lpWebView;
        }
    }

    /**
     * The view must sit on a MutableContextWrapper and init must have run, or the cast or the
     * array access throws. The passed view is reset and moved to the application context, but a
     * new view built on that same wrapper goes into the pool; when every slot is full, nothing is
     * stored.
     */
    public final void recycle(LpWebView lpWebView_) {
        Intrinsics.checkNotNullParameter(lpWebView_, StringDecoder.decode(new byte[]{}, new byte[]{}));
        lpWebView_.resetView();
        Context context = lpWebView_.getContext();
        Intrinsics.checkNotNull(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) context;
        mutableContextWrapper.setBaseContext(lpWebView_.getContext().getApplicationContext());
        // Fills the first empty slot with a new view on the same wrapper
        for (int i = 0; i < this.poolSize; i++) {
            if (this.pool[i] == null) {
                this.pool[i] = createView(mutableContextWrapper);
                return;
            }
        }
    }

    /**
     * Overwrites every slot, giving each view its own wrapper around context_.
     */
    public final void fill(Context context_) {
        for (int i = 0; i < this.poolSize; i++) {
            this.pool[i] = createView(new MutableContextWrapper(context_));
        }
    }

    /**
     * Each view gets a fresh LpChromeClient and an LpWebViewClient with no listener.
     */
    public final LpWebView createView(Context context_) {
        LpWebView lpWebView = new LpWebView(context_, null, 2, null);
        lpWebView.setWebChromeClient(new LpChromeClient());
        lpWebView.setWebViewClient(new LpWebViewClient(null, 1, null));
        return lpWebView;
    }
}
