package unnamed;

import java.lang.reflect.Field;

import org.microemu.app.Headless;

/**
 * Starts the game's MIDlet in the headless emulator, with its classes in the tests' class loader,
 * and waits for the main menu. Each test class runs in a JVM of its own.
 */
final class Emulator {

    private static boolean started = false;

    static synchronized void start() throws InterruptedException {
        if (!started) {
            started = true;
            Headless.main(new String[] {"--appclassloader", "system", GameMIDlet.class.getName()});
        }
        for (int i = 0; i < 200 && !(GameState.rootMenu() != null && Menu.softKeys[0] != null); i++) {
            Thread.sleep(50);
        }
    }

    /** Presses a key on the game's canvas and gives the run loop time for a few frames. */
    static void press(int keyCode) throws InterruptedException {
        RunLoop.getInstance().keyPressed(keyCode);
        Thread.sleep(200);
    }

    /** Reads a private field; target is the Class for a static one. */
    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        Field f = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
