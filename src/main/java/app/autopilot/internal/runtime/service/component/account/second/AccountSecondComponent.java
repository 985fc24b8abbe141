/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.account.second;

import app.service.ServiceContract;

public interface AccountSecondComponent extends ServiceContract {
}
