import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * NameInputField - multi-tap text input field.
 * <p>
 * Implements multi-tap text entry where each key press cycles
 * through characters assigned to that key. The text is
 * displayed with a cursor indicator.
 * </p>
 *
 * <p><b>Key mapping:</b>
 * <ul>
 *   <li>0: space, 0</li>
 *   <li>1: punctuation, 1</li>
 *   <li>2: a, b, c, 2</li>
 *   <li>3: d, e, f, 3</li>
 *   <li>4: g, h, i, 4</li>
 *   <li>5: j, k, l, 5</li>
 *   <li>6: m, n, o, 6</li>
 *   <li>7: p, q, r, s, 7</li>
 *   <li>8: t, u, v, 8</li>
 *   <li>9: w, x, y, z, 9</li>
 * </ul>
 * </p>
 */
public final class NameInputField {

    /** X position where text starts drawing */
    private int textX = 0;
    /** Maximum time between key presses for multi-tap (ms) */
    private long repeatWindow = 1000L;
    /** Timestamp of last key press */
    private long lastKeyTime = 0L;
    /** Currently active character in the multi-tap cycle */
    private String currentChar = "";
    /** Buffer holding the current text */
    private StringBuffer buffer = new StringBuffer("|");
    /** Last key code pressed (for multi-tap detection) */
    private int lastKey = 0;
    /** Font for rendering text */
    private Font font = null;
    /** X coordinate of the field */
    private int x = 0;
    /** Y coordinate of the field */
    private int y = 0;
    /** Field width */
    private int width = 0;
    /** Field height */
    private int height = 0;
    /** Label drawn at the field position */
    private String label = "";
    /** Clip region X offset */
    private int clipX = 0;
    /** Current caret position in buffer */
    private int caretIndex = 1;
    /** Maximum allowed text length */
    private int maxLength = 20;

    /** Character offset table for multi-tap (each key's character range) */
    public static final int[] charStarts = {
        0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76
    };

    /** Creates an empty input field */
    public NameInputField() {
        font = Font.getDefaultFont();
    }

    /**
     * Creates an input field with label and position.
     *
     * @param label label text drawn before the text
     * @param x x coordinate
     * @param y y coordinate
     * @param width field width
     * @param height field height
     */
    public NameInputField(String label, int x, int y, int width, int height) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        font = Font.getDefaultFont();
        textX = this.x + font.stringWidth(this.label) + 5;
        clipX = textX;
    }

    /**
     * Returns the current text content.
     *
     * @return the entered text
     */
    public final String getText() {
        // The buffer always ends with the '|' cursor, which is cut off here: "ab|" returns "ab".
        return buffer.toString().substring(0, buffer.toString().length() - 1);
    }

    /**
     * Draws the label and text field.
     *
     * @param g graphics context
     */
    public final void draw(Graphics g) {
        g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
        drawText(g);
    }

    /**
     * Draws the text content with cursor.
     *
     * @param g graphics context
     */
    private void drawText(Graphics g) {
        g.setGrayScale(0);
        g.setFont(font);
        String displayText = buffer.toString();
        // Drawing is clipped to the field; the clip is reset to the full 176 by 208 screen
        // afterwards.
        g.setClip(clipX, y, width - 2, height);
        int textWidth = font.stringWidth(displayText);
        if (textWidth < width) {
            g.drawString(displayText, textX, y + 2, Graphics.TOP | Graphics.LEFT);
        } else {
            // Text wider than the field shifts left by the overflow plus 5 px, so its end and the
            // cursor stay visible.
            int overflow = textWidth - width;
            g.drawString(displayText, textX - overflow - 5, y + 3, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Helper: returns default font string width.
     *
     * @param text the string to measure
     * @return width in pixels
     */
    private static int defaultTextWidth(String text) {
        return Font.getDefaultFont().stringWidth(text);
    }

    /**
     * Handles key press for text entry.
     * <p>
     * Digit keys (0-9) perform multi-tap input.
     * Key code -8 deletes the last character.
     * </p>
     *
     * @param keyCode the key code
     */
    public final void handleKey(int keyCode) {
        // The length check counts the cursor, so at most 20 characters are typed; at the limit a
        // digit neither adds nor cycles.
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            if (buffer.length() <= maxLength) {
                typeDigit(keyCode);
                return;
            }
        } else if (keyCode == -8) {
            deleteChar();
        }
    }

    /** Deletes the last character from the field */
    private void deleteChar() {
        // Removes the character just before the trailing cursor.
        if (buffer.length() > 1) {
            buffer.deleteCharAt(buffer.length() - 2);
            --caretIndex;
            lastKeyTime = 0L;
            return;
        }
        if (textX < defaultTextWidth(buffer.toString())) {
            textX -= buffer.charAt(buffer.length() - 2);
        }
    }

    /**
     * Handles digit key press with multi-tap.
     * <p>
     * If the same key is pressed within {@link #repeatWindow} ms,
     * cycles to the next character. Otherwise, inserts the first
     * character for that key.
     * </p>
     *
     * @param keyCode the digit key code (48-57)
     */
    private void typeDigit(int keyCode) {
        // startIdx runs 1 to 10 for keys '0' to '9' and picks the slice between two charStarts
        // entries: '2' gives 32 to 36, "abc2"; '9' gives 61 to 66, "wxyz9".
        int startIdx = keyCode - 47;
        String keyChars = " 0_$()\"'/&*@.?#-,:;%=+<>[]^`{!}1abc2def3ghi4jkl5mno6pqrs7tuv8wxyz9"
                           .substring(charStarts[startIdx - 1], charStarts[startIdx]);
        long elapsed = System.currentTimeMillis() - lastKeyTime;

        // Same key, or no key yet, within the repeat window: the last typed character becomes the
        // next one in the slice, wrapping to the first. Example: "a|" plus another '2' gives "b|".
        if (elapsed < repeatWindow && (lastKey == keyCode || lastKey == 0)) {
            lastKeyTime = System.currentTimeMillis();
            int charIdx = keyChars.indexOf(currentChar);
            if (charIdx != -1) {
                if (charIdx < keyChars.length() - 1) {
                    currentChar = keyChars.substring(charIdx + 1, charIdx + 2);
                } else {
                    currentChar = keyChars.substring(0, 1);
                }
            }
            // caretIndex stays equal to the buffer length, so caretIndex - 2 is the last typed
            // character.
            buffer.deleteCharAt(caretIndex - 2);
            buffer.insert(caretIndex - 2, currentChar);
            return;
        }
        // A different key starts a new character before the cursor.
        if (lastKey != keyCode) {
            currentChar = keyChars.substring(0, 1);
            buffer.insert(caretIndex - 1, currentChar);
            lastKeyTime = System.currentTimeMillis();
            lastKey = keyCode;
            caretIndex++;
            return;
        }
        // The same key after the window has passed also starts a new character.
        if (lastKey == keyCode && elapsed > repeatWindow) {
            currentChar = keyChars.substring(0, 1);
            buffer.insert(caretIndex - 1, currentChar);
            lastKeyTime = System.currentTimeMillis();
            lastKey = keyCode;
            caretIndex++;
        }
    }
}
