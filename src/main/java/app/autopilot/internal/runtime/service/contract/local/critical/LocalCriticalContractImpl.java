/*
 * Empty implementation of LocalCriticalContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.local.critical;

public class LocalCriticalContractImpl implements LocalCriticalContract {
}
