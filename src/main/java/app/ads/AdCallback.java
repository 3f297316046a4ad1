/*
 * Single-method callback run when an ad flow ends and the caller may go on.
 */
package app.ads;

public interface AdCallback {
    void onComplete();
}
