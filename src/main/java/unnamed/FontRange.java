/*
 * Holds one strip of glyphs cut from a single sprite sheet image, parsed from a tagged text
 * fragment. U_CODE says which characters it covers, WMAP gives each glyph's width, GAP the extra
 * spacing and IMG the image file. getAdvance and drawGlyph map a character to its slot in the
 * strip, either by its position in the code list or by its distance from rangeStart. They then use
 * the running x offsets to cut that slot out of the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class FontRange {
    private int rangeStart = 0;
    private int rangeEnd = 0;
    /**
     * When this is non-null, coverage is this explicit list, slot numbers follow its order, and
     * rangeStart and rangeEnd are not used.
     */
    private int[] codes = null;
    /**
     * Left edge of each slot in the image: the running sum of the advances before it.
     */
    private int[] xOffsets;
    private int[] advances;
    public Image image;
    private int glyphHeight;
    public int spacing;
    private SpriteSheet sheet = null;

    /**
     * create font range from xml
     * @param xml String itself
     */
    public FontRange(String xml) {
        String str;

        str = TagParser.extractTag("U_CODE", xml);
        // Without a dash, U_CODE is read as comma-separated hex codes. With a dash it is a hex
        // start-end pair, and anything other than two parts leaves the range at 0 to 0.
        if (str.indexOf('-') == -1) {
            String tmp[] = TextUtils.split(',', str);
            codes = new int[tmp.length];
            for (int i = 0; i < tmp.length; i++) {
                codes[i] = Integer.parseInt(tmp[i], 16);
            }
        } else {
            String range[] = TextUtils.split('-', str);
            if (range.length == 2) {
                rangeStart = Integer.parseInt(range[0], 16);
                rangeEnd = Integer.parseInt(range[1], 16);
            }
        }

        str = TagParser.extractTag("GAP", xml);
        try {
            // GAP is decimal; a missing or unparsable value means no gap.
            spacing = Integer.parseInt(str);
        } catch (Exception ex) {
            spacing = 0;
        }

        String[] adv = TextUtils.split(',',
                                       TagParser.extractTag("WMAP", xml));
        // Returning here leaves image null and both width tables unset.
        if (adv == null) {
            return;
        }
        xOffsets = new int[adv.length];
        advances = new int[adv.length];
        int xOffset = 0;
        // Example: WMAP 5,7,4 gives offsets 0,5,12 and advances 5,7,4, so the third glyph takes
        // columns 12 to 15.
        for (int i = 0; i < adv.length; i++) {
            xOffsets[i] = xOffset;
            advances[i] = Integer.parseInt(adv[i]);
            xOffset += advances[i];
        }

        String imageFileName = TagParser.extractTag("IMG", xml);

        // A failed image load is swallowed, which leaves image null and makes glyphHeight 0
        // through getImageHeight.
        try {
            byte[] bytes = ResourceLoader.loadBytes("/" + imageFileName);
            sheet = new SpriteSheet(bytes);
            image = sheet.getImage();
        } catch (Exception ex) {}
        glyphHeight = BaseCanvas.getImageHeight(image);
    }

    /**
     * @param code int unicode
     * @return boolean
     */
    public final boolean contains(int code) {
        if (codes != null) {
            return (indexOfCode(code) != -1);
        } else {
            return (code >= rangeStart && code <= rangeEnd);
        }
    }

    /**
     * @param code int unicode
     * @return int
     */
    private int indexOfCode(int code) {
        int index = -1;

        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * @param ch char - unicode
     * @return int
     */
    public final int getAdvance(char ch) {
        int index;
        if (codes != null) {
            index = indexOfCode(ch);
        } else {
            // Example: a range starting at 0x41 and the character 0x43 give slot 2.
            index = ch - rangeStart;
        }
        return advances[index];
    }

    /**
     * @param g Graphics
     * @param ch char
     * @param mode
     *   0-plain 1-bolder 2-down 3-bold-down 4-underline
     * @return int
     */
    public final int drawGlyph(Graphics g, char ch, int mode, int ax, int ay) {
        int index;
        if (codes != null) {
            index = indexOfCode(ch);
        } else {
            index = ch - rangeStart;
        }

        // Each draw is clipped to the glyph's slot, so only that cell of the strip appears. Mode 1
        // draws the whole glyph at ax and again at ax+1. Mode 2 draws the upper half at ax+1 and
        // the lower half at ax. Mode 3 draws the whole glyph at ax+1 and the lower half again at
        // ax. Mode 4 draws the whole glyph at ax and the lower half again at ax+1. Halves use
        // integer division, so a height of 11 gives 5-row halves. Other modes draw nothing.
        if (mode == 0) {
            BaseCanvas.drawImageClipped(g, image,
                                        xOffsets[index], 0,
                                        advances[index], glyphHeight,
                                        ax, ay);
        } else if (mode == 1) {
            BaseCanvas.drawImageClipped(g, image,
                                        xOffsets[index], 0,
                                        advances[index], glyphHeight,
                                        ax, ay);
            BaseCanvas.drawImageClipped(g, image,
                                        xOffsets[index], 0,
                                        advances[index], glyphHeight,
                                        ax + 1, ay);
        } else if (mode == 2) {
            BaseCanvas.drawImageClipped(g, image,
                                        xOffsets[index], 0,
                                        advances[index], glyphHeight / 2,
                                        ax + 1, ay);
            BaseCanvas.drawImageClipped(g, image,
                                        xOffsets[index], glyphHeight / 2,
                                        advances[index], glyphHeight / 2,
                                        ax, ay + glyphHeight / 2);
        } else if (mode == 3) {
            BaseCanvas.drawImageClipped(g, image,
                                        xOffsets[index], 0,
                                        advances[index], glyphHeight,
                                        ax + 1, ay);
            BaseCanvas.drawImageClipped(g, image,
                                        xOffsets[index], glyphHeight / 2,
                                        advances[index], glyphHeight / 2,
                                        ax, ay + glyphHeight / 2);
        } else if (mode == 4) {
            BaseCanvas.drawImageClipped(g, image,
                                        xOffsets[index], 0,
                                        advances[index], glyphHeight,
                                        ax, ay);
            BaseCanvas.drawImageClipped(g, image,
                                        xOffsets[index], glyphHeight / 2,
                                        advances[index], glyphHeight / 2,
                                        ax + 1, ay + glyphHeight / 2);
        }

        // The next pen position is the slot width plus this range's gap; BitmapFont adds its
        // letterSpacing on top.
        return ax + advances[index] + spacing;
    }
}
