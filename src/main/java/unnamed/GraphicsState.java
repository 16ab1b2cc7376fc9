/*
 * Saves a Graphics object's clip, color and font onto one static stack and reapplies them on
 * restore, so nested drawing code can change them and undo the changes in last-in, first-out
 * order. current exposes the top saved state without popping it, so intersectClip can narrow the
 * live clip to the part that lies inside that saved clip.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A class for maintaining (stacking) a Graphics state. Useful for centralizing
 * clipping / clipping intersections.
 * Note that transformations are not saved.
 */
public final class GraphicsState {

    private static Vector stack = new Vector(8);
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private Font font;
    private int color;

    private GraphicsState() {
    }

    public static void save(Graphics g) {
        stack.addElement(new GraphicsState().extractFrom(g));
    }

    /**
     * Each restore needs a matching earlier save; on an empty stack lastElement throws
     * NoSuchElementException.
     */
    public static void restore(Graphics g) {
        ((GraphicsState)stack.lastElement()).applyTo(g);
        stack.removeElementAt(stack.size() - 1);
    }

    public static GraphicsState current() {
        return (GraphicsState)stack.lastElement();
    }

    private GraphicsState extractFrom(Graphics g) {
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
        color = g.getColor();
        font = g.getFont();
        return this;
    }

    private void applyTo(Graphics g) {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(color);
        g.setFont(font);
    }

    /**
     * Sets the clip to the overlap of the new rectangle and this saved clip, or leaves g untouched
     * and returns false when they do not overlap; e.g. saved (0,0,100,100) with new (80,50,40,80)
     * gives (80,50,20,50).
     */
    public final boolean intersectClip(Graphics g, int newClipX, int newClipY, int newClipWidth, int newClipHeight) {
        int x = (newClipX > this.clipX ? newClipX : this.clipX);
        int y = (newClipY > this.clipY ? newClipY : this.clipY);

        int width = ((newClipX + newClipWidth) > (this.clipX + this.clipWidth)) ?
                (this.clipX + this.clipWidth - newClipX) :
                newClipWidth;

        int height = ((newClipY + newClipHeight) > (this.clipY + this.clipHeight)) ?
                (this.clipY + this.clipHeight - newClipY) :
                newClipHeight;

        // The width above was measured from newClipX, so a start left of the saved clip cuts off
        // the outside part: new x -10 and width 50 against saved x 0 gives width 40.
        if (newClipX < this.clipX) {
            width -= (this.clipX - newClipX);
        }

        if (newClipY < this.clipY) {
            height -= (this.clipY - newClipY);
        }

        if ((width > 0) && (height > 0)) {
            g.setClip(x, y, width, height);
            return true;
        }
        return false;
    }
}
