/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.account.minor;

import app.service.ServiceContract;

public interface AccountMinorContract extends ServiceContract {
}
