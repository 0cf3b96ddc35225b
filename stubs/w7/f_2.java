package w7;

/*
 * Stand-in for the ad library's AdSize (named w7.f_2 in the app's code; the ad service is not
 * available here): a banner's width and height in dp.
 */
public final class f_2 {
    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
