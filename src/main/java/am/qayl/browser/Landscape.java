/*
 * Paints a fixed night-lake or dusk scene, chosen by the lake flag, as a backdrop. All drawing
 * happens on a 400-by-800 design grid stretched to the bounds, so on other aspect ratios the
 * picture distorts rather than crops. A Random with a fixed seed feeds the stars, the hill jitter
 * and the water streaks, so every draw in the same mode gives the same image. The stars take their
 * random values first, so adding or reordering random calls shifts everything drawn after them.
 */
package am.qayl.browser;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.Random;

class Landscape extends Drawable {
  final boolean lake;
  Landscape(boolean lake) { this.lake = lake; }
  @Override public void draw(Canvas c) {
    float w = getBounds().width(), h = getBounds().height();
    if (w == 0 || h == 0) return;
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    c.save();
    c.scale(w / 400f, h / 800f);
    p.setShader(new LinearGradient(0, 0, 0, 800, new int[]
        {0xFF080B1C, lake ? 0xFF30508B : 0xFF9B5254,
            lake ? 0xFF719FC0 : 0xFFFC9C4D, 0xFF16152E},
        new float[] {0, .27f, .42f, 1f}, Shader.TileMode.CLAMP));
    c.drawPaint(p);
    p.setShader(null);
    Random r = new Random(42);
    if (lake) { // stars
      p.setColor(0x99FFFFFF);
      for (int i = 0; i < 65; i++) c.drawCircle(r.nextInt(400),
          r.nextInt(206), .25f + r.nextFloat(), p);
    }
    p.setColor(lake ? 0xFFDFEDFF : 0xFFFFCB78);
    c.drawCircle(314, 205, 24, p);
    for (int i = 0; i < 3; i++) {
      Path hill = new Path();
      hill.moveTo(0, 800);
      for (int x = 0; x <= 400; x += 4) {
        double y = lake
            ? 48 + Math.sin(x * .025 + i) * 22
            : Math.max(0, Math.max(145 - Math.abs(x - 140) * .89,
            92 - Math.abs(x - 300) * 1.2));
        double base = i == 0 ? 350 : i == 1 ? 386 : 422;
        // Each further layer sits lower and flatter. At dusk with i=0 and x=140, y is 145, so the
        // edge lands at 350-145 plus up to 6 of jitter, about 205 to 211. At i=2 the same 145 is
        // divided by 2.6.
        y = base - y / (1 + i * .8) + r.nextFloat() * 6;
        hill.lineTo(x, (float) y);
      }
      hill.lineTo(400, 800);
      hill.close();
      p.setColor(new int[] {0xFF544764, 0xFF292946, 0xFF14182F}[i]);
      c.drawPath(hill, p);
    }
    if (lake) {
      p.setShader(new LinearGradient(0, 390, 0, 800, 0xFF34597C,
          0xFF080D1C, Shader.TileMode.CLAMP));
      c.drawRect(0, 390, 400, 800, p);
      p.setShader(null);
      p.setColor(0x33DDEBFF);
      for (int i = 0; i < 95; i++) {
        // Streaks span x from 279 to 343 around the disc centre at 314, and y from 393 to 672.
        int x = 314 - 35 + r.nextInt(65);
        float y = 393 + r.nextInt(280);
        c.drawLine(x, y, x + r.nextInt(28), y, p);
      }
    }
    c.drawColor(0x50030610); // darken the whole scene
    c.restore();
  }
  @Override public void setAlpha(int a) { }
  @Override public void setColorFilter(ColorFilter f) { }
  @Override public int getOpacity() { return PixelFormat.OPAQUE; }
}
