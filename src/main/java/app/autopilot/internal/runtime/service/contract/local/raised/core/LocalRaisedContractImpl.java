/*
 * Empty implementation of LocalRaisedContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.local.raised.core;

public class LocalRaisedContractImpl implements LocalRaisedContract {
}
