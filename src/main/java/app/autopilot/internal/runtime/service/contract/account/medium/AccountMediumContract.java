/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.account.medium;

import app.service.ServiceContract;

public interface AccountMediumContract extends ServiceContract {
}
