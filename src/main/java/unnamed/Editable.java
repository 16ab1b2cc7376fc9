/*
 * Exposes a text with its input mode and maximum length, and lets a caller append a character or
 * replace the last one.
 */
package unnamed;

/**
 * Text that MultiTapHelper edits.
 */
public interface Editable {

    String getText();

    byte getInputMode();

    int getMaxLength();

    void appendChar(char c);

    void replaceLastChar(char c);
}
