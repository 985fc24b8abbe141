/*
 * Empty implementation of CommonComponent, with no state or behaviour.
 */
package app.autopilot.internal.runtime.service.component.common.base;

public class CommonComponentImpl implements CommonComponent {
}
