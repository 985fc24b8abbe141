/*
 * Single callback, with no arguments, for reporting a dismissal.
 */
package app.fensarix;

public interface DismissListener {

    void onDismiss();

}
