/*
 * Checks TextUtils string helpers, plus Arabic letter shaping and right-to-left reversal.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextUtilsTest {

    @Test
    public void splitReplaceAndTrim() {
        // An empty field between two separators comes back as null, not as an empty string.
        assertArrayEquals(new String[] {"20", null, "7E"}, TextUtils.split('-', "20--7E"));
        assertEquals("a=b", TextUtils.replace("\"", "", "a=\"b\""));
        // trim also drops a leading byte order mark and trailing CR LF. An all-blank input gives
        // an empty string.
        assertEquals("<menu>", TextUtils.trim("\uFEFF <menu>\r\n"));
        assertEquals("a", TextUtils.trim("a  "));
        assertEquals("", TextUtils.trim("  \r\n"));
    }

    @Test
    public void arabicLettersTakeTheFormOfTheirPlaceAndAreDrawnRightToLeft() {
        // beh alone, then beh-beh-beh: initial, medial, final
        assertEquals("\uFE8F", TextUtils.shapeArabic("\u0628"));
        String shaped = TextUtils.shapeArabic("\u0628\u0628\u0628 14");
        assertEquals("\uFE91\uFE92\uFE90 14", shaped);
        // Reversal moves the letters after the number while the digits keep their order: 14, not
        // 41.
        assertEquals("14 \uFE90\uFE92\uFE91", TextUtils.reverseArabic(shaped));
    }
}
