/*
 * Pairs a text value with an enabled flag. This class has no setter for text, so text can change
 * only through direct field access.
 */
package app.state;

public class ToggleText {
    public String text;
    public boolean enabled;

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getText() {
        return this.text;
    }

}
