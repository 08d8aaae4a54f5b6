// Stand-in for the Bmob cloud backend SDK (a server that can't be had here): update / delete callback.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
