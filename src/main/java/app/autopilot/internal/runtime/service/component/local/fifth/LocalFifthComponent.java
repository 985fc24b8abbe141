/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.local.fifth;

import app.service.ServiceContract;

public interface LocalFifthComponent extends ServiceContract {
}
