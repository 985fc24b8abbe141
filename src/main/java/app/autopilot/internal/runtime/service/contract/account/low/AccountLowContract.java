/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.account.low;

import app.service.ServiceContract;

public interface AccountLowContract extends ServiceContract {
}
