/*
 * Empty implementation of LocalFirstComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.local.first;

public class LocalFirstComponentImpl implements LocalFirstComponent {
}
