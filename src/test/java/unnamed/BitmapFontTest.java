/*
 * Checks the menu font inside the running emulator. The tests cover four things: widths add up
 * over a string, Arabic presentation forms have glyphs while a CJK character measures zero,
 * wrapped lines fit the width and rejoin into the text with single spaces, and wrapping a glyph
 * wider than the width still finishes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import fruit.Fonts;

public class BitmapFontTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void widthsComeFromTheGlyphRanges() {
        BitmapFont font = Fonts.font;
        assertTrue(font.getLineHeight() > 0);
        // This only holds if widths add up character by character, with no adjustment between
        // neighbouring pairs.
        assertEquals(font.measureWidth("ab") + font.measureWidth("c"), font.measureWidth("abc"));
        assertTrue("Arabic presentation forms have glyphs", font.measureWidth("\uFE91\uFE92\uFE90") > 0);
        assertEquals("no glyph, no width", 0, font.measureWidth("\u4E00"));
    }

    @Test
    public void wrappedLinesFitTheWidthAndKeepEveryWord() {
        String text = "Fruits carrying numbers fall on parachutes and the basket catches them";
        // A width of 100 is narrow enough that this sentence must break into more than one line.
        Vector lines = BaseCanvas.wrapText(null, text, 100, Fonts.font);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            assertTrue(line, Fonts.font.measureWidth(line) <= 100);
            joined.append(i == 0 ? "" : " ").append(line);
        }
        assertTrue(lines.size() > 1);
        assertEquals(text, joined.toString());
        // A single short word comes back as exactly one line.
        assertEquals("a", BaseCanvas.wrapText(null, "a", 100, Fonts.font).elementAt(0));
    }

    /**
     * The timeout turns a wrap that never moves past the too-wide glyph into a failure rather than
     * a hang.
     */
    @Test(timeout = 10000)
    public void aGlyphWiderThanTheWidthStillWraps() {
        Vector lines = GraphicsUtil.wrapText(null, "WWW", Fonts.font.measureWidth("W") - 1, Fonts.font);
        assertEquals("W", lines.elementAt(0));
        assertEquals("WW", lines.elementAt(1));
    }
}
