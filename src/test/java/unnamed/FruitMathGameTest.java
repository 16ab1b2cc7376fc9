/*
 * Drives FruitMathGame directly through update. Each test sets the public state and the private
 * fields by reflection to force rounds, catches, level ends, and a save followed by a resume.
 * Every test starts from state 0 followed by an update, which begins a new game with 4 lives. A
 * catch is forced by moving every fruit to y -1000 and then putting one at the basket's x, 10
 * pixels above the bottom, so the next update finds it in the basket.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import fruit.Assets;

public class FruitMathGameTest {

    private static FruitMathGame game;

    /**
     * The game is shown once for the whole class. Each test then resets it through newGame.
     */
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        game = FruitMathGame.getInstance();
        game.show();
    }

    @Before
    public void newGame() {
        FruitMathGame.state = 0;
        game.update();
    }

    /**
     * Reads a static int field of FruitMathGame.
     */
    private static int get(String name) throws Exception {
        return ((Integer) Emulator.get(FruitMathGame.class, name)).intValue();
    }

    /** Starts a round, then drops the right or a wrong fruit into the basket. */
    private void catchFruit(boolean right) throws Exception {
        FruitMathGame.state = 2;
        game.update();
        MenuCursor[] fruits = (MenuCursor[]) Emulator.get(game, "fruits");
        int answer = ((Integer) Emulator.get(game, "answer")).intValue();
        Size basket = (Size) Emulator.get(game, "basket");
        MenuCursor caught = null;
        for (int i = 0; i < fruits.length; i++) {
            fruits[i].reset(fruits[i].getX(), -1000);
            // Keeps the last fruit whose value matches the answer when right is true, or differs
            // from it when right is false. Fruits whose value is 1000 are skipped.
            if ((fruits[i].getValue() == answer) == right && fruits[i].getValue() != 1000) {
                caught = fruits[i];
            }
        }
        caught.reset(basket.getX(), BaseCanvas.getScreenHeight() - 10);
        game.update();
    }

    @Test
    public void theTutorialsBonusFruitIsCaughtAfterAGame() throws Exception {
        // roundCount is set to 7 before the tutorial starts. With this value, the tutorial's first
        // update leaves tutorialStep at 1.
        Emulator.set(FruitMathGame.class, "roundCount", Integer.valueOf(7));
        FruitMathGame.state = -1;
        game.update();
        assertEquals(1, ((Integer) Emulator.get(game, "tutorialStep")).intValue());

        // Jumps to step 4 of the tutorial. Catching the third fruit after that raises lives from 4
        // to 5 and moves the step to 6.
        Emulator.set(game, "tutorialStep", Integer.valueOf(4));
        game.update();
        MenuCursor[] fruits = (MenuCursor[]) Emulator.get(game, "fruits");
        for (int i = 0; i < fruits.length; i++) {
            fruits[i].reset(fruits[i].getX(), -1000);
        }
        fruits[2].reset(((Size) Emulator.get(game, "basket")).getX(), BaseCanvas.getScreenHeight() - 10);
        game.update();
        assertEquals("the bonus gives a life", 5, get("lives"));
        assertEquals(6, ((Integer) Emulator.get(game, "tutorialStep")).intValue());
    }

    @Test
    public void theRightAnswerScoresAndAWrongOneCostsALife() throws Exception {
        catchFruit(true);
        assertEquals(1, get("score"));
        // The right answer adds 1 to the score and leaves lives at 4. The wrong one then keeps the
        // score at 1, takes lives to 3 and counts one lost fruit.
        assertEquals(4, get("lives"));

        catchFruit(false);
        assertEquals(1, get("score"));
        assertEquals(3, get("lives"));
        assertEquals(1, get("lostCount"));
    }

    @Test
    public void stoppingATuneThatIsNotPlayingLeavesThePlayingOneStoppable() throws Exception {
        // After music1 plays, stopping music2, which is not playing, must leave music1 as the
        // current tune. Only stopCurrent then clears it.
        Assets.music1.play();
        Assets.music2.stop();
        assertSame(Assets.music1, Emulator.get(MidiPlayer.class, "current"));
        MidiPlayer.stopCurrent();
        assertNull(Emulator.get(MidiPlayer.class, "current"));
    }

    /**
     * Sets up the end of a level with roundCount 21 and an array of six nulls, so no fruit is
     * falling. It returns the state that one update chooses.
     */
    private int endOfLevel(int level, int score, int lives) throws Exception {
        FruitMathGame.level = level;
        Emulator.set(FruitMathGame.class, "score", Integer.valueOf(score));
        Emulator.set(FruitMathGame.class, "lives", Integer.valueOf(lives));
        Emulator.set(FruitMathGame.class, "roundCount", Integer.valueOf(21));
        Emulator.set(game, "fruits", new MenuCursor[6]);
        FruitMathGame.state = 3;
        game.update();
        return FruitMathGame.state;
    }

    @Test
    public void aLevelEndsInLevelUpGameOverOrFinish() throws Exception {
        // A score of 14 leads to state 4, and the next update moves to level 1 with the score
        // reset to 0 and 14 added to totalScore. A score of 13, or 0 lives, leads to state 5. The
        // last level leads to state 8.
        assertEquals("target score reached", 4, endOfLevel(0, 14, 4));
        game.update();
        assertEquals("the next level", 1, FruitMathGame.level);
        assertEquals(0, get("score"));
        assertEquals(14, get("totalScore"));

        assertEquals("under the target", 5, endOfLevel(0, 13, 4));
        assertEquals("no lives left", 5, endOfLevel(0, 14, 0));
        assertEquals("the last level", 8, endOfLevel(Settings.levels.length - 1, 14, 4));

        newGame();
        assertEquals("a new game starts from the first round", 0, get("roundCount"));
    }

    @Test
    public void aSavedGameContinuesWithItsValues() throws Exception {
        FruitMathGame.level = 2;
        Emulator.set(FruitMathGame.class, "score", Integer.valueOf(7));
        Emulator.set(FruitMathGame.class, "roundCount", Integer.valueOf(9));
        Emulator.set(FruitMathGame.class, "lives", Integer.valueOf(3));
        Emulator.set(FruitMathGame.class, "lostCount", Integer.valueOf(1));
        // State 6 writes the game to Preferences and stores 6 under STATE, which is the value
        // MenuScreen checks before continuing.
        FruitMathGame.state = 6;
        game.update();
        assertEquals(6, Preferences.getInstance().getInt("STATE", 0));

        newGame();
        // roundCount is cleared before resuming, so the value seen afterwards must come from the
        // saved game. The saved 9 comes back as 8, so the round that was left is played again.
        Emulator.set(FruitMathGame.class, "roundCount", Integer.valueOf(0));
        FruitMathGame.state = 7;
        game.update();
        assertEquals(2, FruitMathGame.level);
        assertEquals(7, get("score"));
        assertEquals("the left round is played again", 8, get("roundCount"));
        assertEquals(3, get("lives"));
        assertEquals(1, get("lostCount"));
    }
}
