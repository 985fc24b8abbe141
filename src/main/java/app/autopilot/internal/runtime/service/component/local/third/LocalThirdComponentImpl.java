/*
 * Empty implementation of LocalThirdComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.local.third;

public class LocalThirdComponentImpl implements LocalThirdComponent {
}
