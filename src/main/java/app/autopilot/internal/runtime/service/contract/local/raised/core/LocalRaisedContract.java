/*
 * Marker contract extending ServiceContract, with no methods of its own.
 */
package app.autopilot.internal.runtime.service.contract.local.raised.core;

import app.service.ServiceContract;

public interface LocalRaisedContract extends ServiceContract {
}
