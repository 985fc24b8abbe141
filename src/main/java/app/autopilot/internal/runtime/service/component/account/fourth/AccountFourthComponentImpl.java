/*
 * Empty implementation of AccountFourthComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.account.fourth;

public class AccountFourthComponentImpl implements AccountFourthComponent {
}
