/*
 * Empty implementation of AccountLowContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.account.low;

public class AccountLowContractImpl implements AccountLowContract {
}
