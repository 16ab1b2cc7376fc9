package unnamed;

/**
 * Maps device key codes to the codes the game switches on: -1 up, -2 down, -3 left, -4 right,
 * -5 fire, -6 left soft key, -7 right soft key, -8 clear and Integer.MIN_VALUE back. Digit, '#'
 * and '*' codes stay as they are for MultiTapHelper.
 */
public final class KeyMapper {

    public static int mapKey(int keyCode) {
        switch (keyCode) {
            case -21: // left soft key on handsets that number it apart
            case 21:
                return -6;
            case -22: // right soft key on handsets that number it apart
            case 22:
                return -7;
            case -11: // back key
                return Integer.MIN_VALUE;
            default:
                return keyCode;
        }
    }
}
