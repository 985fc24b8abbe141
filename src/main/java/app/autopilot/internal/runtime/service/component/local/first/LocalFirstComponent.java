/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.local.first;

import app.service.ServiceContract;

public interface LocalFirstComponent extends ServiceContract {
}
