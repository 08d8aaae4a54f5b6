/*
 * Freezes and resumes an ObjectAnimator without stopping it. pause stores the current play time,
 * and while paused each frame callback resets the animation to that time. play clears the flag, so
 * frames advance again from the held position.
 */
package company.szkj.musiccut.musiccore;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * 动画进度监听：暂停时每一帧都把动画拨回暂停那一刻，唱片就停住；播放后从停住的位置继续转
 */
public class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ObjectAnimator animator;
    private boolean isPause = false;
    private boolean isHolding = false;
    private long holdTime;

    public MyAnimatorUpdateListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // setCurrentPlayTime 会再回调本方法，isHolding 防止递归
        if (isPause && !isHolding) {
            isHolding = true;
            animation.setCurrentPlayTime(holdTime);
            isHolding = false;
        }
    }

    public void pause() {
        // holdTime is taken before the flag is set, so the first held frame uses this exact
        // moment.
        holdTime = animator.getCurrentPlayTime();
        isPause = true;
    }

    public void play() {
        isPause = false;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isPlay() {
        return !isPause;
    }
}
