/*
 * Empty implementation of AccountMinorContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.account.minor;

public class AccountMinorContractImpl implements AccountMinorContract {
}
