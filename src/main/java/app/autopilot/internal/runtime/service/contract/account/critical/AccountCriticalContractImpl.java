/*
 * Empty implementation of AccountCriticalContract, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.contract.account.critical;

public class AccountCriticalContractImpl implements AccountCriticalContract {
}
