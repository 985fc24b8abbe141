/*
 * Empty implementation of LocalSixthComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.local.sixth;

public class LocalSixthComponentImpl implements LocalSixthComponent {
}
