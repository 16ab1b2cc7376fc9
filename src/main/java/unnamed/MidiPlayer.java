/*
 * Wraps one media Player for a MIDI resource and keeps a static record of which wrapper is
 * playing, so starting one stops the previous. create realizes the player up front, closing it if
 * that fails. play stops the current one, prefetches, sets the loop count and starts. stop halts
 * playback and clears the record if it is the current one, and close also releases the native
 * player. A static enabled flag gates play and stop. Exceptions from the media API are swallowed
 * everywhere except create, so a failure leaves silence.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Midi player
 */
public final class MidiPlayer {
    private String mimeType;
    private static boolean enabled = true;

    /**
     * The wrapper last made current by play; stop, close and setEnabled(false) clear it.
     */
    private static MidiPlayer current;

    private int loopCount = 1;
    private Player player;

    private MidiPlayer() {}

    public static MidiPlayer create(String location) throws IOException,
            MediaException {
        MidiPlayer m = new MidiPlayer();
        // Errors opening or realizing the stream propagate to the caller here, unlike in the other
        // methods.
        m.player = Manager.createPlayer(ResourceLoader.openCachedStream(
                location), "audio/midi");
        try {
            m.player.realize();
        } catch (MediaException e) {
            m.player.close();
            throw e;
        }

        m.mimeType = "audio/midi";

        return m;
    }

    //Stops current music
    public static void stopCurrent() {
        if (current != null) {
            try {
                current.stop();
            } catch (Exception e) {}
        }
    }

    //Frees the native resource of the underlying player
    public final void close() {
        // A closed wrapper has a null player, so a second close returns at once.
        if (player == null) {
            return;
        }

        try {
            this.stop();
        } catch (Exception e) {}

        // Dropping the static reference keeps play and stopCurrent from reaching a closed player.
        if (current == this) {
            current = null;
        }

        if (player != null) {
            player.close();
            player = null;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean e) {
        // Disabling stops and forgets the playing music before the flag blocks later play and stop
        // calls.
        if (!e) {
            if (current != null) {
                try {
                    current.stop();
                } catch (Exception ex) {}
                current = null;
            }
        }

        enabled = e;

    }

    public final void setLoopCount(int c) {
        loopCount = c;
    }

    public final void play() {
        if (!enabled) {
            return;
        }

        try {
            if (current != null) {
                current.stop();
            }

            if (current == this) {
                if (player.getState() == Player.UNREALIZED) {
                    player.realize();
                }

                player.prefetch();
            } else {
                if (mimeType == "audio/midi") {
                    player.prefetch();
                } else if (mimeType == "audio/amr") {
                    player.prefetch();
                }
                current = this;
                // The loop count is applied only on the branch that makes this wrapper current.
                player.setLoopCount(loopCount);
            }
            player.start();
        } catch (Exception e) {}
    }

    public final void stop() throws MediaException {
        if (!enabled) {
            return;
        }
        if (player == null) {
            return;
        }

        try {
            if (mimeType == "audio/midi") {
                player.stop();
                player.realize();
            } else if (mimeType == "audio/amr") {
                player.stop();
            }
            // Reached only after a successful stop; a failure leaves current unchanged, and so
            // does stopping a wrapper that is not the current one.
            if (current == this) {
                current = null;
            }
        } catch (Exception e) {
        }
    }
}
