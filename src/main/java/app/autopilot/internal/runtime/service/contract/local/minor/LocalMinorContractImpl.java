/*
 * Empty implementation of LocalMinorContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.local.minor;

public class LocalMinorContractImpl implements LocalMinorContract {
}
