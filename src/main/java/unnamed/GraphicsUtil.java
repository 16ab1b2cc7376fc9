package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil
{
    public static void sleep(long amt)
    {
        try
        {
            Thread.sleep(amt);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    private static Image[] backgroundImages = null;

    public static void releaseImages()
    {
        if(backgroundImages != null)
        {
            for(int c = 0; c < backgroundImages.length; c++)
            {
                backgroundImages[c] = null;
            }
            backgroundImages = null;
        }
    }

    public static void drawBackground(
            Graphics g, int backgroundIndex)
    {
        if(backgroundImages == null)
        {
            backgroundImages = new Image[4];
            for(int c = 0; c < backgroundImages.length; c++)
            {
                backgroundImages[c] =
                        ResourceLoader.loadImage("/f" + c + ".png");
            }
        }

        if(backgroundIndex >= 5)
        {
            g.setColor(0x000000);
            g.fillRect(0, 0,
                    BaseCanvas.getScreenWidth(),
                    BaseCanvas.getScreenHeight());
        }
        else if(backgroundIndex > 0)
        {
            if(backgroundImages[backgroundIndex - 1] != null)
                g.drawImage(backgroundImages[backgroundIndex - 1],
                        0, 0, 0);
        }
    }

    /**
     * Breaks a text into lines that each fit within the
     *  given pixel width, wrapping at spaces and line breaks.
     *  Words wider than the width are split by characters.
     * @param baseLines Not used.
     * @param text The text to wrap.
     * @param width The maximum pixel width of a line.
     * @param font The font used to measure the text.
     */
    public static Vector wrapText(Vector baseLines,
                                          String text,
                                          int width,
                                          BitmapFont font) {
        if(width <= 0)
            throw new IllegalArgumentException("GraphicsUtil: " +
                "width should more than zero");
        if(font == null)
            throw new IllegalArgumentException("GraphicsUtil: " +
                "font should not be null");

        Vector lines = new Vector();

        if(text == null || text.length() == 0)
        {
            return lines;
        }

        int wrapIndex = -1;
        int n = 0;
        int t = 0;

        boolean wrapping = true;

        while(wrapping)
        {
            int c = 0, m = 0;

            c = text.indexOf(' ',
                    wrapIndex == -1 ? t : wrapIndex + 1);
            n = text.indexOf('\n',
                    wrapIndex  == -1 ? t : wrapIndex + 1);
            m = text.indexOf('\r',
                    wrapIndex  == -1 ? t : wrapIndex + 1);

            if(m != -1 && n == m + 1)
            {
                n = m;
            }

            if(c == -1 && n == -1)
            {
                //A:
                //It appears we've exhausted all the spaces. left over is
                //  a word.  Wrap it up.
                if(t < text.length())
                {
                    String lastWord = text.substring(t);
                    int k = font.measureWidth(lastWord);
                    if(k >= width)
                    {
                        if(wrapIndex == -1)
                        {
                            //This bastard is too big to output.
                            //Lets try and cut it up into several lines
                            //  as best we can.
                            Vector u = wrapChars(lastWord, width, font);
                            for(int i = 0; i < u.size(); i++)
                            {
                                lines.addElement(u.elementAt(i));
                            }
                            wrapping = false;
                        }
                        else
                        {
                            //Hack: output what we got so far,
                            lines.addElement(text.substring(t, wrapIndex));
                            //Hack: leaving this word for the next line.
                            t = wrapIndex + 1;
                            wrapIndex = -1;
                        }
                    }
                    else
                    {
                        lines.addElement(lastWord);
                        wrapping = false;
                    }
                }
                else
                {
                    wrapping = false;
                }
            }
            else if((c != -1 && n != -1 && c < n) || (c != -1 && n == -1))
            {
                //There might be more words, or \n's to break on.
                String aWord = text.substring(t, c);

                int k = font.measureWidth(aWord);
                if(k >= width)
                {
                    if(wrapIndex == -1)
                    {
                        //Same thing happens with A.
                        //This bastard is too big to output.
                        //Lets try and cut it up into several lines
                        Vector u = wrapChars(aWord, width, font);
                        for(int i = 0; i < u.size(); i++)
                        {
                            lines.addElement(u.elementAt(i));
                        }
                        //Hack: next word
                        t = c + 1;
                    }
                    else
                    {
                        lines.addElement(text.substring(t, wrapIndex));
                        //Hack: next word
                        t = wrapIndex + 1;
                        wrapIndex = -1;
                    }
                }
                else
                {
                    //This word is little enough.
                    //Keep it as a wrap candidate, try the next word.
                    wrapIndex = c;
                }
            }
            else
            {
                //Maybe we got a line break first.
                String aLine = text.substring(t, n);
                int k = font.measureWidth(aLine);
                if(k >= width)
                {
                    //Same thing happens with A.
                    if(wrapIndex == -1)
                    {
                        //This line is too long, and no words can be broken
                        //  onto multiple lines.
                        Vector u = wrapChars(aLine, width, font);
                        for(int i = 0; i < u.size(); i++)
                        {
                            lines.addElement(u.elementAt(i));
                        }
                        t = n + 1 + (m == n ? 1 : 0);
                    }
                    else
                    {
                        lines.addElement(text.substring(t, wrapIndex));
                        t = wrapIndex + 1;
                        wrapIndex = -1;
                    }
                }
                else
                {
                    //It fits.
                    lines.addElement(aLine);
                    t = n + 1 + (m == n ? 1 : 0);
                    wrapIndex = -1;
                }
            }
        }

        lines.trimToSize();
        return lines;
    }

    private static Vector wrapChars(String text,
                                int width,
                                BitmapFont font) {
        Vector result = new Vector();

        int n = 0;
        int t = 0;
        char[] str = text.toCharArray();
        while(n + t < str.length)
        {
            if(t > 0)
            {
                int s = font.measureWidth(
						new String(str, n, t));
                if(s > width && t > 1)
                {
                    result.addElement(
						new String(str, n, t - 1));
                    n = n + t - 1;
                    t = 0;
                }
            }

            t++;

            if(n + t == str.length)
            {
                result.addElement(new String(str, n, t));
            }
        }

        return result;
    }
}
