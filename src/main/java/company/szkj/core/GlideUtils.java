package company.szkj.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows a drawable resource cropped to a circle using Glide's circle-crop transform; the displayed
 * size comes from the ImageView alone.
 */
public class GlideUtils {

    /** 加载圆形图片；最后一个参数不作尺寸用（调用方传的是 android.R.attr.width） */
    public static void LoadCircleImage(Context context, int res, ImageView imageView, int width) {
        Glide.with(context).load(res).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
