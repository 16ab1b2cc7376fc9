/*
 * Measures and draws text using glyph images grouped into ranges. load reads a text resource and
 * turns each RANGE tag into one FontRange. measureWidth and drawText move the pen the same way:
 * each glyph's advance, plus its range gap, plus letterSpacing. Because of this, anchored
 * placement worked out from the measured width lines up with what is drawn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {

  private FontRange glyphs[];

  private int renderMode = 0;

  private int letterSpacing = 0;

  /**
   * @param filePath String
   * @param mode     int 0-plain 1-bolder 2-down 3-bold-down 4-underline
   * @return BitmapFont
   */
  public static BitmapFont load(String filePath, int mode) {
    String text = ResourceLoader.loadText(filePath);
    Vector xml = TagParser.extractAllTags("RANGE", text);

    BitmapFont font = new BitmapFont();
    font.renderMode = mode;
    font.glyphs = new FontRange[xml.size()];
    for (int i = 0; i < xml.size(); i++) {
      font.glyphs[i] = new FontRange((String) xml.elementAt(i));
    }
    // Any nonzero mode gets one extra pixel per character, which both measureWidth and drawText
    // add.
    if (font.renderMode != 0) {
      font.letterSpacing++;
    }
    return font;
  }

  private BitmapFont() {
  }

  /**
   * @param ch char
   * @return FontRange
   */
  private FontRange findGlyph(char ch) {
    // The first range that covers the character wins, so the order of the RANGE tags decides
    // overlaps; a null result means the character has no glyph.
    for (int i = 0; i < glyphs.length; i++) {
      if (glyphs[i].contains(ch)) {
        return glyphs[i];
      }
    }
    return null;
  }

  /**
   * @param text String
   * @return int
   */
  public int measureWidth(String text) {
    int width = 0;
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      FontRange fr = findGlyph(ch);
      width += (fr == null) ? 0 : (fr.getAdvance(ch) + fr.spacing);
    }
    if (letterSpacing != 0) {
      width += text.length() * letterSpacing;
    }
    return width;
  }

  /**
   * @return int
   */
  public int getLineHeight() {
    int height = 0;
    // Line height comes only from the first range's image; if that image failed to load, the
    // height is 0.
    if (glyphs[0] != null) {
      height = BaseCanvas.getImageHeight(glyphs[0].image);
    }
    return height;
  }

  /**
   * @param g Graphics
   * @param text String
   * @param x int
   * @param y int
   * @param anchor int
   */
  public void drawText(Graphics g, String text, int x, int y, int anchor) {
    int ax = x;
    int ay = y;

    if (text == null) {
      return;
    }

    if (TextUtils.containsPresentationForms(text)) {
      text = TextUtils.reverseArabic(text);
    }

    // Example: a measured width of 40 with HCENTER at x 100 starts drawing at 80; RIGHT would
    // start at 60.
    if ((anchor & Graphics.HCENTER) != 0) {
      ax = x - measureWidth(text) / 2;
    } else if ((anchor & Graphics.RIGHT) != 0) {
      ax = x - measureWidth(text);
    }

    if ((anchor & Graphics.VCENTER) != 0) {
      ay = y - getLineHeight() / 2;
    } else if ((anchor & Graphics.BOTTOM) != 0) {
      ay = y - getLineHeight();
    }

    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      FontRange font = findGlyph(ch);
      if (font != null) {
        // drawGlyph returns the pen position after the glyph and its gap. Characters with no range
        // still move by letterSpacing, matching measureWidth.
        ax = font.drawGlyph(g, ch, renderMode, ax, ay) + letterSpacing;
      } else {
        ax += letterSpacing;
      }
    }
  }

  /**
   * @return String
   */
  public String toString() {
    return "[BitmapFont]";
  }
}
