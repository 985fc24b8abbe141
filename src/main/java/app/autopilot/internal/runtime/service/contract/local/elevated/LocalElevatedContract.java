/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.local.elevated;

import app.service.ServiceContract;

public interface LocalElevatedContract extends ServiceContract {
}
