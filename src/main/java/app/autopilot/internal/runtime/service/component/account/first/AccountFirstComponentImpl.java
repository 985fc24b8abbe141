/*
 * Empty implementation of AccountFirstComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.account.first;

public class AccountFirstComponentImpl implements AccountFirstComponent {
}
