/*
 * Callback with no arguments that WX_Pay runs when placing an order fails.
 */
package company.szkj.musiccut.wxapi;

public interface OnFailedListener {
    void loadFailed();
}
