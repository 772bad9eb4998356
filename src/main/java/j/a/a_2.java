package j.a;

/** Fans out every call to all trees in {@link b_2#c}. */
public final class a_2 extends b_2.b_3 {
    @Override
    public void a(String message, Object... args) {
        // Trees are called in iteration order. An exception from one tree stops delivery to the
        // trees after it.
        for (b_2.b_3 tree : b_2.c) {
            tree.a(message, args);
        }
    }

    @Override
    public void b(String message, Object... args) {
        for (b_2.b_3 tree : b_2.c) {
            tree.b(message, args);
        }
    }

    @Override
    public void c(String message, Object... args) {
        for (b_2.b_3 tree : b_2.c) {
            tree.c(message, args);
        }
    }

    @Override
    public void d(String message, Object... args) {
        for (b_2.b_3 tree : b_2.c) {
            tree.d(message, args);
        }
    }

    @Override
    public void e(String message, Object... args) {
        for (b_2.b_3 tree : b_2.c) {
            tree.e(message, args);
        }
    }

    @Override
    public void a(Throwable t) {
        // Throwable-only calls fan out the same way as message calls.
        for (b_2.b_3 tree : b_2.c) {
            tree.a(t);
        }
    }

    @Override
    public void a(int priority, String tag, String message, Throwable t) {
        // Every public logging call above is overridden to fan out directly. Reaching this method
        // always throws AssertionError.
        throw new AssertionError("Missing override for log method.");
    }
}
