// Replacement for Sun's JAI PlanarImage, which Maven Central does not serve: an image that
// OpenImage measures and ImageIO writes, over the pixels of a decoded or scaled picture.
package javax.media.jai;

import java.awt.image.BufferedImage;

public class PlanarImage extends BufferedImage {
    PlanarImage(BufferedImage image) {
        super(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), null);
    }

    public BufferedImage getAsBufferedImage() {
        return this;
    }
}
