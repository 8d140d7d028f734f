/*
 * A SurfaceView base class that draws on a RenderThread and coordinates with it through the static
 * LOCK and the flags running, drawing, paused and stopped. surfaceCreated builds the thread.
 * Attaching to a window and gaining focus call resume, which starts the thread. Detaching calls
 * pause, which clears drawing and interrupts the thread, and surfaceDestroyed tells it to stop.
 * pauseRendering and wakeRenderThread switch the thread's paused flag under LOCK, and only the
 * wake path notifies the waiting thread.
 */
package app.render;

import kotlin.ResultKt;
import kotlin.Unit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.Result;

import app.codec.StringDecoder;

/**
 * SurfaceView drawn by a RenderThread. It must be hosted by an AppCompatActivity. Each frame draws the
 * content and then every Layer, or the fallback when no layers are set.
 */
public   abstract   class     RenderSurfaceView   extends   SurfaceView   implements   SurfaceHolder.Callback   {
    /**
     * Gives access to the lock shared with the render thread.
     */
    public   static final      Monitor   MONITOR=new Monitor();

    /**
     * Lock shared by the view and its render thread.
     */
    public  final  static  Object    LOCK  =  new  Object();

    /**
     * Null until surfaceCreated runs; each use below checks for null first, so calls made before
     * the surface exists do nothing.
     */
    public    RenderThread     renderThread=null;

    /**
     * Set from createLayers in surfaceCreated; when it is null, drawFrame draws the fallback
     * instead of layers.
     */
    public   List<? extends Layer>      layers;

    /**
     * Lets RenderThread reach LOCK through MONITOR.getLock(); both return the same object, so the
     * thread's wait and the view's notifyAll use the same monitor.
     */
    public   static   final   class    Monitor {
        public   Object  getLock( ) {
            return      LOCK;
        }
    }

    /**
     * Posted for 50 ms after surfaceCreated when the view was not running. The thread starts and
     * draws for that short time, then drawing is switched off and running is cleared, which leaves
     * the thread alive but idle.
     */
    private   void stopRendering( ) {
        RenderThread renderthread = renderThread;
        if (renderthread != null   )
            renderthread.setDrawing(false);
        running = false;
    }

    /**
     * Whether the view wants frames. While it is false, the thread skips drawContent and drawFrame
     * but still locks and posts the canvas.
     */
    public    boolean       running;

    /**
     * Clears running first. Only if the thread is currently drawing does it also turn drawing off
     * and interrupt the thread, which cuts short its sleep or wait; the loop catches the exception
     * and carries on.
     */
    public    void pause   ( ) {
        running = false;
        RenderThread    renderThread   =  this.renderThread;
        boolean    boo;
        if(renderThread!=null&&renderThread.isDrawing())
            boo = true;
        else boo   = false;
        if(boo) {
            RenderThread RenderThread = this.renderThread;
            if(RenderThread != null)
                RenderThread.setDrawing(false);
            Thread   Thread   =   this.renderThread;
            if(Thread!=null)    Thread.interrupt();
        }
    }

    public  final  boolean  isRunning   ( ) {
        return  running;
    }

    /**
     * Sets running before startThread so that frames drawn right after the start actually paint
     * content.
     */
    public void    resume  ( ) {
        running = true;
        startThread();
    }

    /**
     * Acts only when the thread exists and is not drawing. It turns drawing on and calls start()
     * only while the thread is still in state NEW, so resuming an already started thread just
     * turns drawing back on. Anything thrown by start() is caught and not rethrown.
     */
    public void   startThread   ( ) {
        RenderThread   renderThread   =  this   .renderThread;
        boolean  idle;
        if(renderThread!=null)   idle = renderThread.isDrawing() ^ true;
           else    idle = false;
        if(idle) {
            RenderThread  thread   =  this.renderThread;
            if(thread   != null)
                thread.setDrawing(true);
            try {
                Result.Companion  companion =  Result.Companion;
                Thread current   =  this.renderThread;
                // A null thread gives null here, which never equals NEW, so start() is skipped.
                if( ( (current==null)  ?  null  :  current.getState() )==Thread.State.NEW) {
                    current  =   this.renderThread;
                    if(current != null)
                        current.start();
                }
                Result.constructor_impl(Unit.INSTANCE);
            }
            catch (Throwable e){
                Result.Companion  companion  = Result.Companion;
                Result.constructor_impl( ResultKt.createFailure(e) );
            }
        }
    }

    /**
     * Clears paused and calls notifyAll while holding LOCK, the monitor RenderThread waits on. A
     * thread blocked in wait then checks isPaused again and goes on.
     */
    public final void wakeRenderThread(){
        synchronized (LOCK) {
            RenderThread  renderThread   =   this.renderThread;
            if(renderThread!=null){
                    renderThread.setPaused(false);
                LOCK.notifyAll();
               Unit      unit  = Unit.INSTANCE;
            }
        }
    }

    /**
     * Called on each drawn frame before drawFrame, so layers or the fallback paint over this
     * content.
     */
    public   abstract   void  drawContent   (Canvas  canvas);

    public   abstract   void  drawFallback(Canvas canvas,long timestamp);

    /**
     * No layers by default, so frames use drawFallback.
     */
    public  final  List<Layer> createLayers( ) {
        return   null;
    }

    /**
     * If the surface has not been created yet, renderThread is null and resume only sets running.
     */
    @Override
    public   void    onAttachedToWindow   ( ) {
        super.onAttachedToWindow();
        resume();
    }

    /**
     * Stops drawing when the view leaves the window; the thread itself keeps looping until
     * surfaceDestroyed sets stopped.
     */
    @Override
    public  void  onDetachedFromWindow   ( ) {
        super.onDetachedFromWindow();
        pause();
    }

    @Override
    public   void      onWindowFocusChanged(boolean    hasWindowFocus) {
        // Gaining focus calls resume only when running is still true, so it turns drawing back on
        // only for a view that is still meant to run. Losing focus does nothing.
        if(hasWindowFocus){
            boolean  booresu;
            if(this.running)
                booresu   =    true;
            else   booresu   =    false;
            if(booresu)
                resume();
        }
        return;
    }



    /**
     * Used by the constructor; a Context that wraps an activity but is not itself an
     * AppCompatActivity fails this check.
     */
    public  final boolean isHostActivity   ( ) {
        Context   context  =  this.getContext();
       return
        context   instanceof    AppCompatActivity;
    }

    /**
     * Draws every layer, or the fallback when no layers are set.
     * @param timestamp milliseconds since the render thread started
    */
    public  final   void   drawFrame ( Canvas   canvas,    long   timestamp) {
        // Layers are drawn in list order on the same canvas, so later layers paint over earlier
        // ones; the timestamp is passed on unchanged.
        Iterable<? extends Layer> layerList = this.layers;
        Iterator<? extends Layer> iterator;
        if(layerList!=null){
            if(layerList!=null){
                iterator  =   layerList.iterator();
                 while(iterator.hasNext()) {
                    ((Layer) iterator.next()).draw(canvas,timestamp);
                }
                return;
            }
        }
        this.drawFallback(canvas, timestamp);
    }

    /**
     * Releases the holder's Surface and removes this view as a callback, so later surface
     * callbacks no longer reach it; nothing happens when there is no surface.
     */
    public  final   void   releaseSurface    ( ) {
        if(this.getHolder()!=null && this.getHolder().getSurface()!=null){
            this.getHolder().getSurface().release();
            this.getHolder().removeCallback(this);
        }
    }

    /**
     * Each new surface gets a new RenderThread in place of the previous reference. A layer list
     * that is not null but empty is rejected with IllegalStateException.
     */
    @Override
    public  void   surfaceCreated  (SurfaceHolder holder) {
        List<Layer> layers  =   this.createLayers();
        this.layers = layers;
        boolean   empty;
        if(layers!=null){
            if(layers==null)   empty  =  true;
                    else  empty  = layers.isEmpty();
            if(empty)    throw   new   IllegalStateException();
        }
        this.   renderThread   =   new  RenderThread(this);
        // A view that is not running yet is started now, and stopRendering is posted to run 50 ms
        // later.
        if(!this.running){
            this.resume();
            this.postDelayed(    () -> stopRendering(), 50L);
        }
    }

    @Override
    public  void  surfaceChanged   (SurfaceHolder  holder, int   format,int width,int height) {
    }

    /**
     * Under LOCK, turns drawing off and sets stopped, so the thread leaves its loop after its
     * current pass and sleep. A thread blocked in wait because it is paused stays there until
     * wakeRenderThread runs.
     */
    @Override
    public void surfaceDestroyed   (SurfaceHolder holder) {
       synchronized(LOCK){
            RenderThread   renderThread   =   this.renderThread;
            if(renderThread!=null)    renderThread.setDrawing(false);
            RenderThread    RenderThread   =   this.renderThread;
            if(RenderThread!=null)    RenderThread.setStopped(true);
                 Unit    unit  = Unit.    INSTANCE;
               }
    }

    /**
     * Sets paused under LOCK; at the start of its next pass the thread blocks in wait until
     * wakeRenderThread clears the flag.
     */
    public final  void pauseRendering   ( ) {
        synchronized (LOCK){
            RenderThread renderthread = this.renderThread;
            if(renderthread!=null)
               { renderthread.setPaused(true);
                Unit unit   = Unit.INSTANCE;
            }
        }
    }

    /**
     * Throws IllegalStateException, with a message from StringDecoder.decode, unless the context
     * is an AppCompatActivity; otherwise it registers this view for surface callbacks.
     */
    public  RenderSurfaceView(Context  context,AttributeSet attrs,int  defStyleAttr)  {
        super(    context,    attrs,    defStyleAttr);
        if(!this.isHostActivity())
            throw   new   IllegalStateException(StringDecoder.decode( new byte[]{}, new byte[]{}));
            SurfaceHolder holder = this.getHolder();
            holder.addCallback(this);
    }

    public  RenderSurfaceView (Context   context, AttributeSet  attrs) {
         // Uses a defStyleAttr of 0, so no default style attribute is applied.
         this(context,attrs,0);
    }
}
