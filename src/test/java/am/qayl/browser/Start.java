/*
 * The start command (README), not a test: runs Main under Robolectric, which stands in for a
 * device, types -Dopen's text into the address field and presses Go when it is given, prints the
 * web view's URL and saves the screen, drawn by Robolectric's native graphics, to
 * target/screen.png.
 */
package am.qayl.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
  @Test public void start() throws Exception {
    Main main = Robolectric.setupActivity(Main.class);
    String text = System.getProperty("open", "");
    if (!text.isEmpty()) {
      main.field.setText(text);
      main.field.onEditorAction(EditorInfo.IME_ACTION_GO);
    }
    System.out.println("URL: " + main.web.getUrl());
    View screen = main.getWindow().getDecorView();
    Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(picture));
    try (OutputStream out = new FileOutputStream("target/screen.png")) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen: target/screen.png");
  }
}
