// Stand-in for the Bmob cloud backend SDK (a server that can't be had here): save / sign-up / login callback.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
