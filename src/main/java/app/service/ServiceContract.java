package app.service;

/**
 * Marker of the contracts a container builds from ServiceClassMap.
 */
public interface ServiceContract {
}
