/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.local.critical;

import app.service.ServiceContract;

public interface LocalCriticalContract extends ServiceContract {
}
