package app.context;

import android.content.Context;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import java.util.Objects;

public final class ContextHolder {

    /**
     * Volatile so that a context set on one thread is seen by readers on others.
     */
    private volatile Context currentContext = null;
    /**
     * Copy-on-write lets attachContext iterate while listeners are added concurrently, with no
     * ConcurrentModificationException.
     */
    private final Set<ContextListener> listeners =
            new CopyOnWriteArraySet<>();

    public final void addListener(ContextListener listener) {
        Objects.requireNonNull(listener, "listener");
        // A new listener is called at once if a context is already attached. It is added before
        // the context is read, so a context attached meanwhile still reaches it. The context is
        // read once, so a concurrent clear cannot null it mid-call.
        listeners.add(listener);
        Context context = this.currentContext;
        if (context != null) {
            listener.onContextAvailable(context);
        }
    }

    public final void clearContext() {
        // Listeners are kept and will receive the next attached context.
        this.currentContext = null;
    }

    public final void attachContext(Context context) {
        Objects.requireNonNull(context, "context");
        this.currentContext = context;
        Iterator<ContextListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ContextListener listener = iterator.next();
            listener.onContextAvailable(context);
        }
    }
}
