/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.account.first;

import app.service.ServiceContract;

public interface AccountFirstComponent extends ServiceContract {
}
