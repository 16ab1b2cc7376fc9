/*
 * Stand-in for the handset vendor's UI extension (com.nokia.mid.ui), which no registry serves:
 * only the member this game calls. The polygon is filled in the RGB of the ARGB colour; alpha is
 * not blended.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics {

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /**
     * Fills the polygon row by row (even-odd rule), sampling each row at its pixel centre.
     */
    public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < nPoints; i++) {
            top = Math.min(top, yPoints[yOffset + i]);
            bottom = Math.max(bottom, yPoints[yOffset + i]);
        }
        int color = g.getColor();
        g.setColor(argbColor & 0xFFFFFF);
        int[] crossings = new int[nPoints];
        for (int y = top; y < bottom; y++) {
            int n = 0;
            for (int i = 0, j = nPoints - 1; i < nPoints; j = i++) {
                int x1 = xPoints[xOffset + i];
                int y1 = yPoints[yOffset + i];
                int x2 = xPoints[xOffset + j];
                int y2 = yPoints[yOffset + j];
                if ((y1 <= y) != (y2 <= y)) {
                    crossings[n++] = x1 + (2 * (y - y1) + 1) * (x2 - x1) / (2 * (y2 - y1));
                }
            }
            java.util.Arrays.sort(crossings, 0, n);
            for (int k = 0; k + 1 < n; k += 2) {
                g.fillRect(crossings[k], y, crossings[k + 1] - crossings[k], 1);
            }
        }
        g.setColor(color);
    }
}
