/*
 * Checks that SignInAccountStore finds the default account through two keys: first the default id,
 * then the account JSON stored under that id. It returns null if either one is missing or cannot
 * be read.
 */
package app.signin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountStoreTest {
    @Test
    public void readsTheDefaultAccountOrNull() {
        // Clears the singleton so that getInstance builds a store for this test's context.
        ReflectionHelpers.setStaticField(SignInAccountStore.class, "instance", null);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
        SignInAccountStore store = SignInAccountStore.getInstance(context);
        assertNull(store.getDefaultAccount());

        prefs.edit().putString("defaultGoogleSignInAccount", "42").commit();
        // The id alone is not enough, because the account entry is still missing.
        assertNull(store.getDefaultAccount());

        // The account is stored under the key prefix followed by the default id.
        prefs.edit().putString("googleSignInAccount:42", "{\"id\":\"42\",\"email\":\"a@example.com\"}").commit();
        assertNotNull(store.getDefaultAccount());

        prefs.edit().putString("googleSignInAccount:42", "{not json").commit();
        // JSON that cannot be parsed gives null rather than an exception.
        assertNull(store.getDefaultAccount());
    }
}
