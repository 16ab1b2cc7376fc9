/*
 * Plain holder for four box edges; the Sprite constructor leaves all of them at zero.
 */
package unnamed;

/**
 * Axis-Aligned Bounding Box.
 */
final class Bounds {

    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;

    Bounds(Sprite sprite) {
    }

}
