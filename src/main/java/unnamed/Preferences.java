/*
 * Keeps settings and the saved game as string pairs in a Hashtable. The pairs are read once, from
 * record 1 of the "prefs" store, when the single instance is made. Changes stay in memory until
 * save writes the whole table back. Numbers are stored as decimal strings, and both put methods
 * take the value before the key.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Settings and the saved game, kept as key/value pairs in one record of an RMS record store.
 */
public final class Preferences {

    private static final String STORE_NAME = "prefs";

    private static Preferences instance = null;

    private Hashtable values = new Hashtable();

    public static Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    private Preferences() {
        try {
            // The true argument creates the store if it is missing. On a first run the store has
            // no records, so the table starts empty and every getter returns its default.
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                // The record holds an int count followed by that many key and value pairs, each
                // written as a UTF string.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = in.readInt(); i > 0; i--) {
                    values.put(in.readUTF(), in.readUTF());
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getInt(String key, int def) {
        String value = (String) values.get(key);
        // A key that is missing gives the default. A stored value that is not a number makes
        // parseInt throw NumberFormatException.
        return (value == null) ? def : Integer.parseInt(value);
    }

    public final void putInt(int value, String key) {
        values.put(key, String.valueOf(value));
    }

    public final String getString(String key, String def) {
        String value = (String) values.get(key);
        return (value == null) ? def : value;
    }

    public final void putString(String value, String key) {
        values.put(key, value);
    }

    /**
     * Writes all pairs to the record store.
     */
    public final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(values.size());
            // The pairs are written in the Hashtable's enumeration order. The reader puts each one
            // back by its key, so the order does not matter.
            for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                out.writeUTF(key);
                out.writeUTF((String) values.get(key));
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // The first save adds the record, which becomes record 1 in a fresh store. Every later
            // save overwrites record 1.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
