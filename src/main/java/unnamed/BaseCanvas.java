package unnamed;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseCanvas extends Canvas {

  protected static int screenWidth;

  protected static int screenHeight;

  private static BitmapFont currentFont = null;

  /**
   * @param width  int
   * @param height int
   */
  public BaseCanvas(int width, int height) {
    screenWidth = width;
    screenHeight = height;
  }

  public BaseCanvas() {
    screenWidth = getWidth();
    screenHeight = getHeight();
  }

  /**
   * @param width int
   * @param height int
   */
  public static void setSize(int width, int height) {
    screenWidth = width;
    screenHeight = height;
  }

  /**
   * @return int
   */
  public static int getScreenWidth() {
    return screenWidth;
  }

  /**
   * @return int
   */
  public static int getScreenHeight() {
    return screenHeight;
  }

  /**
   * @return int
   */
  public static int getCenterX() {
    return screenWidth >> 1;
  }

  /**
   * @return int
   */
  public static int getCenterY() {
    return screenHeight >> 1;
  }

  /**
   * @param g      Graphics
   * @param img    Image
   * @param x      int
   * @param y      int
   * @param anchor int
   */
  public static void drawImage(Graphics g, Image img, int x, int y,
      int anchor) {
    g.drawImage(img, x, y, anchor);
  }

  /**
   * @param g      Graphics
   * @param img    Image
   * @param sx     int
   * @param sy     int
   * @param w      int
   * @param h      int
   * @param dx     int
   * @param dy     int
   */
  public static void drawImageClipped(Graphics g, Image img,
      int sx, int sy, int w, int h, int dx, int dy) {
    if (dx + w < 0 || dx > screenWidth ||
        dy + h < 0 || dy > screenHeight) {
      return;
    }

    GraphicsState.save(g);
    if (GraphicsState.current().intersectClip(g, dx, dy, w, h)) {
      g.drawImage(img, dx - sx, dy - sy, Graphics.TOP | Graphics.LEFT);
    }
    GraphicsState.restore(g);
  }

  /**
   * @param g      Graphics
   * @param text   String
   * @param x      int
   * @param y      int
   * @param anchor int
   */
  public static void drawString(Graphics g, String text, int x, int y,
      int anchor) {
    if (currentFont == null) {
    g.drawString(text, x, y, anchor);
    } else {
      currentFont.drawText(g, text, x, y, anchor);
    }
  }

  /**
   * @param g Graphics
   * @param x int
   * @param y int
   * @param width  int
   * @param height int
   * @param alpha  int
   * @param color  int
   */
  public static void fillQuad(final Graphics g, final int x, final int y, final int width,
      final int height, final int alpha, final int color) {
    final DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    final int xPoints[] = new int[] {
        x, x + width, x + width, x};
    final int yPoints[] = new int[] {
        y, y, y + height, y + height};
    final int nPoints = 4;

    dg.fillPolygon(xPoints, 0, yPoints, 0, nPoints, (alpha << 24 | color));
  }

  /**
   * Fills a fully opaque bar, 4 pixels high, in the palette's color.
   * @param g Graphics
   * @param x int
   * @param y int
   * @param width  int
   * @param height int
   * @param alpha  int
   * @param pal    Palette
   */
  public static void fillBar(final Graphics g, final int x, final int y, final int width,
      final int height, final int alpha, final Palette pal) {
    fillQuad(g, x, y, width, 4, 255, pal.getColor());
  }

  /**
   * @param lightsOn boolean
   */
  public static void setLights(final boolean lightsOn) {
    DeviceControl.setLights(0, lightsOn ? 100 : 0);
  }

  /**
   * @param g Graphics
   * @param font  Object
   */
  public static void setFont(Graphics g, Object font) {
    if (font instanceof BitmapFont) {
      currentFont = (BitmapFont) font;
    } else {
      currentFont = null;
      g.setFont((Font)font);
    }
  }

  /**
   * @param font  Object
   * @return int
   */
  public static int getFontHeight(Object font) {
    if (font instanceof BitmapFont) {
      return ((BitmapFont)font).getLineHeight();
    } else {
      return ((Font) font).getHeight();
    }
  }

  /**
   * @param font  Object
   * @param text  String
   * @return int
   */
  public static int getTextWidth(Object font, String text) {
    int width = 0;

    if (font instanceof BitmapFont) {
      BitmapFont bitmapFont = (BitmapFont) font;
      width = bitmapFont.measureWidth(text);
    } else {
      Font realFont = (Font) font;
      width = realFont.stringWidth(text);
    }

    return width;
  }

  /**
   * @param g     Graphics
   * @param color int
   */
  public static void setColor(Graphics g, int color) {
    g.setColor(color);
  }

  /**
   * @param img Image
   * @return int
   */
  public static int getImageHeight(Image img) {
    if (img == null) {
      return 0;
    }
    return img.getHeight();
  }
  
  /**
   * Word-wraps the given string into lines no wider than the given width.
   * @param stringVector not used
   * @param inputString The string to word wrap.
   * @param width
   * @param font
   * @return A vector of Strings. Each string in the vector represents
   * an individual line of wrapped text.
   */
  public static Vector wrapText(Vector stringVector, String inputString,
                               int width, Object font) {
    final Vector v = new Vector();
    final char[] text;
    int start = 0;
    int last = 0;
    int current = 0;
    if (inputString != null) {
      text = inputString.toCharArray();

      while (start + current < text.length) {
        // a space or the last character
        if (text[start + current] == ' ' ||
            start + current == text.length - 1) {
          if (current > 0) {
            // too wide: emit the text up to the last recorded space
            if (getTextWidth(font, new String(text, start, current)) > width) {
              v.addElement(new String(text, start, last));
              start = start + last + 1;
              current = 0;
              continue;
            }
            if (start + current == text.length - 1) {
              v.addElement(new String(text, start, current + 1));
              start = start + current;
              current++;
              continue;
            }
            // record the index of this space
            last = current;
            current++;
            continue;
          }
          if (start + current < text.length - 1
              && text[start + current] == ' ') {
            current++;
            continue;
          }
          v.addElement(new String(text, start, 1));
          start = start + 1;
          current = 0;
          continue;
        }
        else if (text[start + current] == '\r' ||
                 text[start + current] == '\n') {
          if (current > 0) {
            if (getTextWidth(font, new String(text, start, current)) > width) {
              v.addElement(new String(text, start, last));
              start = start + last + 1;
              current = current - last - 1;
            }
            v.addElement(new String(text, start, current));
          }
          else {
            v.addElement(" ");
          }
          if (start + current < text.length - 1
              && text[start + current + 1] == '\n') {
            start = start + current + 2;
            current = 0;
          }
          else {
            start = start + current + 1;
            current = 0;
          }
        }
        else {
          current++;
        }
      }

      v.trimToSize();
    }

    return v;
  }
}
