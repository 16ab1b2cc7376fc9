/*
 * Drives the running MIDlet with key presses through the emulator and checks the menus, a game
 * start and the exit. The tests use the mapped key codes: -1 up, -2 down, -5 fire and -7 right
 * soft key. The run loop works on its own thread, so every check waits for it by polling with
 * sleeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The name order runs a_, then b_, then z_. z_ must come last because it stops the run loop that
 * the other tests need.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMIDletTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void a_startShowsTheMainMenuAndFireOpensASubmenu() throws Exception {
        Menu main = GameState.rootMenu();
        assertSame(main, main.getRoot());
        assertEquals("ID_NEW_GAME", main.getCurrentItem().getLabel());

        // Three presses down from New game reach Operation.
        for (int i = 0; i < 3; i++) {
            Emulator.press(-2);
        }
        assertEquals("ID_OPERATION", main.getCurrentItem().getLabel());
        Emulator.press(-5);
        assertEquals("ID_ADD", main.getRoot().getCurrentItem().getLabel());

        // The right soft key leaves the submenu and shows the main menu again, with Operation
        // still selected.
        Emulator.press(-7);
        assertSame(main, main.getRoot());
        assertEquals("ID_OPERATION", main.getCurrentItem().getLabel());
    }

    /**
     * Goes to the top row, then moves down until the row with this label is selected. The label
     * must be in the shown menu.
     */
    private static void select(String label) throws Exception {
        Menu shown = GameState.rootMenu().getRoot();
        while (shown.getSelectedIndex() > 0) {
            Emulator.press(-1);
        }
        while (!label.equals(shown.getCurrentItem().getLabel())) {
            Emulator.press(-2);
        }
    }

    /**
     * Polls for up to 100 * 50 ms = 5 s for the state. It then waits 300 ms more so a few frames
     * run in it.
     */
    private static void waitForGameState(int state) throws Exception {
        for (int i = 0; i < 100 && FruitMathGame.state != state; i++) {
            Thread.sleep(50);
        }
        assertEquals(state, FruitMathGame.state);
        Thread.sleep(300);
    }

    @Test
    public void b_theOperationChosenInTheMenuMakesTheGamesQuestions() throws Exception {
        Menu main = GameState.rootMenu();
        select("ID_OPERATION");
        Emulator.press(-5);
        select("ID_MUL");
        Emulator.press(-5);
        assertSame("a choice returns to the main menu", main, main.getRoot());
        // Multiply is the third operation, so its index 2 is stored under OP.
        assertEquals(2, Preferences.getInstance().getInt("OP", 0));

        select("ID_NEW_GAME");
        Emulator.press(-5);
        // A new game reaches state 1, and fire moves it to state 3, where the question for the
        // chosen operation has been built.
        waitForGameState(1);
        Emulator.press(-5);
        waitForGameState(3);
        String question = (String) Emulator.get(FruitMathGame.getInstance(), "question");
        assertTrue(question, question.endsWith(" x 1 ="));

        // Leaves the game with the right soft key and waits for the menu to become the scene
        // again, so z_ starts from the main menu.
        Emulator.press(-7);
        for (int i = 0; i < 100 && Emulator.get(RunLoop.getInstance(), "currentScene") != MenuScreen.getInstance(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
    }

    @Test
    public void z_exitStopsTheRunLoop() throws Exception {
        select("ID_EXIT");
        Thread runLoop = (Thread) Emulator.get(RunLoop.getInstance(), "thread");
        final Object midlet = Emulator.get(RunLoop.getInstance(), "listener");
        final int[] finished = new int[1];
        // Replaces the listener with a proxy that counts runLoopFinished calls and passes every
        // call on to the real MIDlet.
        Emulator.set(RunLoop.getInstance(), "listener", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {SplashScreenHandler.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("runLoopFinished")) {
                            finished[0]++;
                        }
                        return method.invoke(midlet, args);
                    }
                }));
        Emulator.press(-5);
        // Waits up to 3 s for the run loop's thread to end after Exit is chosen.
        runLoop.join(3000);
        assertTrue(!runLoop.isAlive());
        assertEquals("the MIDlet is told once", 1, finished[0]);
    }
}
