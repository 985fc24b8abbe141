/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.account.high;

import app.service.ServiceContract;

public interface AccountHighContract extends ServiceContract {
}
