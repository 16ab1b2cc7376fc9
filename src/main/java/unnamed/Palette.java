package unnamed;

/**
 * A source of the colour used by BaseCanvas.fillBar.
 */
public interface Palette {

    int getColor();
}
