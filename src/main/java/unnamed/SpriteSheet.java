package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The image of a glyph strip, made from its PNG bytes.
 */
final class SpriteSheet {

    private Image image;

    SpriteSheet(byte[] data) {
        image = Image.createImage(data, 0, data.length);
    }

    public final Image getImage() {
        return image;
    }
}
