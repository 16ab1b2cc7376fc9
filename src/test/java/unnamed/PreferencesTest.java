/*
 * Writes ints and a string through the Preferences singleton and saves them. It then clears the
 * static instance field so that getInstance makes a new object, which must read the values back.
 * Keys never written return the given default.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class PreferencesTest {

    @Test
    public void savedValuesAreReadByANewInstance() throws Exception {
        Emulator.start();
        Preferences saved = Preferences.getInstance();
        saved.putInt(3, "OP");
        saved.putInt(-2, "SCORE");
        saved.putString("ar", "LANG");
        saved.save();

        // If instance were not cleared, getInstance would return the same object, and the test
        // would not show that the values were saved.
        Emulator.set(Preferences.class, "instance", null);
        Preferences read = Preferences.getInstance();
        assertNotSame(saved, read);
        assertEquals(3, read.getInt("OP", 0));
        assertEquals(-2, read.getInt("SCORE", 0));
        assertEquals("ar", read.getString("LANG", "en"));
        assertEquals(5, read.getInt("LIFE", 5));
        assertEquals("en", read.getString("NONE", "en"));
    }
}
