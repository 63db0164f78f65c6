/*
 * Two calls: showMessage with header and body text, and dismissDialog.
 */
package me.melnedor.base.interfaces;

public interface MessageView {
    void showMessage(String header, String message);
    void dismissDialog();
}
