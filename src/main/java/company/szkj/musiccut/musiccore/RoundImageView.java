/*
 * ImageView that paints two concentric colored discs and then draws its image on top, clipped to a
 * smaller circle, so the two colors show as rings. The setters call invalidate, so a new color
 * appears on the next draw.
 */
package company.szkj.musiccut.musiccore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片，外面套两层圆环（外环、内环颜色可设）
 */
public class RoundImageView extends ImageView {
    private int outsideColor = Color.WHITE;
    private int insideColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setOutsideColor(int color) {
        this.outsideColor = color;
        invalidate();
    }

    public void setInsideColor(int color) {
        this.insideColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Each ring is 3 dp. At density 2 on a 200 px square, the outer ring spans radius 94 to
        // 100, the inner ring 88 to 94, and the image has radius 88.
        float ring = 3 * getResources().getDisplayMetrics().density;
        paint.setColor(outsideColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(insideColor);
        canvas.drawCircle(cx, cy, radius - ring, paint);
        clip.reset();
        clip.addCircle(cx, cy, radius - 2 * ring, Path.Direction.CW);
        // save and restore limit the clip to the image draw.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
