package app.autopilot.internal.runtime.service.contract.account.event;

import app.service.ServiceContract;

/**
 * Receives the platform's events, e.g. 1009 when the login account changed.
 */
public interface EventService extends ServiceContract {

    void notifyEvent(int event);
}
