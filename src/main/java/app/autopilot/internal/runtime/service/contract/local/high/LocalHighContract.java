/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.local.high;

import app.service.ServiceContract;

public interface LocalHighContract extends ServiceContract {
}
