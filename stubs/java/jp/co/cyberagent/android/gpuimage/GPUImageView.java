// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): a view showing an image through a filter; here an ImageView showing the Canvas-filtered bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

public class GPUImageView extends FrameLayout {
    private final ImageView imageView;
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap source;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(File file) {
        setImage(file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    public void setImage(Bitmap bitmap) {
        source = bitmap;
        render();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter != null ? filter : new GPUImageFilter();
        render();
    }

    private void render() {
        // Each call filters the whole bitmap again, on the calling thread, through a Canvas.
        // GPUImageView renders with OpenGL on its GL thread instead.
        imageView.setImageBitmap(source == null ? null : filter.apply(source));
    }
}
