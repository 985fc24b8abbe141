/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.common.base;

import app.service.ServiceContract;

public interface CommonComponent extends ServiceContract {
}
