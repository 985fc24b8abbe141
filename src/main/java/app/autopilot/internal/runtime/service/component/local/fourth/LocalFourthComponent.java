/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.local.fourth;

import app.service.ServiceContract;

public interface LocalFourthComponent extends ServiceContract {
}
