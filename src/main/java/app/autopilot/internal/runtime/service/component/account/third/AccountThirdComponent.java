/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.account.third;

import app.service.ServiceContract;

public interface AccountThirdComponent extends ServiceContract {
}
