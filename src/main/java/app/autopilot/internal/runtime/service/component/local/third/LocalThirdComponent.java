/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.component.local.third;

import app.service.ServiceContract;

public interface LocalThirdComponent extends ServiceContract {
}
