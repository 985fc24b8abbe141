/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.local.sixth;

import app.service.ServiceContract;

public interface LocalSixthComponent extends ServiceContract {
}
