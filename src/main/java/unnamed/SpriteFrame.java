package unnamed;

/**
 * One frame of a Sprite: the cells drawn for it.
 */
final class SpriteFrame {

    public FramePart[] parts;

    SpriteFrame(Sprite sprite) {
    }

}
