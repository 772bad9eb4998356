/*
 * Builds a fresh AtomicBoolean from a SeriesDetailsFragment's argument bundle, choosing the key by
 * kind: 0 reads "DATA.MINIMUM" and 1 reads "SecColor". A null bundle or an absent key gives false,
 * and any other kind throws NullPointerException from the throw null.
 */
package app.discovery.ui;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ArgumentFlagProvider extends Lambda<AtomicBoolean> implements Function0<AtomicBoolean> {
    public final int kind;
    public final Object fragment;

    @Override
    public final AtomicBoolean invoke() {
        switch (this.kind) {
            case 0:
                Bundle arguments = ((SeriesDetailsFragment) this.fragment).getArguments();
                return new AtomicBoolean(arguments != null ? arguments.getBoolean("DATA.MINIMUM", false) : false);
            case 1:
                Bundle arguments2 = ((SeriesDetailsFragment) this.fragment).getArguments();
                return new AtomicBoolean(arguments2 != null ? arguments2.getBoolean("SecColor", false) : false);
            default:
                throw null;
        }
    }

    public ArgumentFlagProvider(int kind2, Object fragment2) {
        // The 0 passed to the Kotlin Lambda base is its arity, which matches Function0 taking no
        // arguments.
        super(0);
        this.kind = kind2;
        this.fragment = fragment2;
    }
}
