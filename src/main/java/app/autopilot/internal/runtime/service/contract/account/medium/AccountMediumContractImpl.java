/*
 * Empty implementation of AccountMediumContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.account.medium;

public class AccountMediumContractImpl implements AccountMediumContract {
}
