/*
 * Only writes each received event number to the log; no event triggers further work.
 */
package app.autopilot.internal.runtime.service.contract.account.event;

import sdk.app.core.util.LogUtils;

public class EventServiceImpl implements EventService {

    @Override
    public void notifyEvent(int event) {
        LogUtils.log("EventService", "notifyEvent event = " + event);
    }
}
