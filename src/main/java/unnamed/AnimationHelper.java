/*
 * Precomputes a straight-line path of screen positions between two points and steps through it,
 * optionally wrapping back to the start. The constructor fills the xs and ys tables once. advance
 * moves the shared index, and the getters read the position at that index.
 */
package unnamed;

public final class AnimationHelper
{
    private boolean reversed;
    private int index;
    private int steps;
    /**
     * Fixed-point scale: deltas are multiplied by this before dividing by the step count, so each
     * per-step increment keeps two decimal digits.
     */
    private int precision = 100;
    private boolean looping;
    private boolean paused;

    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int[] xs;
    private int[] ys;

    public AnimationHelper(int startX,
                           int startY,
                           int endX,
                           int endY,
                           int stepCount,
                           boolean looping)
    {
        steps = stepCount;

        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.looping = looping;
        paused = false;
        reversed = false;

        computeSteps();
    }

    private void computeSteps()
    {
        xs = new int[steps];
        ys = new int[steps];

        // Example: start 0, end 10 and 4 steps give xstep (10*100)/4 = 250, so the positions are
        // 0, 2, 5, 7 before the last entry is forced to 10. A step count of zero makes this
        // division throw ArithmeticException.
        int xstep =
                ((endX - startX) * precision) / steps;
        int ystep =
                ((endY - startY) * precision) / steps;

        int x, y;
        for(int c = 0; c < steps; c++)
        {
            x = (startX * precision) + (xstep * c);
            x = x / precision;
            xs[c] = x;

            y = (startY * precision) + (ystep * c);
            y = y / precision;
            ys[c] = y;
        }

        // Endpoints are written exactly, so rounding in the loop never leaves the path short of
        // its target; with one step the end value overwrites the start.
        xs[0] = startX;
        ys[0] = startY;
        xs[steps - 1] = endX;
        ys[steps - 1] = endY;

        index = 0;
    }

    public final boolean isAtEnd()
    {
        return index == steps - 1;
    }

    public final boolean advance()
    {
        // At the last entry a non-looping helper stays where it is, so isAtEnd keeps returning
        // true on later calls.
        if(index + 1 >= steps)
        {
            if(looping)
            {
                index = 0;
            }
        }
        else
        {
            index++;
        }
        return isAtEnd();
    }

    public final int getX()
    {
        return xs[index];
    }
    public final int currentX()
    {
        return xs[index];
    }
    public final int getY()
    {
        return ys[index];
    }
    public final int currentY()
    {
        return ys[index];
    }

    public final String toString() {
        return "com.wareous.util.AnimationHelper";
    }
}
