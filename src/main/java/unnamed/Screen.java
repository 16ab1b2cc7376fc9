package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Screen {

	void close();


    void open();

	long getElapsed();

    void onKey(int k);

    void onPointer(int x, int y);

	void paint(Graphics g);

    void pause();
    void reset();

    void setState(int state);

	void update();

}
