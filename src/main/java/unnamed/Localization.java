/*
 * Keeps the list of available locales and the string table for the selected one, and translates
 * text through that table. loadLocales reads locale entries from an XML tree and picks the entry
 * whose id matches the stored "LANG" preference, or the device language when none is stored.
 * translate loads the table from the "/strings.<id>" resource on first use and looks keys up in
 * lower case; any missing key is returned unchanged. setLocale saves the choice and clears the
 * table, so the next translate call reloads it.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Localization {
    private static Vector localeIds;
    private static Vector localeNames;
    private static int defaultIndex;
    private static int selectedIndex;
    private static Hashtable strings;

    static {
        localeIds = new Vector();
        localeNames = new Vector();
        defaultIndex = 0;
        selectedIndex = 0;
        strings = null;
    }

    /**
     * Call this before translate. If it never runs or finds no locales, translate falls back to
     * the device language code.
     */
    public static void loadLocales(XmlNode root) {
        XmlNode[] xmlLocales;
        int i;
        String name, id, locale;
        xmlLocales = root.getChildrenByName("locale");
        // The device language is used only when no "LANG" preference has been saved.
        locale = Preferences.getInstance().getString("LANG", systemLanguage());
        if (xmlLocales == null) {
            return;
        }
        for (i = 0; i < xmlLocales.length; i++) {
            id = xmlLocales[i].getAttribute("id");
            localeIds.addElement(id);
            name = xmlLocales[i].getAttribute("name");
            // Names in Arabic script are shaped once here, so menus can show them as they are
            // stored.
            if (TextUtils.containsArabic(name))
                name = TextUtils.shapeArabic(name);
            localeNames.addElement(name);
            // Every locale needs an id attribute, because equals is called on it. If no id
            // matches, defaultIndex keeps its earlier value, which starts at 0.
            if (id.equals(locale))
                defaultIndex = i;
        }
        selectedIndex = defaultIndex;
    }

    public static void setLocale(int localeIndex) {
        if (selectedIndex == localeIndex) {
            return;
        }
        Preferences.getInstance().putString((String) localeIds.elementAt(localeIndex), "LANG");
        Preferences.getInstance().save();
        selectedIndex = localeIndex;
        // Clearing the cache makes the next translate call load the new locale's resource.
        strings = null;
    }

    public static int getLocale() {
        return selectedIndex;
    }

    public static String translate(String text) {
        if (strings == null) {
            String path = "strings";
            if ("strings".indexOf(47) == 0) {
                path = path.substring(1);
            }
            // For example, locale id "de" gives the path "/strings.de". With no locales loaded and
            // a device locale of "en-US", the path is "/strings.en".
            strings = loadStrings(localeIds.size() == 0 ? new StringBuffer().append("/").append(path).append(".").append(
                systemLanguage()).toString() : new StringBuffer().append("/").append(path).append(".").append((String) localeIds.elementAt(selectedIndex)).toString());
        }
        String translation;
        // Keys are matched in lower case, and loadStrings keys come from XmlNode names, which are
        // lower-cased too. So translate("Start") finds the "start" entry, or returns "Start" if
        // there is none.
        if ((translation = (String) strings.get(text.toLowerCase())) == null) {
            translation = text;
        }
        return translation;
    }

    private static Hashtable loadStrings(String localePath) {
        String xml;
        Hashtable texts;
        XmlParser parser;
        XmlNode root, node;
        int i;
        String key, value;
        xml = ResourceLoader.loadText(localePath);
        texts = new Hashtable(32);
        // A missing resource or a failed parse gives an empty table rather than null, so translate
        // then returns every text unchanged.
        if (xml == null) {
            return texts;
        }
        if ((root = (parser = new XmlParser()).parse(xml)) == null || root.hasNoChildren()) {
            return texts;
        }
        for (i = 0; i < root.getChildCount(); i++) {
            node = root.getChild(i);
            key = node.getName();
            value = node.getText();
            // When a key appears more than once, the first value is kept.
            if (key != null && !texts.containsKey(key)) {
                if (TextUtils.containsArabic(value)) {
                    value = TextUtils.shapeArabic(value);
                }
                texts.put(key, value);
            }
        }
        return texts;
    }

    private static String systemLanguage() {
        String lang = System.getProperty("microedition.locale");
        // Any locale shorter than two characters, or no locale property at all, gives an empty
        // code.
        if (lang == null || lang.length() < 2) {
            return "";
        }
        lang = lang.substring(0, 2);
        return lang;
    }
}
