/*
 * Gives callers one shared way to fetch the ServiceLocator implementation stored in
 * ServiceRegistry's services map, and declares the one method that implementation must supply.
 * Callers use instance.find(), which reads the map while holding the registry's lock. It throws
 * ServiceNotRegisteredException, carrying this interface's class name, when no usable entry is
 * found.
 */
package app.locator;

import services.registry.core.api.ServiceNotRegisteredException;
import di.service.core.registry.ServiceRegistry;

import android.content.Context;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

public interface ServiceLocator {

    /**
     * Shared lookup for the registered implementation.
     */
    Lookup     instance    = Lookup.INSTANCE;

    /**
     * Finds the registered implementation of the ServiceLocator.
     */
    final      class       Lookup {
        public static final Lookup INSTANCE = new Lookup();

        /*
         * Returns the registered implementation, or throws when none is registered.
         */
        @AnyThread
       public final ServiceLocator           find() {
           // The registry lock is held only while the map is read; the null check and the throw
           // happen after it is released.
           Lock lock = ServiceRegistry.Companion.getLock();
           lock.lock();
           ServiceLocator instance;
           try{
             Object object =  ServiceRegistry.Companion.getServices().get(ServiceLocator.class);
               // An entry stored under this key that is not a ServiceLocator is handled the same
               // way as a missing one and leads to the exception below.
               if( object instanceof ServiceLocator)
                   instance = (ServiceLocator) object;
               else   instance = null;
           }finally   {
              lock.unlock();
           }
        if(instance==null){
            String throwable = ServiceLocator.class.getName();
            throw new  ServiceNotRegisteredException(throwable);
        }
        return instance;
        }
    }

    String  getService (Context context) ;
}
