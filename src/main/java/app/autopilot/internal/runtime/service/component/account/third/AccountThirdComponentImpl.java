/*
 * Empty implementation of AccountThirdComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.account.third;

public class AccountThirdComponentImpl implements AccountThirdComponent {
}
