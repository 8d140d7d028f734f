/*
 * A render loop thread that holds its view only through a WeakReference and runs until stopped is
 * set. Each pass takes RenderSurfaceView's shared lock and waits there while paused. When drawing
 * is on, it locks the holder's canvas, lets the view draw its content and frame if the view is
 * running, and posts the canvas. It then sleeps FRAME_DELAY_MS outside the lock, so the view's
 * synchronized methods can get in between frames. If the view or its holder is gone, drawing is
 * switched off and the loop keeps running.
 */
package app.render;

import kotlin.ResultKt;
import kotlin.Unit;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

import kotlin.Result;

import app.codec.StringDecoder;

/*
 * Draws the attached RenderSurfaceView about every 16 ms while drawing is enabled.
 */
public final class RenderThread extends Thread {

    /**
     * Weak so the thread does not keep the view alive; getView and getSurfaceHolder return null
     * once the view has been collected.
     */
    public      final    WeakReference<RenderSurfaceView> viewRef;

    /**
     * The sleep after each pass; with drawing time added on top, the loop makes at most about 62
     * passes per second (1000 / 16).
     */
    public   final       long        FRAME_DELAY_MS = 16L;

   /**
    * Read inside the lock; while it is true the loop waits on the lock object.
    */
   public         boolean     paused=false;

   /**
    * Checked only at the top of each pass, so the thread finishes its current pass and sleep
    * before it ends.
    */
   public         boolean     stopped=false;

    public  final   boolean    isPaused(){
       return paused;
    }

    /**
     * Starts false; RenderSurfaceView.startThread sets it to true before calling start().
     */
    public boolean   drawing   =    false;

    public RenderThread(RenderSurfaceView view)   {
        // The thread's name comes from StringDecoder.decode.
        super(StringDecoder.decode( new byte[] {}, new byte[]{}));
        viewRef = new WeakReference<>(view);
    }

    public  final  RenderSurfaceView   getView    ( ) {
        return (RenderSurfaceView)this.viewRef.get();
    }

    /**
     * Sets the same flag as setDrawing; run uses it to turn drawing off when the view or holder is
     * gone.
     */
    public  final  void  setDrawingState  (boolean flag) {
        this.drawing = flag;
    }

    public  final  void  setStopped  (boolean flag) {

        this.stopped = flag;
    }

    @Override
    public void run() {
        // Taken once, so the timestamp passed to drawFrame is the time in milliseconds since run
        // began; for example, 2000 after two seconds.
        long startTime = System.currentTimeMillis();
        while(!stopped) {
            synchronized (RenderSurfaceView.MONITOR.getLock()) {
                // A loop rather than an if: after any wake-up, including a spurious one or an
                // interrupt, paused is checked again.
                while(RenderThread.this.isPaused()) {
                    try {
                        Object mainvar;
                        Result.Companion companion = Result.Companion;
                        // wait gives up the lock until wakeRenderThread calls notifyAll, then
                        // takes it back before returning.
                        RenderSurfaceView.MONITOR.getLock().wait();
                        mainvar = Unit.INSTANCE;
                        Result.constructor_impl(mainvar);
                    } catch (Throwable e) {
                        Result.Companion companion = Result.Companion;
                        Object failure = ResultKt.createFailure(e);
                        Result.constructor_impl(failure);
                    }
                }

                if(isDrawing()) {
                    RenderSurfaceView view;
                    SurfaceHolder holder;
                    view = getView();
                    holder = getSurfaceHolder();
                    // If either the holder or the view is null, drawing is turned off; a later
                    // startThread turns it back on.
                    if (holder != null && view != null) {
                        // lockCanvas returns null when the surface is not available, and that
                        // frame is then skipped.
                        Canvas canvas = holder.lockCanvas();
                        if (canvas != null) {
                            if (view.isRunning()) {
                                view.drawContent(canvas);
                                view.drawFrame(canvas, System.currentTimeMillis() - startTime);
                            }
                            // Posted even when the view is not running, so each canvas that was
                            // locked is unlocked again.
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                    else setDrawingState(false);
                }
            }
            Unit unit;
            try {
                Result.Companion companion = Result.Companion;
                // Sleeping outside the synchronized block lets pauseRendering, wakeRenderThread
                // and surfaceDestroyed take the lock; an interrupt from pause ends the sleep early
                // and is caught below.
                Thread.sleep(FRAME_DELAY_MS);
                unit = Unit.INSTANCE;
                Result.constructor_impl(unit);
            } catch (Throwable e) {
                Result.Companion companion = Result.Companion;
                Throwable failure = e;
                Result.constructor_impl(ResultKt.createFailure(failure));
            }
        }
    }

   public   boolean  isDrawing( ) {
        return  drawing;
    }

    /**
     * Returns null once the view has been collected, which makes run turn drawing off.
     */
    public  final   SurfaceHolder   getSurfaceHolder   ( ) {
        SurfaceView   view  =  (RenderSurfaceView)this.viewRef.get();
        return  view  !=  null  ?  view.getHolder() :  null;
    }

    public void      setDrawing(boolean    flag) {
      this    .drawing = flag;
    }

    public void  setPaused   (boolean   pa) {
        this.paused =   pa;
    }
}
