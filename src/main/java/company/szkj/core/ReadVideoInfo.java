/*
 * Plain holder filled by ReadVideoUtils.getThisVideoInfo; the fields start at zero.
 */
package company.szkj.core;

/**
 * 视频属性：时长（秒）与旋转角度
 */
public class ReadVideoInfo {
    public float duration;
    public int rotation;
}
