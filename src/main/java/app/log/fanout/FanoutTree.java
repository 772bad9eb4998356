/*
 * A Timber tree that passes each logging call straight on to every tree Timber.forest() returns at
 * the time of the call. Only the message forms of d, e, i, v and w, and the throwable-only e, are
 * overridden. The message and its arguments go through untouched, so each receiving tree does its
 * own formatting. Any other overload falls through to log.
 */
package app.log.fanout;

import timber.log.Timber;

/** Fans out every call to all trees in {@link Timber#forest()}. */
public final class FanoutTree extends Timber.Tree {
    @Override
    public void d(String message, Object... args) {
        // Trees are called in iteration order. An exception from one tree stops delivery to the
        // trees after it.
        for (Timber.Tree tree : Timber.forest()) {
            tree.d(message, args);
        }
    }

    @Override
    public void e(String message, Object... args) {
        for (Timber.Tree tree : Timber.forest()) {
            tree.e(message, args);
        }
    }

    @Override
    public void i(String message, Object... args) {
        for (Timber.Tree tree : Timber.forest()) {
            tree.i(message, args);
        }
    }

    @Override
    public void v(String message, Object... args) {
        for (Timber.Tree tree : Timber.forest()) {
            tree.v(message, args);
        }
    }

    @Override
    public void w(String message, Object... args) {
        for (Timber.Tree tree : Timber.forest()) {
            tree.w(message, args);
        }
    }

    @Override
    public void e(Throwable t) {
        // Throwable-only calls fan out the same way as message calls.
        for (Timber.Tree tree : Timber.forest()) {
            tree.e(t);
        }
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Every public logging call above is overridden to fan out directly. Reaching this method
        // always throws AssertionError.
        throw new AssertionError("Missing override for log method.");
    }
}
