// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): vignette. The picture darkens towards the vignette colour from vignetteStart to vignetteEnd (fractions
// of the half-diagonal, measured from the centre).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private PointF vignetteCenter;
    private float[] vignetteColor;
    private float vignetteStart;
    private float vignetteEnd;

    public GPUImageVignetteFilter() {
        this(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
    }

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        vignetteCenter = center;
        vignetteColor = color;
        vignetteStart = start;
        vignetteEnd = end;
    }

    public void setVignetteCenter(PointF center) {
        vignetteCenter = center;
    }

    public void setVignetteColor(float[] color) {
        vignetteColor = color;
    }

    public void setVignetteStart(float start) {
        vignetteStart = start;
    }

    public void setVignetteEnd(float end) {
        vignetteEnd = end;
    }

    @Override
    protected void drawOver(Canvas canvas, int width, int height) {
        float radius = (float) Math.hypot(width, height) / 2f;
        float start = Math.max(0f, Math.min(vignetteStart, vignetteEnd));
        float end = Math.max(vignetteEnd, start + 0.001f);
        int color = Color.rgb((int) (vignetteColor[0] * 255), (int) (vignetteColor[1] * 255), (int) (vignetteColor[2] * 255));
        Paint paint = new Paint();
        // GPUImage blends with smoothstep over distance in texture coordinates, which gives an
        // ellipse on non-square pictures. This stub draws a linear circular gradient instead: for
        // a 300×400 picture the radius is 250, and with start 0.3 and end 0.75 the fade runs from
        // 75 to 187.5 px.
        paint.setShader(new RadialGradient(vignetteCenter.x * width, vignetteCenter.y * height, radius * end,
                new int[]{color & 0x00FFFFFF, color & 0x00FFFFFF, color},
                new float[]{0f, start / end, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
    }
}
