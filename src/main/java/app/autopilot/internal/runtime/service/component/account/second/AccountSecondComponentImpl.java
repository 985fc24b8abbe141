/*
 * Empty implementation of AccountSecondComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.account.second;

public class AccountSecondComponentImpl implements AccountSecondComponent {
}
