/*
 * Empty implementation of AccountElevatedContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.account.elevated;

public class AccountElevatedContractImpl implements AccountElevatedContract {
}
