/*
 * Loads resources either from pak archives registered by loadPakIndex or straight from the
 * classpath. Registered entries are matched only by the last path component, and the first match
 * wins. loadBytes, loadImage and openCachedStream try the pak entry first and fall back to the
 * plain resource. loadText decodes loadBytes output as UTF-8. Pak lookups only succeed after
 * loadPakIndex has filled the shared entries list.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {

    /**
     * pak directory entries
     */
    private static Vector entries = new Vector(0, 1);

    /**
     * Bytes behind the latest openCachedStream result. This is null after a call that fell back to
     * the plain resource, because the assignment happens inside the condition.
     */
    private static byte[] lastBytes;

    /**
     * Replaced on every openCachedStream call, so earlier cached streams are no longer held here.
     */
    private static ByteArrayInputStream lastStream;

    /**
     * @param filePath String
     * @return byte[]
     */
    private static byte[] readResourceBytes(String filePath) {
        // The buffer is sized from available() on the freshly opened stream, and copying stops at
        // end of stream or when the buffer is full. If openStream finds nothing, the stream calls
        // that follow throw, and the result is null.
        byte[] bytes = null;
        try {
            InputStream is = openStream(filePath);

            DataInputStream dis = new DataInputStream(is);
            bytes = new byte[dis.available()];
            int i = 0;
            int ib;
            while ((ib = is.read()) != -1 && i < bytes.length) {
                bytes[i++] = (byte) ib;
            }
            is.close();
        } catch (Exception ex) {
            bytes = null;
        }
        return bytes;
    }

    /**
     * @param filePath
     * @return byte[]
     */
    public static byte[] loadBytes(String filePath) {
        // The pak comes first, so an archive entry hides a classpath resource with the same file
        // name.
        byte[] bytes = loadFromPak(filePath);
        if (bytes == null) {
            bytes = readResourceBytes(filePath);
        }
        if (bytes == null) {
            System.err.println("Can't load " + filePath);
        }
        return bytes;
    }

    /**
     * @param filePath
     * @return Image
     */
    public static Image loadImage(String filePath) {
        // This goes through openStream, so a pak entry is decoded from the archive stream after
        // skipping to its offset; any failure gives null without a message.
        Image image = null;
        try {
            InputStream is = openStream(filePath);
            image = Image.createImage(is);
            is.close();
        } catch (Exception ex) {
        }
        return image;
    }

    /**
     * @param filePath
     * @return String
     */
    public static String loadText(String filePath) {
        String buffer = null;
        byte[] bytes = loadBytes(filePath);
        // Missing or empty data gives null rather than an empty string.
        if (bytes != null && bytes.length > 0) {
            try {
                buffer = new String(bytes, 0, bytes.length, "UTF-8");
            } catch (Exception ex) {
                buffer = null;
            }
        }
        return buffer;
    }

    /**
     * @param filePath
     * @return InputStream
     */
    private static InputStream openStream(String filePath) {
        InputStream is = null;
        String fileName = filePath;
        PakEntry pakEntry = null;

        // Only the name after the last slash is compared, so "/fonts/a.png" and "a.png" both
        // resolve to an entry named "a.png".
        String[] tmp = TextUtils.split('/', fileName);
        if (tmp != null && tmp.length > 0) {
            fileName = tmp[tmp.length - 1];
        }

        for (int i = 0; i < entries.size(); i++) {
            PakEntry entry = (PakEntry) entries.elementAt(i);
            if (entry.name.compareTo(fileName) == 0) {
                pakEntry = entry;
                break;
            }
        }

        // Skipping through the wrapper moves the shared underlying stream, so the caller reads
        // from the entry's first byte.
        if (pakEntry != null) {
            try {
                is = Object.class.getResourceAsStream(pakEntry.path);
                new DataInputStream(is).skipBytes(pakEntry.offset);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The fallback adds a leading slash when one is missing, so the name resolves from the
        // classpath root through Object.class.
        if (is == null) {
            try {
                if (filePath.charAt(0) == '/') {
                    is = Object.class.getResourceAsStream(filePath);
                } else {
                    is = Object.class.getResourceAsStream("/" +
                            filePath);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return is;
    }

    /**
     * @param filePath
     * @return InputStream
     */
    public static InputStream openCachedStream(String filePath) {
        // Both cached fields are overwritten together, and the pak bytes are preferred over a
        // plain resource read.
        if ((lastBytes = loadFromPak(filePath)) != null) {
            lastStream = new ByteArrayInputStream(lastBytes);
        } else {
            lastStream = new ByteArrayInputStream(readResourceBytes(filePath));
        }
        return lastStream;
    }

    /**
     * @param indexFilePath
     */
    public static void loadPakIndex(String indexFilePath) {
        // The header is 12 bytes holding three little-endian ints: identifier, directory offset
        // and directory length.
        try {
            InputStream is = Object.class.getResourceAsStream(indexFilePath);
            DataInputStream dis = new DataInputStream(is);

            byte[] bytes = new byte[12];
            int i = 0;
            int ib;
            while ((ib = is.read()) != -1 && i < bytes.length) {
                bytes[i++] = (byte) ib;
            }
            is.close();
            int ident = readInt32(bytes, 0);
            int dirofs = readInt32(bytes, 4);
            int dirlen = readInt32(bytes, 8);
            // A mismatched identifier throws, and the outer catch swallows the exception, so
            // nothing from this archive is registered.
            if (ident != 0x4b434150) { //IDPAKHEADER
                throw new NullPointerException("no ident");
            }
            // Example: a directory length of 640 holds 10 records.
            int numpackfiles = dirlen / 64; //64 = sizeof(dpackfile_t)

            bytes = new byte[dirlen];

            is = Object.class.getResourceAsStream(indexFilePath);
            // The first stream was closed, so the archive is reopened and skipped forward to the
            // directory.
            dis = new DataInputStream(is);
            dis.skipBytes(dirofs);
            i = 0;

            while ((ib = is.read()) != -1 && i < bytes.length) {
                bytes[i++] = (byte) ib;
            }
            is.close();

            for (i = 0; i < numpackfiles; i++) {
                int j = 0;
                //64 = sizeof(dpackfile_t)
                //56 = offsetof(dpackfile_t, filepos)
                while (bytes[(i << 6) + j] != 0) {
                    j++;
                }
                // The name runs up to the first zero byte of the record; records with an empty
                // name are ignored.
                if (j > 0) {
                    String name = new String(bytes, (i << 6), j);
                    int filepos = readInt32(bytes, (i << 6) + 56);
                    int filelen = readInt32(bytes, (i << 6) + 60);

                    // A zero or negative position or length stops the rest of the directory.
                    // Entries added before it stay registered.
                    if (filelen <= 0 || filepos <= 0) {
                        throw new NullPointerException("bad pak info");
                    }

                    PakEntry entry = new PakEntry();
                    entry.path = indexFilePath;
                    entry.name = name;
                    entry.offset = filepos;
                    entry.length = filelen;

                    // Entries build up across calls, so with several archives the first one loaded
                    // wins on duplicate names.
                    entries.addElement(entry);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * @param buffer
     * @param offset
     * @return int
     */
    private static int readInt32(final byte[] buffer, final int offset) {
        // Little-endian: the bytes 0x10,0x00,0x00,0x00 give 16.
        return ((buffer[offset + 3] & 0xFF) << 24) |
                ((buffer[offset + 2] & 0xFF) << 16) |
                ((buffer[offset + 1] & 0xFF) << 8) |
                (buffer[offset] & 0xFF);
    }

    /**
     * @param filePath
     * @return byte[]
     */
    private static byte[] loadFromPak(String filePath) {
        // A null return, either for no matching entry or a failed read, tells callers to fall back
        // to the plain resource.
        String fileName = filePath;
        PakEntry pakEntry = null;

        String[] tmp = TextUtils.split('/', fileName);
        if (tmp != null && tmp.length > 0) {
            fileName = tmp[tmp.length - 1];
        }

        for (int i = 0; i < entries.size(); i++) {
            PakEntry entry = (PakEntry) entries.elementAt(i);
            if (entry.name.compareTo(fileName) == 0) {
                pakEntry = entry;
                break;
            }
        }

        if (pakEntry == null) {
            return null;
        }

        byte[] bytes = null;
        try {
            InputStream is = Object.class.getResourceAsStream(pakEntry.path);
            DataInputStream dis = new DataInputStream(is);

            // The buffer is exactly the entry length, so the read stops at the entry's end even
            // though the archive stream continues.
            bytes = new byte[pakEntry.length];

            dis.skipBytes(pakEntry.offset);
            int i = 0;
            int ib;
            while ((ib = is.read()) != -1 && i < bytes.length) {
                bytes[i++] = (byte) ib;
            }
            is.close();
        } catch (Exception ex) {
            bytes = null;
        }

        return bytes;
    }
}
