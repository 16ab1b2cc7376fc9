/*
 * String helpers for splitting, replacing, trimming, random integers and Arabic text. shapeArabic
 * swaps basic Arabic letters for positional presentation forms, picking the column from the
 * joining sets of the neighbouring letters. reverseArabic reverses the whole text after first
 * reversing each run of non-Arabic characters in place, with isArabicChar and indexOfNonArabic
 * marking where runs begin and end. containsArabic and containsPresentationForms let callers check
 * whether either step applies.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class TextUtils {

    /**
     * A single generator shared by every randomInt call.
     */
    private static Random random = new Random();

    /**
     * Splits the string at every occurrence of the separator. Empty parts between
     * separators are stored as null.
     *
     * @param separator   separator
     * @param string      string
     * @return the parts of the string
     */
    public static String[] split(char separator, String string) {
        // Example: split(',', "a,,b,") gives ["a", null, "b"]; a trailing separator adds nothing,
        // a leading one adds a leading null, and an empty string gives an empty array.
        Vector str = new Vector(0, 1);
        int mark = 0, pos = 0;
        while (pos < string.length()) {
            if (string.charAt(pos) == separator) {
                if (pos > mark) {
                    str.addElement(string.substring(mark, pos));
                    mark = ++pos;
                } else {
                    str.addElement(null);
                    mark = ++pos;
                }
            } else {
                pos++;
            }
        }

        if (pos > mark) {
            str.addElement(string.substring(mark, pos));
        }

        String[] sltd = new String[str.size()];
        str.copyInto(sltd);

        return sltd;
    }

    /**
     * Replaces every occurrence of the searched string with the given string.
     *
     * @param search      the searching query
     * @param replace     replacer
     * @param str         string
     * @return String result
     */
    public static String replace(String search, String replace, String str) {
        // Each match is found from c, the text before it plus the replacement is appended, and c
        // skips past the match; e.g. replace("ab", "X", "cabab") gives "cXX". search must be
        // non-empty, as an empty one never moves c forward.
        String result = "";
        int c = 0;
        while (str.indexOf(search, c) != -1) {
            result += str.substring(c, str.indexOf(search, c));
            result += replace;
            c = str.indexOf(search, c) + search.length();
        }
        if (c < str.length()) {
            result += str.substring(c);
        }
        return result;
    }

    /**
     * Trims the leading and trailing empty chars of query string; leading byte order marks are removed too.
     *
     * @param aString   query string
     * @return String result
     */
    public static String trim(String aString) {
        if (aString == null) {
            return aString;
        }

        if (aString.equals("")) {
            return aString;
        }

        int point1 = 0;
        int point2 = aString.length() - 1;

        while (point1 < aString.length() && (aString.charAt(point1) <= 32 || aString.charAt(point1) >= 65279)) {
            ++point1;
        }

        if (point1 >= aString.length()) {
            return "";
        }

        // point1 already stands on a kept character, so this scan halts at or after point1 and the
        // substring below is never empty.
        while (point2 > 0 && aString.charAt(point2) <= 32) {
            --point2;
        }

        if (point2 == (aString.length() - 1)) {
            aString = aString.substring(point1);
        } else {
            aString = aString.substring(point1, point2 + 1);
        }

        return aString;
    }

    /**
     * Returns a random value from min (inclusive) to max (exclusive).
     *
     * @param min lowest value
     * @param max upper bound
     * @return random value
     */
    public static int randomInt(int min, int max) {
        // Requires max > min, since max == min makes the modulo divide by zero; e.g. randomInt(1,
        // 5) yields 1 to 4.
        return min + Math.abs(random.nextInt()) % (max - min);
    }

    public static String shapeArabic(String s) {
        // Each row holds a base letter and then its final, initial, medial and isolated forms; for
        // letters in the non-joining set the medial form repeats the final one and the initial
        // repeats the isolated one.
        final char[][] PRESENTATION_FORMS = {
            // letter | Final | Initial | Medial | Isolated
            {'\u0630', '\ufeac', '\ufeab', '\ufeac', '\ufeab'}, {'\u062f', '\ufeaa', '\ufea9', '\ufeaa', '\ufea9'},
            {'\u062c', '\ufe9e', '\ufe9f', '\ufea0', '\ufe9d'}, {'\u062d', '\ufea2', '\ufea3', '\ufea4', '\ufea1'},
            {'\u062e', '\ufea6', '\ufea7', '\ufea8', '\ufea5'}, {'\u0647', '\ufeea', '\ufeeb', '\ufeec', '\ufee9'},
            {'\u0639', '\ufeca', '\ufecb', '\ufecc', '\ufec9'}, {'\u063a', '\ufece', '\ufecf', '\ufed0', '\ufecd'},
            {'\u0641', '\ufed2', '\ufed3', '\ufed4', '\ufed1'}, {'\u0642', '\ufed6', '\ufed7', '\ufed8', '\ufed5'},
            {'\u062b', '\ufe9a', '\ufe9b', '\ufe9c', '\ufe99'}, {'\u0635', '\ufeba', '\ufebb', '\ufebc', '\ufeb9'},
            {'\u0636', '\ufebe', '\ufebf', '\ufec0', '\ufebd'}, {'\u0637', '\ufec2', '\ufec3', '\ufec4', '\ufec1'},
            {'\u0643', '\ufeda', '\ufedb', '\ufedc', '\ufed9'}, {'\u0645', '\ufee2', '\ufee3', '\ufee4', '\ufee1'},
            {'\u0646', '\ufee6', '\ufee7', '\ufee8', '\ufee5'}, {'\u062a', '\ufe96', '\ufe97', '\ufe98', '\ufe95'},
            {'\u0627', '\ufe8e', '\ufe8d', '\ufe8e', '\ufe8d'}, {'\u0644', '\ufede', '\ufedf', '\ufee0', '\ufedd'},
            {'\u0628', '\ufe90', '\ufe91', '\ufe92', '\ufe8f'}, {'\u064a', '\ufef2', '\ufef3', '\ufef4', '\ufef1'},
            {'\u0633', '\ufeb2', '\ufeb3', '\ufeb4', '\ufeb1'}, {'\u0634', '\ufeb6', '\ufeb7', '\ufeb8', '\ufeb5'},
            {'\u0638', '\ufec6', '\ufec7', '\ufec8', '\ufec5'}, {'\u0632', '\ufeb0', '\ufeaf', '\ufeb0', '\ufeaf'},
            {'\u0648', '\ufeee', '\ufeed', '\ufeee', '\ufeed'}, {'\u0629', '\ufe94', '\ufe93', '\ufe93', '\ufe93'},
            {'\u0649', '\ufef0', '\ufeef', '\ufef0', '\ufeef'}, {'\u0631', '\ufeae', '\ufead', '\ufeae', '\ufead'},
            {'\u0624', '\ufe86', '\ufe85', '\ufe86', '\ufe85'}, {'\u0621', '\ufe80', '\ufe80', '\ufe80', '\ufe7f'},
            {'\u0626', '\ufe8a', '\ufe8b', '\ufe8c', '\ufe89'}, {'\u0623', '\ufe84', '\ufe83', '\ufe84', '\ufe83'},
            {'\u0622', '\ufe82', '\ufe81', '\ufe82', '\ufe81'}, {'\u0625', '\ufe88', '\ufe87', '\ufe88', '\ufe87'}
        };
        int l = s.length();
        StringBuffer x = new StringBuffer(l);
        for (int i = 0; i < l; i++) {
            char ch;
            // Anything outside U+0621..U+064A, and any letter without a table row, is copied
            // unchanged.
            if ((ch = s.charAt(i)) < '\u0621' || ch > '\u064a') {
                x.append(s.charAt(i));
            } else {
                int pf = 0;
                while (pf < PRESENTATION_FORMS.length && PRESENTATION_FORMS[pf][0] != s.charAt(i)) {
                    pf++;
                }
                if (pf == PRESENTATION_FORMS.length) {
                    // no presentation forms known for this character
                    x.append(ch);
                    continue;
                }
                // whether the next letter connects to this one
                boolean isIsolated = ((i != l - 1) && (isJoiningLetter(s.charAt(i + 1)) || isNonJoiningLetter(s.charAt(
                        i + 1))));
                // whether the previous letter connects to this one
                boolean isFinal = (i == 0 ? false : isJoiningLetter(s.charAt(i - 1)));

                // Column from the two flags: both true gives medial (3), only isFinal gives final
                // (1), only isIsolated gives initial (2), neither gives isolated (4). A following
                // letter from either set counts, but a preceding one only from the joining set.
                char ns;
                if (isFinal && isIsolated) {
                    ns = PRESENTATION_FORMS[pf][3];
                } else if (isFinal && !isIsolated) {
                    ns = PRESENTATION_FORMS[pf][1];
                } else if (!isFinal && isIsolated) {
                    ns = PRESENTATION_FORMS[pf][2];
                } else {
                    ns = PRESENTATION_FORMS[pf][4];
                }
                x.append(ns);
            }
        }
        return x.toString();
    }

    /**
     * Letters that link to the letter after them, so a preceding one puts the current letter in
     * its final or medial form.
     */
    private static boolean isJoiningLetter(char ch) {
        char[] joiningChars = {'\u062c', '\u062d', '\u062e', '\u0647', '\u0639', '\u063a', '\u0641', '\u0642',
                '\u062b', '\u0635', '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062a', '\u0644', '\u0628',
                '\u064a', '\u0633', '\u0634', '\u0638'};
        for (int i = 0; i < joiningChars.length; i++) {
            if (ch == joiningChars[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consulted only for the following character, where it counts the same as the joining set.
     */
    private static boolean isNonJoiningLetter(char ch) {
        char[] joiningChars = {'\u0627', '\u0623', '\u0625', '\u0622', '\u062f', '\u0630', '\u0631', '\u0632',
                '\u0648', '\u0624', '\u0629', '\u0649'};
        for (int i = 0; i < joiningChars.length; i++) {
            if (ch == joiningChars[i]) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsArabic(String s) {
        if (s == null) {
            return false;
        }
        int l = s.length();
        for (int i = 0; i < l; i++) {
            char ch;
            // The test spans U+0591..U+07BE, which holds the Arabic block U+0600..U+06FF and also
            // code points on either side of it.
            if ((ch = s.charAt(i)) > 1424 && ch < 1983) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsPresentationForms(String s) {
        if (s == null) {
            return false;
        }
        int l = s.length();
        for (int i = 0; i < l; i++) {
            char ch;
            // Matches U+FE7F..U+FEFE, which holds every form in the shapeArabic table (U+FE7F to
            // U+FEF4), so shaped output with any letter from the table returns true.
            if ((ch = s.charAt(i)) > 65150 && ch < 65279) {
                return true;
            }
        }
        return false;
    }

    private static boolean isArabicChar(char ch) {
        // Treats the Arabic block and the presentation-form ranges as Arabic; spaces and ASCII
        // characters are not.
        if ((ch >= 0x0600 && ch <= 0x06FF) || (ch >= 0xFB50 && ch <= 0xFBFF) || (ch >= 0xFE79 && ch <= 0xFEFC)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first index at or after start that holds a character neither Arabic nor a space,
     * or -1 when none remains.
     */
    private static int indexOfNonArabic(char[] c, int start) {
        int result = -1;
        for (int i = start; i < c.length; i++) {
            if ((!isArabicChar(c[i])) && (c[i] != ' ')) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Example: "U+0628 ab" (one Arabic letter, a space, then ab) becomes "ab U+0628"; the Latin
     * run keeps its order while the text as a whole is reversed. A null text throws
     * NullPointerException from toCharArray.
     */
    public static String reverseArabic(String text) {
        char[] ichars = text.toCharArray();
        int actualStart = 0;
        String result = "";
        for (int i = 0; i < ichars.length; i++) {
            if ((actualStart = indexOfNonArabic(ichars, i)) != -1) {
                int end = -1;
                for (int j = actualStart; j < ichars.length; j++) {
                    // A space or control character ends a run of at most one character at once;
                    // for a longer run the lookahead decides whether the run stops here.
                    if (ichars[j] <= 0x0020) {
                        if (j - actualStart > 1) // look ahead
                        {
                            int nextActualEnd = indexOfNonArabic(ichars, j);
                            int nextArStart = -1;
                            for (int n = j; n < ichars.length; n++) {
                                if (isArabicChar(ichars[n])) {
                                    nextArStart = n;
                                    break;
                                }
                            }
                            // Stops at this space when Arabic text lies ahead and either no other
                            // non-Arabic character follows or one comes before that Arabic text;
                            // otherwise scanning goes on, possibly up to the next Arabic
                            // character.
                            if (nextActualEnd < nextArStart) {
                                end = -1;
                                // Scanning back starts at j, which is a space or control character
                                // and not Arabic, so end becomes j.
                                for (int n = j; n > 0; n--) {
                                    if (!isArabicChar(ichars[n])) {
                                        end = n;
                                        break;
                                    }
                                }
                                break;
                            }
                        } else {
                            end = j;
                            break;
                        }
                    } else if (isArabicChar(ichars[j])) {
                        end = j;
                        break;
                    }
                }

                // A run that meets no stopping character reaches the end of the text.
                if (end == -1) {
                    end = ichars.length;
                }
                StringBuffer arabicMatter = new StringBuffer(new String(ichars, actualStart, end - actualStart));
                char[] arabicMatterChars = arabicMatter.reverse().toString().toCharArray();
                for (int u = 0; u < arabicMatterChars.length; u++) {
                    ichars[actualStart + u] = arabicMatterChars[u];
                }
                // Resumes after the run; the loop's increment also skips index end, which holds an
                // Arabic character or a space, or lies past the text.
                i = end;
            }
        }
        // The final reversal puts each pre-reversed non-Arabic run back in its own order, while
        // the Arabic characters end up in reverse order.
        result = new StringBuffer(new String(ichars, 0, ichars.length)).reverse().toString();
        return result;
    }
}
