/*
 * Empty implementation of LocalFifthComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.local.fifth;

public class LocalFifthComponentImpl implements LocalFifthComponent {
}
