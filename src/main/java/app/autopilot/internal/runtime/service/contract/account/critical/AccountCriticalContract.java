/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.account.critical;

import app.service.ServiceContract;

public interface AccountCriticalContract extends ServiceContract {
}
