package fruit;

import unnamed.BitmapFont;
import unnamed.Point;

/**
 * The bitmap fonts of the menus and the place where the menu rows start.
 */
public final class Fonts {

    public static BitmapFont font = BitmapFont.load("/font.xml", 0);
    public static BitmapFont commandFont = BitmapFont.load("/command.xml", 0);
    public static BitmapFont selectFont = BitmapFont.load("/select.xml", 0);

    /** Height of a menu row. */
    public static int selectHeight = selectFont.getLineHeight();

    /** Its y is the top of the first menu row below the title. */
    public static Point menuOrigin = new Point(0, 0);
}
