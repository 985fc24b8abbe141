/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.local.minor;

import app.service.ServiceContract;

public interface LocalMinorContract extends ServiceContract {
}
