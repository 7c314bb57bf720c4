// Replacement for Sun's JAI RenderedOp, which Maven Central does not serve: the result of
// JAI.create.
package javax.media.jai;

import java.awt.image.BufferedImage;

public class RenderedOp extends PlanarImage {
    RenderedOp(BufferedImage image) {
        super(image);
    }
}
