/*
 * Two callbacks: one for a confirm and one for a cancel.
 */
package app.fensarix;

public interface FensaRixListener {
    void onConfirm();

    void onCancel();
}
