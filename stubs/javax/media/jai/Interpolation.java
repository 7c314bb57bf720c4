// Replacement for Sun's JAI Interpolation, which Maven Central does not serve: the nearest
// neighbour interpolation that OpenImage hands to the "scale" operation.
package javax.media.jai;

import java.awt.RenderingHints;

public class Interpolation {
    public static final int INTERP_NEAREST = 0;

    final Object hint;

    private Interpolation(Object hint) {
        this.hint = hint;
    }

    public static Interpolation getInstance(int type) {
        if (type != INTERP_NEAREST)
            throw new IllegalArgumentException("Only INTERP_NEAREST is supported: " + type);
        return new Interpolation(RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    }
}
