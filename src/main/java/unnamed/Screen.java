/*
 * Contract for a displayable screen: per-frame update and paint with a frame delay, key handling,
 * size changes, and show and hide notifications.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Screen {

	void update();


    void showNotify();

	long getFrameDelay();

    void onKey(int k);

    void sizeChanged(int width, int height);

	void paint(Graphics g);

    void hide();
    void hideNotify();

    void keyRepeated(int keyCode);

	void show();

}
