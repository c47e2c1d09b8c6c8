// Stand-in for the JAI class of this name (Java Advanced Imaging, served by no registry here):
// the common type of the encode parameters that ImageCodec.createImageEncoder takes.
package com.sun.media.jai.codec;

/**
 * Parameters of an ImageEncoder; each format has its own subclass.
 */
public abstract class ImageEncodeParam {
}
