/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.account.elevated;

import app.service.ServiceContract;

public interface AccountElevatedContract extends ServiceContract {
}
