// Stand-in for the com.framework library (not served by any registry): a done callback.
package com.framework.callback;

public interface OnLoadDataListener {
    void loadSuccess();
}
