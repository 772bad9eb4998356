package unnamed;

import android.os.Bundle;

import app.discovery.ui.SeriesDetailsFragment;

import f.d.a.a_2;
import f.d.b.h_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kind 0 reads DATA.MINIMUM and kind 1 reads SecColor. A missing argument bundle or key yields
 * false.
 */
public final class ArgumentFlagProvider extends h_2 implements a_2 {
    public final int kind;
    public final Object fragment;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Bundle arguments = ((SeriesDetailsFragment) this.fragment).getArguments();
                // Each call wraps the value in a new AtomicBoolean, so changing it never alters
                // the arguments.
                return new AtomicBoolean(arguments != null ? arguments.getBoolean("DATA.MINIMUM", false) : false);
            case 1:
                Bundle arguments2 = ((SeriesDetailsFragment) this.fragment).getArguments();
                return new AtomicBoolean(arguments2 != null ? arguments2.getBoolean("SecColor", false) : false);
            default:
                throw null;
        }
    }

    public ArgumentFlagProvider(int kind2, Object fragment2) {
        super(0);
        this.kind = kind2;
        this.fragment = fragment2;
    }
}
