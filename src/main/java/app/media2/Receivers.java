package app.media2;

/**
 * Holds one shared instance of each receiver in this package, created when the class loads.
 */
public final class Receivers {

    public static final AudioNoisyReceiver audioNoisyReceiver = new AudioNoisyReceiver();
    public static final ScreenStateReceiver screenReceiver = new ScreenStateReceiver();

}
