/*
 * Drives the QR path from Main's qr button through Robolectric's shadows for permissions, camera,
 * dialogs and toasts. It covers the camera permission request and the Scanner dialog shown once
 * that is granted. It also covers what the dialog does with a decoded frame, with a camera that
 * fails to open and with its Close button.
 */
package am.qayl.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
  /** A device whose camera can't be opened, as Camera.open fails on one without a camera. */
  @Implements(Camera.class)
  public static class NoCamera {
    @Implementation protected static Camera open() { throw new RuntimeException("no camera"); }
  }

  /** Taps the qr button as a user who grants the camera, and returns the dialog it shows. */
  static Scanner scan(Main main) {
    MainTest.icon(main, "qr").performClick();
    // Without the permission, the tap only requests it, and no dialog shows yet.
    assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    assertNull(ShadowDialog.getLatestDialog());
    // Granting in the shadow application and then calling onRequestPermissionsResult directly
    // plays the user's answer. Main shows a Scanner only when the first result is granted.
    shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    main.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
        new int[] {PackageManager.PERMISSION_GRANTED});
    Scanner scanner = (Scanner) ShadowDialog.getLatestDialog();
    assertTrue(scanner.isShowing());
    return scanner;
  }

  @Test public void decodedCodeOpensItsAddress() throws Exception {
    Main main = Robolectric.setupActivity(Main.class);
    Scanner scanner = scan(main);
    // Calling this directly opens scanner.camera, whose preview size the frame is built for.
    scanner.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
    Camera.Size size = scanner.camera.getParameters().getPreviewSize();
    BitMatrix code = new QRCodeWriter().encode("https://example.com/qr", BarcodeFormat.QR_CODE, size.width, size.height);
    // Width × height × 3/2 is a YUV 4:2:0 frame such as NV21. Its luminance plane comes first and
    // is set here to 0 for dark modules and 255 for light, while the chroma bytes stay zero. A
    // 640×480 preview gives 460800 bytes.
    byte[] frame = new byte[size.width * size.height * 3 / 2];
    for (int y = 0; y < size.height; y++)
      for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
    shadowOf(scanner.camera).invokePreviewCallback(frame);
    // Waits up to 250 rounds of 20 ms, about five seconds, sleeping and then running the main
    // looper's queue, until the decoded text has reached Main.
    for (int i = 0; i < 250 && main.web.getUrl() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("https://example.com/qr", main.web.getUrl());
    assertFalse(scanner.isShowing());
  }

  /**
   * The NoCamera shadow makes Camera.open throw, so the dialog must close and show this toast.
   */
  @Test @Config(shadows = NoCamera.class) public void noCameraClosesWithAMessage() {
    Main main = Robolectric.setupActivity(Main.class);
    Scanner scanner = scan(main);
    scanner.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
    assertFalse(scanner.isShowing());
    assertEquals("Camera unavailable", ShadowToast.getTextOfLatestToast());
  }

  @Test public void deniedShowsNothingAndCloseReleasesTheCamera() {
    Main main = Robolectric.setupActivity(Main.class);
    MainTest.icon(main, "qr").performClick();
    main.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertNull(ShadowDialog.getLatestDialog());
    Scanner scanner = scan(main);
    scanner.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
    Camera camera = scanner.camera;
    // The Close button is the last child of the dialog's root layout.
    ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
    Button close = (Button) root.getChildAt(root.getChildCount() - 1);
    assertEquals("Close", close.getText().toString());
    close.performClick();
    assertFalse(scanner.isShowing());
    assertTrue(shadowOf(camera).isReleased());
    // The permission is granted by now, so the tap shows a new dialog at once, with no request.
    MainTest.icon(main, "qr").performClick();
    assertNotSame(scanner, ShadowDialog.getLatestDialog());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
