/*
 * Empty implementation of LocalMediumContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.local.medium;

public class LocalMediumContractImpl implements LocalMediumContract {
}
