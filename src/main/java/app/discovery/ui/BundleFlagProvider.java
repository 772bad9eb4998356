/*
 * Returns a boxed Boolean from a CategoryFragment's argument bundle, with the key chosen by kind.
 * Each call reads the fragment's current arguments again, so a value set after construction is
 * still seen.
 */
package app.discovery.ui;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 reads DELETION_ALLOWED, 1 reads IS_GRID and 2 reads SHOW_MORE_BUTTON from the
 * CategoryFragment arguments. Any other kind throws NullPointerException.
 */
public final class BundleFlagProvider extends Lambda<Boolean> implements Function0<Boolean> {
    public final int kind;
    public final Object fragment;

    @Override
    public final Boolean invoke() {
        switch (this.kind) {
            case 0:
                Bundle arguments = ((CategoryFragment) this.fragment).getArguments();
                return Boolean.valueOf(arguments != null ? arguments.getBoolean("DELETION_ALLOWED", false) : false);
            case 1:
                Bundle arguments2 = ((CategoryFragment) this.fragment).getArguments();
                return Boolean.valueOf(arguments2 != null ? arguments2.getBoolean("IS_GRID", false) : false);
            case 2:
                Bundle arguments3 = ((CategoryFragment) this.fragment).getArguments();
                // Unlike the other two keys, this one defaults to true, so a null bundle or a
                // missing key leaves the more button shown.
                return Boolean.valueOf(arguments3 != null ? arguments3.getBoolean("SHOW_MORE_BUTTON", true) : true);
            default:
                throw null;
        }
    }

    public BundleFlagProvider(int kind2, Object fragment2) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);
        this.kind = kind2;
        this.fragment = fragment2;
    }
}
