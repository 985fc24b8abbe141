/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.local.medium;

import app.service.ServiceContract;

public interface LocalMediumContract extends ServiceContract {
}
