// Stand-in for a support-library cast check that the explorer adapter calls before each
// `throw null`; the element type it checked is not in this program, so it checks nothing.
package android.support.v4.media.session;

public class b_2 {
    public static void a(Object item) {
    }
}
