/*
 * Shows a full-screen camera preview with an overlay framing a central square, and reads QR codes
 * from preview frames. Once the TextureView's surface exists, the camera is opened and started,
 * and next() requests one frame at a time. Each frame is decoded on a single background thread,
 * and a failed decode asks for another frame from the UI thread. The camera field is shared by
 * these steps: release() clears it, so callbacks and results tied to an older camera are dropped.
 * A decoded text dismisses the dialog and goes to m.result.
 */
package am.qayl.browser;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

class Scanner extends Dialog implements TextureView.SurfaceTextureListener {
  final Main m;
  /**
   * A single worker runs decodes one after another, and only one frame is pending at a time
   * because a new one is requested only after a decode fails.
   */
  final ExecutorService pool = Executors.newSingleThreadExecutor();
  Camera camera;
  Scanner(Main m) {
    super(m, android.R.style.Theme_Material_NoActionBar);
    this.m = m;
    LinearLayout root = m.col();
    root.setBackgroundColor(0xFF09090C);
    root.addView(m.label(m.tr("QR \u057d\u056f\u0561\u0576\u0565\u0580|\u0421\u043a\u0430\u043d\u0435\u0440 QR|QR scanner"), 21, 0xFFFF941B));
    TextureView preview = new TextureView(m);
    preview.setSurfaceTextureListener(this);
    FrameLayout cameraBox = new FrameLayout(m);
    cameraBox.addView(preview, MATCH_PARENT, MATCH_PARENT);
    // Dimmed overlay with corner brackets marking the scan area
    cameraBox.addView(new View(m) {
      Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
      @Override protected void onDraw(Canvas canvas) {
        // size is half the side of the square, 36% of the shorter view side; a 1000x800 view gets
        // a 576 px square centred at (500,400).
        float cx = getWidth() / 2f, cy = getHeight() / 2f, size = Math.min(getWidth(), getHeight()) * .36f;
        p.setColor(0x77000000); p.setStyle(Paint.Style.FILL); canvas.save();
        // The clip excludes the square, so only the area around it is dimmed; restore drops the
        // clip before the brackets are drawn.
        canvas.clipOutRect(cx - size, cy - size, cx + size, cy + size); canvas.drawPaint(p); canvas.restore();
        p.setColor(0xFFFF941B); p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(m.dp(4)); p.setStrokeCap(Paint.Cap.ROUND);
        // Each pass draws the top-left bracket, two strokes 0.35*size long, then turns the canvas
        // 90° about the centre, so four passes cover all corners.
        for (int i = 0; i < 4; i++) { float edge = size * .65f;
          canvas.drawLine(cx - size, cy - size, cx - edge, cy - size, p);
          canvas.drawLine(cx - size, cy - size, cx - size, cy - edge, p);
          canvas.rotate(90, cx, cy); }
      } }, MATCH_PARENT, MATCH_PARENT);
    root.addView(cameraBox, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
    root.addView(m.label(m.tr("\u054f\u0565\u057d\u0561\u056d\u0581\u056b\u056f\u0576 \u0578\u0582\u0572\u0572\u0565\u0584 QR \u056f\u0578\u0564\u056b\u0576|\u041d\u0430\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u0430\u043c\u0435\u0440\u0443 \u043d\u0430 \u043a\u043e\u0434|Point at a QR code"), 15, 0xFFFFFFFF));
    root.addView(m.btn(m.tr("\u0553\u0561\u056f\u0565\u056c|\u0417\u0430\u043a\u0440\u044b\u0442\u044c|Close"), this::dismiss));
    setContentView(root);
  }
  @Override public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
    // Any failure here, including no camera or a camera already in use, closes the dialog and
    // shows a message.
    try {
      camera = Camera.open();
      Camera.Parameters parameters = camera.getParameters();
      if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
      camera.setParameters(parameters);
      // getRotation returns 0–3, giving degrees; rotation 1 (90°) yields display orientation
      // (90-90+360)%360 = 0.
      int rotation = m.getWindowManager().getDefaultDisplay().getRotation() * 90;
      camera.setDisplayOrientation((90 - rotation + 360) % 360);
      camera.setPreviewTexture(texture);
      camera.startPreview();
      next();
    } catch (Exception e) { dismiss(); m.msg(m.tr("\u054f\u0565\u057d\u0561\u056d\u0581\u056b\u056f\u0576 \u0561\u0576\u0570\u0561\u057d\u0561\u0576\u0565\u056c\u056b \u0567|\u041a\u0430\u043c\u0565\u0440\u0430 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u0430|Camera unavailable")); }
  }
  // Grabs one preview frame and decodes it off the UI thread; retries until a code is found
  void next() {
    if (camera == null || !isShowing()) return;
    camera.setOneShotPreviewCallback((bytes, active) -> {
      // Drops frames delivered after the camera they came from was released.
      if (camera != active || bytes == null) return;
      Camera.Size size = active.getParameters().getPreviewSize();
      pool.execute(() -> {
        try {
          // Only the first width*height bytes are read, which in the default NV21 format is the
          // luminance plane.
          PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bytes, size.width, size.height,
              0, 0, size.width, size.height, false);
          String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
          m.runOnUiThread(() -> {
            // Rechecked because the dialog may have closed or the camera changed while decoding.
            if (camera == active && isShowing()) { dismiss(); m.result(text); }
          });
        } catch (Exception ignored) {
          // Decode throws when no code is found, so the loop continues only for the same camera.
          m.runOnUiThread(() -> { if (camera == active) next(); });
        }
      });
    });
  }
  void release() {
    // Clearing the field first makes pending callbacks fail their camera check.
    Camera active = camera; camera = null;
    if (active != null) { active.stopPreview(); active.release(); }
  }
  /**
   * shutdownNow also discards queued decodes.
   */
  @Override public void onStop() { release(); pool.shutdownNow(); super.onStop(); }
  @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) { release(); return true; }
  @Override public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}
  @Override public void onSurfaceTextureUpdated(SurfaceTexture texture) {}
}
