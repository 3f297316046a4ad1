/*
 * Reads the default Google sign-in account from a private shared-preferences file through one
 * process-wide instance. getDefaultAccount looks up the stored default account id, then the JSON
 * stored under a key built from that id, and parses it. Creating the instance and each preference
 * read are guarded by locks.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountStore {
    private static SignInAccountStore instance;
    private static final Lock instanceLock = new ReentrantLock();
    private final Lock prefsLock = new ReentrantLock();
    private final SharedPreferences prefs;

    SignInAccountStore(Context context) {
        // Opens the preferences file by this name in private mode.
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountStore getInstance(Context context) {
        Objects.requireNonNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is kept so the instance does not hold on to the caller's
                // context; the lock makes sure only one instance is created.
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /**
     * Joins a prefix and an id with a colon, e.g. "googleSignInAccount" and id "42" give
     * "googleSignInAccount:42".
     */
    private static final String buildKey(String value, String value2) {
        return value + ":" + value2;
    }

    public GoogleSignInAccount getDefaultAccount() {
        String accountJson;
        GoogleSignInAccount googleSignInAccount;
        String defaultAccountId = readPref("defaultGoogleSignInAccount");
        // Returns null if there is no default id, it is empty, or nothing is stored under its
        // account key.
        if (!TextUtils.isEmpty(defaultAccountId) && (accountJson = readPref(buildKey("googleSignInAccount", defaultAccountId))) != null) {
            try {
                googleSignInAccount = GoogleSignInAccount.fromJson(accountJson);
            } catch (JSONException unused) {
                // Stored JSON that fails to parse yields null instead of an exception.
                googleSignInAccount = null;
            }
            return googleSignInAccount;
        }
        return null;
    }

    protected final String readPref(String key) {
        this.prefsLock.lock();
        try {
            // Returns null if nothing is stored under the key.
            return this.prefs.getString(key, null);
        } finally {
            this.prefsLock.unlock();
        }
    }
}
