// Stand-in for the mylhyl zxing scanner's ScannerView, written from the app's calls.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.google.zxing.Result;

/**
 * Draws the scan frame, laser and tip from its options. It opens no camera: frames come in through
 * decodeFrame. It scans between onResume and onPause, and stops after each code it finds until
 * onResume is called again.
 */
public class ScannerView extends FrameLayout {

    private static final int MASK_COLOR = 0x60000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private ScannerOptions options = new ScannerOptions.Builder().build();
    private OnScannerCompletionListener listener;
    private Drawable laser;
    private boolean scanning;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setScannerOptions(ScannerOptions options) {
        this.options = options;
        laser = options.laserStyle == ScannerOptions.LaserStyle.RES_LINE && options.laserResId != 0
                ? getContext().getDrawable(options.laserResId)
                : null;
        invalidate();
    }

    /** Starts or restarts scanning. */
    public void onResume() {
        scanning = true;
        invalidate();
    }

    public void onPause() {
        scanning = false;
        invalidate();
    }

    /**
     * Hands the view one camera frame, as the camera preview would. While scanning, the frame is
     * decoded on the calling thread; when it holds a code, scanning stops and the listener hears
     * the result on the main thread. Returns the code found, or null (also when not scanning).
     */
    public Result decodeFrame(Bitmap frame) {
        if (!scanning || frame == null) return null;
        Result result = QRDecode.decode(frame);
        if (result != null) {
            scanning = false;
            QRDecode.deliver(listener, result, frame);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int frameWidth = Math.min(width, dp(options.frameWidth));
        int frameHeight = Math.min(height, dp(options.frameHeight));
        int left = (width - frameWidth) / 2;
        int top = options.frameTopMargin > 0 ? dp(options.frameTopMargin) : (height - frameHeight) / 2;
        frame.set(left, top, left + frameWidth, top + frameHeight);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        drawCorners(canvas);

        if (scanning && laser != null) {
            int laserHeight = Math.max(1, laser.getIntrinsicHeight());
            int laserTop = frame.centerY() - laserHeight / 2;
            laser.setBounds(frame.left, laserTop, frame.right, laserTop + laserHeight);
            laser.draw(canvas);
        }

        if (!TextUtils.isEmpty(options.tipText)) {
            paint.setColor(options.tipTextColor);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    options.tipTextSize, getResources().getDisplayMetrics()));
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = frame.bottom + dp(options.tipTextToFrameMargin) - paint.ascent();
            canvas.drawText(options.tipText, frame.centerX(), baseline, paint);
        }
    }

    private void drawCorners(Canvas canvas) {
        int w = dp(options.frameCornerWidth);
        int l = dp(options.frameCornerLength);
        // Inside corners lie within the frame; outside ones wrap around its edge.
        int shift = options.frameCornerInside ? 0 : w;
        int left = frame.left - shift;
        int top = frame.top - shift;
        int right = frame.right + shift;
        int bottom = frame.bottom + shift;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.frameCornerColor);
        canvas.drawRect(left, top, left + l, top + w, paint);
        canvas.drawRect(left, top, left + w, top + l, paint);
        canvas.drawRect(right - l, top, right, top + w, paint);
        canvas.drawRect(right - w, top, right, top + l, paint);
        canvas.drawRect(left, bottom - w, left + l, bottom, paint);
        canvas.drawRect(left, bottom - l, left + w, bottom, paint);
        canvas.drawRect(right - l, bottom - w, right, bottom, paint);
        canvas.drawRect(right - w, bottom - l, right, bottom, paint);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, getResources().getDisplayMetrics()));
    }
}
