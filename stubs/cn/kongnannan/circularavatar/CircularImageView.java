/*
 * Replacement for the CircularImageView library, which is not served here: an ImageView that
 * shows its bitmaps side by side, cut to one round image.
 */
package cn.kongnannan.circularavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

public class CircularImageView extends ImageView {

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each bitmap fills an equal vertical slice of the circle, in list order; a null item leaves
     * its slice empty.
     */
    public void setImageBitmaps(List<Bitmap> bitmaps) {
        int size = 1;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                size = Math.max(size, Math.max(bitmap.getWidth(), bitmap.getHeight()));
            }
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Path circle = new Path();
        circle.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) != null) {
                Rect slice = new Rect(i * size / bitmaps.size(), 0, (i + 1) * size / bitmaps.size(), size);
                canvas.drawBitmap(bitmaps.get(i), null, slice, paint);
            }
        }
        setImageBitmap(result);
    }
}
