/*
 * Turns phone keypad presses into text on an Editable target, multi-tap style. handleKey maps the
 * key codes '0' to '9' and '#' to rows of keyTable. In mode 0 it either appends a key's first
 * character or, if the same key is pressed again within 750 ms, replaces the last character with
 * the next one in its row. Modes 1 and 2 append only the row's last character. lastKey, charIndex
 * and lastKeyTime carry the cycling state between calls.
 */
package unnamed;

public final class MultiTapHelper
{
    private Editable target = null;

    private long lastKeyTime = 0;
    private int lastKey;
    private int charIndex;
    private int currentKey;

    /**
     * Row n holds the characters for digit key n; row 10 belongs to '#'.
     */
    private static String[] keyTable =
    {
            "0", ".-@1", "ABCabc2", "DEFdef3", "GHIghi4",
            "JKLjkl5", "MNOmno6", "PQRSpqrs7", "TUVtuv8", "WXYZwxyz9",
            " ."
    };

    public MultiTapHelper(Editable target)
    {
        this.target = target;
    }

    public final boolean handleKey(int key)
    {
        switch(key)
        {
            case '1':
                key = 1;
                break;

            case '2':
                key = 2;
                break;

            case '3':
                key = 3;
                break;

            case '4':
                key = 4;
                break;

            case '5':
                key = 5;
                break;

            case '6':
                key = 6;
                break;

            case '7':
                key = 7;
                break;

            case '8':
                key = 8;
                break;

            case '9':
                key = 9;
                break;

            case '0':
                key = 0;
                break;

            case '#':
                // '#' is accepted only when row 10 has characters; otherwise it is treated like an
                // unhandled key.
                key = Integer.MIN_VALUE;
                if(keyTable[10] != null && keyTable[10].length() > 0)
                {
                    key = 10;
                }
                break;

            default:
                key = Integer.MIN_VALUE;
        }

        currentKey = key;

        // Returning false tells the caller the key was not consumed.
        if(currentKey == Integer.MIN_VALUE)
        {
            return false;
        }

        if(currentKey < 0)
        {
            return true;
        }

        String text = target.getText();

        // Mode 0 cycles through all characters of a key,
        // modes 1 and 2 only use the last character of a key.
        if(target.getInputMode() == 0)
        {
            // Example: pressing '2' twice within 750 ms appends 'A' and then replaces it with 'B'.
            // A third press gives 'C', and after '2' the index wraps back to 'A'.
            if(lastKey == currentKey &&
                    System.currentTimeMillis() - lastKeyTime <= 750)
            {
                // Cycle through the characters assigned to
                // this key in the table

                if(charIndex < keyTable[currentKey].length() - 1)
                {
                    charIndex++;
                }
                else
                {
                    charIndex = 0;
                }

                lastKeyTime = System.currentTimeMillis();

                target.replaceLastChar(keyTable[currentKey].charAt(charIndex));
            }
            else
            {
                // A new character is added only below getMaxLength; at the limit the press is
                // consumed but ignored, and lastKey keeps its old value.
                if(text.length() < target.getMaxLength())
                {
                    // Start at the first character assigned to this key
                    lastKey = currentKey;
                    charIndex = 0;
                    lastKeyTime = System.currentTimeMillis();
                    target.appendChar(keyTable[currentKey].charAt(charIndex));
                }
            }
        }
        else if(target.getInputMode() == 1 ||
            target.getInputMode() == 2)
        {
            if(text.length() < target.getMaxLength())
            {
                lastKey = currentKey;
                // In modes 1 and 2 the last character of a row is its digit, or '.' for '#', so
                // these modes enter digits and decimal points.
                char c = keyTable[currentKey].charAt(
                keyTable[currentKey].length() - 1);

                // A '.' is skipped when the text already contains one, so at most one decimal
                // point is entered.
                if(c != '.' || text.indexOf(".") == -1)
                {
                    target.appendChar(c);
                }
            }
        }

        currentKey = -1;
        return true;
    }

    public final String toString()
    {
        return "com.wareous.util.EditHelper()";
    }
}
