/*
 * Checks translation against the loaded strings. A known key gives English text and an unknown key
 * comes back unchanged. Locale 1 gives Arabic presentation forms and is stored under LANG as "ar",
 * and locale 0 restores English as "en". Loading locales must also work when the device reports no
 * microedition.locale property.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LocalizationTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void translateReadsTheStringsFileAndKeepsUnknownKeys() {
        assertEquals("New game", Localization.translate("ID_NEW_GAME"));
        assertEquals("NO_SUCH_KEY", Localization.translate("NO_SUCH_KEY"));
    }

    @Test
    public void aDeviceThatReportsNoLocaleStillLoadsTheLocales() {
        String locale = System.getProperty("microedition.locale");
        // The property is removed for this call only and put back in finally, so later tests still
        // see it.
        System.clearProperty("microedition.locale");
        try {
            // An empty node gives no locales to read. The test passes as long as nothing is
            // thrown.
            Localization.loadLocales(new XmlNode());
        } finally {
            System.setProperty("microedition.locale", locale);
        }
    }

    @Test
    public void arabicAndBackChangeTheTextsAndAreKept() {
        // setLocale both changes the texts and stores the language in Preferences.
        Localization.setLocale(1);
        String arabic = Localization.translate("ID_NEW_GAME");
        assertTrue(arabic, TextUtils.containsPresentationForms(arabic));
        assertEquals("ar", Preferences.getInstance().getString("LANG", null));

        Localization.setLocale(0);
        assertEquals("New game", Localization.translate("ID_NEW_GAME"));
        assertEquals("en", Preferences.getInstance().getString("LANG", null));
    }
}
