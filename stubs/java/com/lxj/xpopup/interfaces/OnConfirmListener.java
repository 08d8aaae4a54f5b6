// Stand-in for the XPopup library (not served by any registry): the OK action of a confirm dialog.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
