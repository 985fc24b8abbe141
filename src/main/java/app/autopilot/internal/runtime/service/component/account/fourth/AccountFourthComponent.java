/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.account.fourth;

import app.service.ServiceContract;

public interface AccountFourthComponent extends ServiceContract {
}
