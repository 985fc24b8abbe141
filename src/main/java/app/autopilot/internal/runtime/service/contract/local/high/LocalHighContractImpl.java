/*
 * Empty implementation of LocalHighContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.local.high;

public class LocalHighContractImpl implements LocalHighContract {
}
