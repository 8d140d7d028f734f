package services.registry.core.api;

/** Thrown when a service is looked up that no registrant put into the registry. */
public class ServiceNotRegisteredException extends IllegalStateException {
    public ServiceNotRegisteredException(String serviceName) {
        super("Service not registered: " + serviceName);
    }

    public ServiceNotRegisteredException(Throwable cause) {
        super(cause);
    }
}
