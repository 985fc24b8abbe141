/*
 * Empty implementation of LocalElevatedContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.local.elevated;

public class LocalElevatedContractImpl implements LocalElevatedContract {
}
