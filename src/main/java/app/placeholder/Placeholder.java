/*
 * Empty interface with no methods; it carries no behaviour.
 */
package app.placeholder;

public interface Placeholder {
}
