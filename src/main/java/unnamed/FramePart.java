package unnamed;

/**
 * A cell of the sprite image drawn at an offset within a frame.
 */
final class FramePart {

    public int cellIndex = 0;
    public int offsetX = 0;
    public int offsetY = 0;

    FramePart(Sprite sprite) {
    }

}
