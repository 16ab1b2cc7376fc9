package unnamed;

import fruit.Assets;

/**
 * Tests a falling fruit (getX(), getY(): its centre) against the basket (getX(), getWidth())
 * drawn at the bottom of the screen.
 */
public final class Collision {

    private static Collision instance = null;

    public static Collision getInstance() {
        if (instance == null) {
            instance = new Collision();
        }
        return instance;
    }

    public final boolean intersects(MenuCursor fruit, Size basket) {
        int bottom = BaseCanvas.getScreenHeight();
        int top = bottom - Assets.basketTrueSprite.getHeight(0);
        return fruit.getY() >= top && fruit.getY() <= bottom
                && Math.abs(fruit.getX() - basket.getX()) < (basket.getWidth() >> 1);
    }

    /**
     * @return true once the fruit fell past the bottom of the screen.
     */
    public static boolean isBelow(MenuCursor fruit, int screenHeight) {
        return fruit.getY() > screenHeight;
    }
}
