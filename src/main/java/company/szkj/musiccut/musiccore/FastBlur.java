/*
 * Blurs a bitmap's ARGB pixels in one int array. doBlur copies the pixels out, runs boxPass
 * forward and backward along every row and then every column, and writes them back. All four
 * channels, alpha included, are averaged separately.
 */
package company.szkj.musiccut.musiccore;

import android.graphics.Bitmap;

/**
 * 堆栈模糊：每个像素取周围 radius 以内像素的加权平均，权重随距离线性减小（radius+1-d）。
 * 三角权重由两次长度为 radius+1 的滑动窗口平均（先向后、再向前）叠成，行、列各做一遍。
 */
public class FastBlur {

    /** canReuse 为 true 且图片可改时直接在原图上模糊，否则在副本上 */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuse) {
        // A copy is made as ARGB_8888 and mutable, so setPixels below can write to it.
        Bitmap bitmap = canReuse && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap without blurring.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        // One scratch buffer, sized for the longer side, serves both the row and the column
        // passes.
        int[] line = new int[Math.max(w, h)];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            boxPass(pix, y * w, 1, w, radius, line);
            boxPass(pix, y * w + w - 1, -1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            boxPass(pix, x, w, h, radius, line);
            boxPass(pix, x + (h - 1) * w, -w, h, radius, line);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 沿 start 起、间隔 step 的 n 个像素，每个换成它和后面 r 个像素（越界取末端）的平均 */
    private static void boxPass(int[] pix, int start, int step, int n, int r, int[] line) {
        for (int i = 0; i < n; i++) {
            // The line is copied first because the loop below overwrites pix while later sums
            // still need the original values.
            line[i] = pix[start + i * step];
        }
        int d = r + 1;
        int sa = 0, sr = 0, sg = 0, sb = 0;
        for (int k = 0; k < d; k++) {
            int c = line[Math.min(k, n - 1)];
            sa += c >>> 24;
            sr += (c >> 16) & 0xff;
            sg += (c >> 8) & 0xff;
            sb += c & 0xff;
        }
        for (int i = 0; i < n; i++) {
            // Rounded average: with r=1, red values 0, 10, 20 become 5, 15, 20, because the last
            // pixel repeats past the end.
            pix[start + i * step] = (sa + d / 2) / d << 24 | (sr + d / 2) / d << 16 | (sg + d / 2) / d << 8 | (sb + d / 2) / d;
            int out = line[i];
            int in = line[Math.min(i + d, n - 1)];
            sa += (in >>> 24) - (out >>> 24);
            sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            sb += (in & 0xff) - (out & 0xff);
        }
    }
}
