/*
 * Empty implementation of LocalSecondComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.local.second;

public class LocalSecondComponentImpl implements LocalSecondComponent {
}
