// Stand-in for the com.yljt.platform library (not served by any registry): a success / failure callback.
package com.yljt.platform.common;

public interface OnSuccessListener {
    void success(String str);

    void failed(String str);
}
