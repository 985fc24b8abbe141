/*
 * Empty implementation of AccountHighContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.account.high;

public class AccountHighContractImpl implements AccountHighContract {
}
