/*
 * Checks how ContextHolder calls its listeners. Listeners added before attachContext wait for it,
 * and those added after it run at once. Each attach calls all listeners again in order, and
 * nothing runs after clearContext.
 */
package app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContextHolderTest {
    @Test
    public void listenersGetTheContextWhenItIsThere() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        ContextHolder holder = new ContextHolder();
        holder.addListener(c -> calls.add("early"));
        // There is no context yet, so the listener is only stored.
        assertEquals(0, calls.size());

        holder.attachContext(context);
        holder.addListener(c -> calls.add("late"));
        // Attaching ran the early listener, and the late one ran as soon as it was added.
        assertEquals(List.of("early", "late"), calls);

        holder.attachContext(context);
        // A second attach calls every stored listener again, in the order they were added.
        assertEquals(List.of("early", "late", "early", "late"), calls);
        holder.clearContext();
        holder.addListener(c -> calls.add("cleared"));
        // After clearing, a new listener is stored but not called, so the count stays at 4.
        assertEquals(4, calls.size());
    }
}
