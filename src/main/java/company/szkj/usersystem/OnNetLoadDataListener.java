/*
 * Callback pair reporting when a network load starts and ends.
 */
package company.szkj.usersystem;

/**
 * 网络加载开始/结束回调
 */
public interface OnNetLoadDataListener {

    void loadStart();

    void loadEnd();
}
