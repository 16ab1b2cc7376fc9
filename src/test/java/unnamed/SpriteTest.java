/*
 * Loads the game assets under the emulator and checks sprite frame counts and one frame's size.
 * Emulator.start runs before Assets.loadGame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fruit.Assets;

public class SpriteTest {

    @Test
    public void framesComeFromTheFrameTable() throws Exception {
        Emulator.start();
        Assets.loadGame();
        assertEquals("six fruits and the bonus", 7, Assets.fruitsSprite.getFrameCount());
        assertEquals(3, Assets.chuteSprite.getFrameCount());
        // Both basket sprites must have the same number of frames, and frame 2 is 40 wide and 30
        // high.
        assertEquals(Assets.basketTrueSprite.getFrameCount(), Assets.basketFalseSprite.getFrameCount());
        assertEquals(40, Assets.basketTrueSprite.getWidth(2));
        assertEquals(30, Assets.basketTrueSprite.getHeight(2));
        assertEquals(4, Assets.arrowsSprite.getFrameCount());
    }
}
