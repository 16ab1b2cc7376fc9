/*
 * Locates one named file inside a pak resource by offset and length.
 */
package unnamed;

final class PakEntry {
    public String path;
    public String name;
    public int offset;
    public int length;
}
