// Replacement for Sun's JAI, which Maven Central does not serve: the two operations OpenImage
// calls. "stream" decodes the picture bytes with ImageIO; "scale" scales its source by the x and
// y factors of the block (translation 0) with the block's interpolation, keeping a palette
// picture's palette.
package javax.media.jai;

import com.sun.media.jai.codec.ByteArraySeekableStream;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.renderable.ParameterBlock;
import java.io.IOException;

import javax.imageio.ImageIO;

public class JAI {
    public static RenderedOp create(String operation, Object parameters, RenderingHints hints) {
        if ("stream".equalsIgnoreCase(operation)) {
            BufferedImage image;
            try {
                image = ImageIO.read((ByteArraySeekableStream) parameters);
            } catch (IOException e) {
                throw new IllegalArgumentException("The stream cannot be decoded", e);
            }
            if (image == null)
                throw new IllegalArgumentException("The stream holds no known image format");
            return new RenderedOp(image);
        }
        if ("scale".equalsIgnoreCase(operation)) {
            ParameterBlock pb = (ParameterBlock) parameters;
            BufferedImage source = (BufferedImage) pb.getRenderedSource(0);
            int width = Math.max(1, Math.round(source.getWidth() * pb.getFloatParameter(0)));
            int height = Math.max(1, Math.round(source.getHeight() * pb.getFloatParameter(1)));
            int type = source.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : source.getType();
            // A palette picture keeps its own palette, as nearest-neighbour scaling keeps its colours.
            BufferedImage scaled = type == BufferedImage.TYPE_BYTE_INDEXED || type == BufferedImage.TYPE_BYTE_BINARY
                    ? new BufferedImage(width, height, type, (IndexColorModel) source.getColorModel())
                    : new BufferedImage(width, height, type);
            Graphics2D g = scaled.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, ((Interpolation) pb.getObjectParameter(4)).hint);
            g.drawImage(source, 0, 0, width, height, null);
            g.dispose();
            return new RenderedOp(scaled);
        }
        throw new IllegalArgumentException("Unsupported operation: " + operation);
    }
}
