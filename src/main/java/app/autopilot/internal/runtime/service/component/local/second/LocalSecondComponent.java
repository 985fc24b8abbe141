/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.local.second;

import app.service.ServiceContract;

public interface LocalSecondComponent extends ServiceContract {
}
