/*
 * Loads the game assets so the basket sprite has a height. A fruit is then placed by its centre
 * over the basket, beside it, high above it and past the bottom of the screen.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fruit.Assets;

public class CollisionTest {

    @Test
    public void aFruitOverTheBasketIsCaughtOneBesideIsNotOnePastTheBottomIsBelow() throws Exception {
        Emulator.start();
        Assets.loadGame();
        int height = BaseCanvas.getScreenHeight();
        Size basket = new Size(0, 100, 40, 30);
        MenuCursor fruit = new MenuCursor(0, 0, 0, 0);

        // The fruit is 11 pixels above the bottom, inside the band the basket sprite covers. Its x
        // matches the basket's.
        fruit.reset(100, height - 11);
        assertTrue(Collision.getInstance().intersects(fruit, basket));
        // Here x is 40 pixels away from the basket, which is not under half of the basket's width,
        // so the fruit is not caught.
        fruit.reset(140, height - 11);
        assertFalse("beside the basket", Collision.getInstance().intersects(fruit, basket));
        fruit.reset(100, height / 2);
        assertFalse("still above it", Collision.getInstance().intersects(fruit, basket));
        assertFalse(Collision.isBelow(fruit, height));

        // Only y counts for isBelow, which needs a y greater than the screen height. Here y is 5
        // past the height.
        fruit.reset(140, height + 5);
        assertTrue(Collision.isBelow(fruit, height));
    }
}
