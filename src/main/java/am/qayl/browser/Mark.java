/*
 * Paints one icon, chosen by a string key, into its bounds from strokes and fills. Each draw fits
 * a 48-by-48 design grid into the largest centred square of the bounds and resets the shared
 * paint. It then runs the key's branch inside a save/restore pair, so the translate, the scale and
 * any rotation stay off the caller's canvas. Most tool keys stroke a white outline and then switch
 * to an accent colour for one highlighted part. Most keys that are domain names fill a rounded
 * 48-unit tile in their own colours. Any other key falls back to a framed text label.
 */
package am.qayl.browser;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

class Mark extends Drawable {
  /**
   * Every draw shares this one Paint and resets it first, so a branch's colour, shader, typeface,
   * text settings or cap never carries into the next draw.
   */
  final String key; final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  Mark(String key) { this.key = key; }
  @Override public void draw(Canvas c) {
    Rect b = getBounds(); float s = Math.min(b.width(), b.height());
    // s is the shorter side. For example, bounds of 96 by 48 give s=48, a shift of (24, 0) and a
    // scale of 1, so the icon stays square and centred.
    c.save(); c.translate(b.exactCenterX() - s / 2, b.exactCenterY() - s / 2); c.scale(s / 48, s / 48);
    p.reset(); p.setAntiAlias(true); p.setColor(0xFFFFFFFF); p.setStrokeWidth(3);
    p.setStrokeJoin(Paint.Join.ROUND); p.setStrokeCap(Paint.Cap.ROUND);
    // A switch on a String throws NullPointerException when the key is null, so key must be
    // non-null.
    switch (key) {
      // Forward reuses the back arrow by rotating the grid 180 degrees about the centre (24, 24).
      // The accent segment over the tail, 30 to 40, is drawn after the white path so it lies on
      // top.
      case "back": case "forward": p.setStyle(Paint.Style.STROKE); if (key.equals("forward")) {
        c.rotate(180, 24, 24); } Path ar = new Path(); ar.moveTo(40, 24);
        ar.lineTo(7, 24); ar.moveTo(21, 10); ar.lineTo(7, 24); ar.lineTo(21, 38);
        c.drawPath(ar, p); p.setColor(0xFFFF8B25); c.drawLine(30, 24, 40, 24, p); break;
      case "plus": p.setStyle(Paint.Style.STROKE); c.drawLine(6, 24, 42, 24, p); p.setColor(0xFFFF8B25); c.drawLine(24, 6, 24, 42, p); break;
      // The 315-degree sweep starting at 12 degrees leaves a 45-degree gap on the right, beside
      // the accent corner lines.
      case "refresh": p.setStyle(Paint.Style.STROKE); c.drawArc(7, 7, 41, 41, 12, 315, false, p); p.setColor(0xFFFF8B25); c.drawLine(39, 5, 39, 16, p); c.drawLine(39, 16, 28, 16, p); break;
      case "share": p.setStyle(Paint.Style.STROKE); c.drawLine(15, 21, 32, 12, p); c.drawLine(15, 27, 32, 36, p); c.drawCircle(10, 24, 6, p); p.setColor(0xFFFF8B25); c.drawCircle(37, 9, 6, p); c.drawCircle(37, 39, 6, p); break;
      case "bookmark": p.setStyle(Paint.Style.STROKE); Path bm = new Path(); bm.moveTo(10, 41); bm.lineTo(10, 7); bm.lineTo(38, 7); bm.lineTo(38, 41); c.drawPath(bm, p); p.setColor(0xFFFF8B25); c.drawLine(10, 41, 24, 31, p); c.drawLine(24, 31, 38, 41, p); break;
      case "search": p.setStyle(Paint.Style.STROKE); c.drawCircle(20, 20, 13, p); p.setColor(0xFFFF8B25); c.drawLine(30, 30, 42, 42, p); break;
      case "home": p.setStyle(Paint.Style.STROKE); Path hm = new Path(); hm.moveTo(6, 23); hm.lineTo(24, 6); hm.lineTo(42, 23); hm.lineTo(42, 40); hm.lineTo(29, 40); hm.lineTo(29, 28); hm.lineTo(19, 28); hm.lineTo(19, 40); hm.lineTo(6, 40); hm.close(); c.drawPath(hm, p); p.setColor(0xFFFF8B25); c.drawLine(19, 40, 19, 28, p); c.drawLine(19, 28, 29, 28, p); c.drawLine(29, 28, 29, 40, p); break;
      case "history": p.setStyle(Paint.Style.STROKE); c.drawArc(6, 6, 42, 42, 188, 322, false, p); c.drawLine(6, 6, 6, 20, p); c.drawLine(6, 20, 17, 20, p); p.setColor(0xFFFF8B25); c.drawLine(24, 14, 24, 24, p); c.drawLine(24, 24, 32, 29, p); break;
      // Eight 45-degree turns add up to 360, so after the ticks the canvas is back at its starting
      // angle when the accent hub is drawn.
      case "settings": p.setStyle(Paint.Style.STROKE); c.drawCircle(24, 24, 15, p); for (int i = 0; i < 8; i++) { c.drawLine(24, 4, 24, 9, p); c.rotate(45, 24, 24); } p.setColor(0xFFFF8B25); c.drawCircle(24, 24, 6, p); break;
      // drawLine ignores the paint style, so the default FILL still draws three 3-unit bars. Only
      // the middle one, at y=24, gets the accent.
      case "dots": for (int y : new int[] {11, 24, 37}) { p.setColor(y == 24 ? 0xFFFF8B25 : 0xFFFFFFFF); c.drawLine(7, y, 41, y, p); } break;
      case "close": p.setStyle(Paint.Style.STROKE); c.drawLine(10, 10, 38, 38, p); c.drawLine(10, 38, 38, 10, p); break;
      case "translate": p.setStyle(Paint.Style.STROKE); c.drawLine(4, 11, 27, 11, p); c.drawLine(15, 5, 15, 11, p); Path t = new Path(); t.moveTo(23, 12); t.quadTo(19, 26, 5, 32); t.moveTo(9, 17); t.quadTo(13, 25, 21, 29); c.drawPath(t, p); p.setColor(0xFFFF8B25); c.drawLine(23, 42, 33, 17, p); c.drawLine(33, 17, 43, 42, p); c.drawLine(27, 34, 39, 34, p); break;
      case "download": p.setStyle(Paint.Style.STROKE); c.drawLine(6, 31, 6, 40, p); c.drawLine(6, 40, 42, 40, p); c.drawLine(42, 40, 42, 31, p); p.setColor(0xFFFF8B25); c.drawLine(24, 6, 24, 30, p); c.drawLine(14, 20, 24, 30, p); c.drawLine(34, 20, 24, 30, p); break;
      case "private": p.setStyle(Paint.Style.STROKE); c.drawLine(5, 19, 43, 19, p); c.drawLine(11, 19, 17, 7, p); c.drawLine(17, 7, 31, 7, p); c.drawLine(31, 7, 37, 19, p); p.setColor(0xFFFF8B25); c.drawCircle(14, 32, 7, p); c.drawCircle(34, 32, 7, p); c.drawLine(21, 31, 27, 31, p); break;
      case "mic": p.setStyle(Paint.Style.STROKE); c.drawRoundRect(17, 3, 31, 29, 7, 7, p); p.setColor(0xFFFF8B25); Path m = new Path(); m.moveTo(10, 21); m.cubicTo(10, 41, 38, 41, 38, 21); m.moveTo(24, 36); m.lineTo(24, 44); c.drawPath(m, p); break;
      // The x+y<58 test skips only the (29, 29) corner, because 29+29=58. That leaves three
      // squares and frees the corner for the accent pattern.
      case "qr": p.setStyle(Paint.Style.STROKE); int[] xs = {6, 29}, ys = {6, 29}; for (int x : xs) for (int y : ys) if (x + y < 58) c.drawRect(x, y, x + 13, y + 13, p); Path qr = new Path(); p.setColor(0xFFFF8B25); qr.moveTo(29, 29); qr.lineTo(35, 29); qr.lineTo(35, 35); qr.lineTo(42, 35); qr.lineTo(42, 42); qr.moveTo(29, 41); qr.lineTo(32, 41); c.drawPath(qr, p); break;
      case "telegram.org": p.setColor(0xFF249FDF); c.drawRoundRect(0, 0, 48, 48, 12, 12, p); p.setColor(0xFFFFFFFF); Path tg = new Path(); tg.moveTo(6, 23); tg.lineTo(40, 9); tg.lineTo(34, 39); tg.lineTo(19, 29); tg.lineTo(33, 16); tg.lineTo(15, 26); tg.close(); c.drawPath(tg, p); break;
      // The tile is still the white set at the reset. The key's first letter picks both the glyph
      // and its baseline, 36 or 31. Only the key not starting with w gets the stroked curved
      // arrow.
      case "amazon.com": case "wikipedia.org": c.drawRoundRect(0, 0, 48, 48, 12, 12, p); p.setColor(0xFF131315); p.setTypeface(Typeface.SERIF); p.setTextAlign(Paint.Align.CENTER); p.setTextSize(34); c.drawText(key.startsWith("w") ? "W" : "a", 24, key.startsWith("w") ? 36 : 31, p); if (!key.startsWith("w")) { p.setStyle(Paint.Style.STROKE); p.setColor(0xFFFF9400); Path a = new Path(); a.moveTo(9, 34); a.quadTo(24, 44, 39, 34); a.moveTo(35, 33); a.lineTo(39, 34); a.lineTo(38, 38); c.drawPath(a, p); } break;
      case "instagram.com": p.setShader(new LinearGradient(6, 48, 36, 0, new int[] {0xFFFFCE44, 0xFFFF3B37, 0xFFCF048D, 0xFF6133D9}, null, Shader.TileMode.CLAMP)); c.drawRoundRect(0, 0, 48, 48, 12, 12, p); p.setShader(null); p.setStyle(Paint.Style.STROKE); c.drawRoundRect(8, 8, 40, 40, 9, 9, p); c.drawCircle(24, 24, 8, p); p.setStyle(Paint.Style.FILL); c.drawCircle(34, 14, 2, p); break;
      case "x.com": p.setStyle(Paint.Style.STROKE); Path x = new Path(); x.moveTo(7, 7); x.lineTo(16, 7); x.lineTo(41, 41); x.lineTo(32, 41); x.close(); x.moveTo(8, 41); x.lineTo(21, 26); x.moveTo(27, 20); x.lineTo(39, 7); c.drawPath(x, p); break;
      // BUTT caps let the arc ends meet flat. Each arc sweeps one degree past the next start (0 to
      // 48 gives 49 degrees) to hide seams. The arcs stop at 317 degrees, leaving an opening just
      // above the horizontal bar at zero degrees.
      case "google.com": c.drawRoundRect(0, 0, 48, 48, 12, 12, p); p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(6); p.setStrokeCap(Paint.Cap.BUTT); int[] col = {0xFF4285F4, 0xFF34A853, 0xFFFBBC05, 0xFFEA4335}; float[] ang = {0, 48, 145, 215, 317}; for (int i = 0; i < 4; i++) { p.setColor(col[i]); c.drawArc(9, 9, 39, 39, ang[i], ang[i + 1] - ang[i] + 1, false, p); } p.setColor(col[0]); c.drawLine(24, 24, 42, 24, p); break;
      case "facebook.com": p.setColor(0xFF147AFA); c.drawRoundRect(0, 0, 48, 48, 12, 12, p); p.setColor(0xFFFFFFFF); Path fb = new Path(); fb.moveTo(20, 48); fb.lineTo(20, 29); fb.lineTo(14, 29); fb.lineTo(14, 21); fb.lineTo(20, 21); fb.lineTo(20, 17); fb.quadTo(20, 5, 32, 6); fb.lineTo(36, 6); fb.lineTo(36, 14); fb.lineTo(32, 14); fb.quadTo(29, 14, 29, 18); fb.lineTo(29, 21); fb.lineTo(36, 21); fb.lineTo(35, 29); fb.lineTo(29, 29); fb.lineTo(29, 48); fb.close(); c.drawPath(fb, p); break;
      // The layers go tile, white rounded rectangle, then a triangle in the tile colour, so the
      // triangle reads as cut out.
      case "youtube.com": p.setColor(0xFFFF171E); c.drawRoundRect(0, 0, 48, 48, 12, 12, p); p.setColor(0xFFFFFFFF); c.drawRoundRect(7, 12, 41, 36, 7, 7, p); p.setColor(0xFFFF171E); Path yt = new Path(); yt.moveTo(21, 18); yt.lineTo(32, 24); yt.lineTo(21, 30); yt.close(); c.drawPath(yt, p); break;
      case "shield": p.setColor(0xFFFF9300); p.setStyle(Paint.Style.STROKE); Path sh = new Path(); sh.moveTo(24, 3); sh.lineTo(41, 9); sh.lineTo(41, 23); sh.quadTo(40, 36, 24, 45); sh.quadTo(8, 36, 7, 23); sh.lineTo(7, 9); sh.close(); sh.moveTo(16, 23); sh.lineTo(22, 29); sh.lineTo(33, 17); c.drawPath(sh, p); break;
      // Any other key shows its own text. Up to two characters are drawn at size 23 and longer
      // keys at 15, so "ab" gets 23 and "abc" gets 15.
      default: p.setStyle(Paint.Style.STROKE); c.drawRoundRect(5, 5, 43, 43, 8, 8, p); p.setStyle(Paint.Style.FILL); p.setTextAlign(Paint.Align.CENTER); p.setTextSize(key.length() > 2 ? 15 : 23); p.setColor(0xFFFF8B25); c.drawText(key, 24, 32, p);
    }
    c.restore();
  }
  /**
   * TRANSLUCENT because most icons cover only part of the square. setAlpha and setColorFilter do
   * not change the drawing.
   */
  @Override public void setAlpha(int a) { } @Override public void setColorFilter(ColorFilter f) { } @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
