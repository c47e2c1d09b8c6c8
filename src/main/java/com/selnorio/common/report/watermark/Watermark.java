package com.selnorio.common.report.watermark;

import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.AtStringElement;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/*--------------------------------------------------------------------
-| Watermark - uniform representation for a watermark.
-| The watermark can be created from an image, text or imageicon.
-| It is used for the watermark background of pages.
-| A simplest way to create a watermark is to use the static method
-| createXXXWatermark().
-|
+-------------------------------------------------------------------*/
public class Watermark implements Serializable
{
    public static final int MARGIN = 6;
    /**
     * This must be non-null before applyWatermark(), which reads its width and height.
     */
    protected Image watermark;
    protected boolean antiAliased = true;

    public Watermark(){super();}
    public Watermark(Image watermark)
    {
        this.watermark = watermark;
    }

    public Image getWatermark()
    {
        return watermark;
    }

    public void setWatermark(Image watermark)
    {
        this.watermark = watermark;
    }

    public void setAntiAliased(boolean aa){antiAliased = aa;}
    public boolean isAntiAliased() { return antiAliased; }

    /*--------------------------------------------------------------------
    -| Factory for watermark with text
    -|
    -| @Parameter strElm - the instance of AtStringElement
    -| @Return - watermark with text
    -|
    +-------------------------------------------------------------------*/
    public static final Watermark createTextWatermark(AtStringElement strElm)
    {
        Font font = strElm.getFont();
        Color bgColor = strElm.getBackground();
        Color fgColor = strElm.getForeground();

        FontMetrics fm = AtPrintUtil.getFontMetrics(font);
        // A zero width or height makes the BufferedImage constructor throw
        // IllegalArgumentException.
        int strWidth = GraphicsUtil.stringWidth(font, strElm.getText());
        int strHeight = fm.getHeight();

        // TYPE_INT_RGB has no alpha, so the watermark covers its whole rectangle with the
        // background colour.
        BufferedImage image = new BufferedImage(strWidth, strHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = (Graphics2D)image.getGraphics();
        GraphicsUtil.applyAntiAlias(g2d);

        g2d.setColor(bgColor);
        g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
        FontRenderContext fontCtx = g2d.getFontRenderContext();
        TextLayout layout = new TextLayout(strElm.getText(),
                                           font, fontCtx);
        // With a null transform the outline sits on baseline y=0, and the glyph tops have negative
        // y.
        Shape textShape = layout.getOutline(null);
        Rectangle textBBox = textShape.getBounds();

        AffineTransform at = g2d.getTransform();
        // The outline is centred horizontally by bounding-box width, and the baseline goes at half
        // the height plus a quarter of the glyph height. For example, strWidth 200, box width 180,
        // strHeight 40 and box height 20 give a shift of (10, 25).
        at.translate((strWidth - textBBox.width)/2,
                     strHeight/2 + textBBox.height/4);
        g2d.setTransform(at);
        g2d.setColor(fgColor);
        // draw strokes only the glyph outlines; the letters are not filled.
        g2d.draw(textShape);

        Watermark textmark = new Watermark(image);
        return textmark;
    }

    /*--------------------------------------------------------------------
    -| Factory for watermark with icon
    -|
    -| @Parameter icon - Image or ImageIcon
    -| @Parameter bgColor - background color of the watermark
    -| @Return - watermark with icon
    -|
    -| @Exception - NullPointerException if the given icon is null
    -|              RuntimeException if the given icon is not supported
    +-------------------------------------------------------------------*/
    public static final Watermark createIconWatermark(Object icon, Color bgColor)
    {
        int imgw = -1;
        int imgh = -1;
        Image image = null;

        if(icon == null)
        {
            String errMsg = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_NULL_IOCN_FOR_WATERMARK");
            throw new NullPointerException(errMsg);
        }

        if(icon instanceof Image)
        {
            // An Image that is not loaded reports -1 sizes, and BufferedImage then throws.
            imgw = ((Image)icon).getWidth(null);
            imgh = ((Image)icon).getHeight(null);
            image = (Image)icon;
        }
        else if(icon instanceof ImageIcon)
        {
            imgw = ((Icon)icon).getIconWidth();
            imgh = ((Icon)icon).getIconHeight();
            image = ((ImageIcon)icon).getImage();
        }
        else
        {
            String errMsg = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_UNSUPPORTED_IOCN_TYPE_FOR_WATERMARK");
            throw new RuntimeException(errMsg+" "+icon.getClass().getName());
        }

        // Filling with bgColor first makes transparent icon pixels show that colour in the RGB
        // result.
        BufferedImage bufImg = new BufferedImage(imgw, imgh, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = (Graphics2D)bufImg.getGraphics();

        GraphicsUtil.applyAntiAlias(g2d);
        g2d.setColor(bgColor);
        g2d.fillRect(0, 0, bufImg.getWidth(), bufImg.getHeight());
        g2d.drawImage(image, 0, 0, null);

        Watermark iconmark = new Watermark(bufImg);
        return iconmark;
    }

    /*--------------------------------------------------------------------
    -| Apply the watermark into the Graphics instance for a page.
    -|
    -| @Parameter g - the Graphics instance to be applied
    -| @Parameter page - the page to be applied
    -|
    +-------------------------------------------------------------------*/
    public void applyWatermark(Graphics g, AbstractPage page)
    {
        // A null page or graphics is ignored silently. A null watermark still fails further down.
        if (page == null || g == null)
        {
            return;
        }

        Image img = watermark;
        //The watermark will be put into the printable area
        PageFormat pf = page.getPageFormat();
        // The casts truncate fractional point values.
        int imgx = (int)pf.getImageableX();
        int imgy = (int)pf.getImageableY();
        int imgw = (int)pf.getImageableWidth();
        int imgh = (int)pf.getImageableHeight();
        //The image center will be placed at the center of the
        //printable area
        int cx = imgx + (imgw - watermark.getWidth(null))/2;
        int cy = imgy + (imgh - watermark.getHeight(null))/2;
        //Set the clip to avoid the part out the printable area
        Rectangle clipRect = new Rectangle(imgx, imgy, imgw, imgh);
        Shape orgClip = g.getClip();
        // setClip replaces the caller's clip rather than intersecting it, and the original clip is
        // restored after drawing.
        g.setClip(clipRect);
        //Apply the watermark
        g.drawImage(img, cx, cy, null);
        //Reset to the original clip
        g.setClip(orgClip);
    }
}
