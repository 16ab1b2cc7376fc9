/*
 * Shared constants: ten level values stepping by five, and a list width computed at class load
 * from screen height minus a sprite's height.
 */
package unnamed;

import fruit.Assets;

public final class Settings
{
	public final static int[] levels =
			new int[] { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50 };

    public static final int listWidth =
		BaseCanvas.getScreenHeight() -
			Assets.basketTrueSprite.getHeight(0);

}
