// Stand-in for the JAI class of this name (Java Advanced Imaging, served by no registry here),
// with only the members that conversion/impl/TiffConverterPrivate calls.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * The result of an operation made by JAI.create: an image, with properties such as "histogram".
 */
public class RenderedOp {
	final BufferedImage image;
	private final Map<String, Object> properties;

	RenderedOp(BufferedImage image, Map<String, Object> properties) {
		this.image = image;
		this.properties = properties;
	}

	/**
	 * The named property, or null.
	 */
	public Object getProperty(String name) {
		return properties.get(name);
	}

	public BufferedImage getAsBufferedImage() {
		return image;
	}
}
