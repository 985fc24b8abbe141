/*
 * Empty implementation of LocalFourthComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.local.fourth;

public class LocalFourthComponentImpl implements LocalFourthComponent {
}
