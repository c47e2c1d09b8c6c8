package com.selnorio.common.swing;

import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * A widget that paints a single string centered in its bounds.
 */
public class AtStringCellWidget  extends AtWidget
{
    protected String value;
    private boolean showFocusOnEmptyWidget = false;
 
    public AtStringCellWidget()
    {
        this("");
    }
               
	/**
	 * The size is computed from the text as soon as it is set, so the preferred size matches the
	 * initial text.
	 */
	public AtStringCellWidget(String value)
	{
		super();
        this.value = value;
        actionCmd = value;
        calculateWidgetSize();
        setMouseEnaled(false);
	}

    
    protected void calculateWidgetSize()
    {
        pSize.width = getWidgetWidth();
        pSize.height = getWidgetHeight();
    }
   
    /**
     * Calculates this widget's width from its text and margin.
     * @return int   
     */
    public int getWidgetWidth()
    {
        // An empty string gives a width equal to the margin alone.
        int width = GraphicsUtil.stringWidth(getFont(), value) + getWidgetMargin();
        
        return width;
    }

    /**
     * If enabled, the focus box is painted even when the widget has no text.
     * @param enabled boolean    
     */
    public void setFocusOnEmptyWidget(boolean enabled)
    {
        showFocusOnEmptyWidget = enabled;
    }
    
    public boolean isFocusOnEmptyWidget()
    {
        return showFocusOnEmptyWidget;
    }
                
    /**
     * Whether the widget has a null or empty string.
     *
     * @return boolean
     */
    public boolean isEmptyWidget()
    {
        return value == null || value.equals("");
    }
    
    protected void paintForeground(Graphics2D g2d)
    {
        Dimension d = getSize();
        FontMetrics fm = getFontMetrics(getFont());
        int     fontHeight = fm.getHeight();
        
        String displayValue = "";
        if(value != null)
            displayValue = value;
            
        int strWidth =  GraphicsUtil.stringWidth(getFont(), displayValue);
              
        // Centers the text horizontally; for example, a width of 100 and a text width of 40 give
        // start_x = 50 - 20 = 30.
        int start_x = d.width/2 - strWidth/2; 
        // The y value is the baseline, so adding a third of the font height moves the text down to
        // look vertically centered; for example, a height of 20 and a font height of 15 give 10 +
        // 5 = 15.
        int start_y = d.height/2 + fontHeight/3 ;

        if(isSelected())
        {
            g2d.setPaint(getSelectedForeground());			
        }
        else
        {
            g2d.setPaint( getForeground()); 			
        }

        // While pressed, the text is drawn one pixel right and one pixel down for a pushed-in
        // look.
        if(mousePressed)
        {
            g2d.drawString(displayValue, start_x + 1, start_y + 1);  			
        }
        else
        {            
            g2d.drawString(displayValue , start_x, start_y);  		
        }
    }    
    
    /**
     * Skips the focus box for an enabled empty widget unless
     * focus on empty widgets is turned on.
     * @param g2d Graphics2D    
     */
    public void paintFocus(Graphics2D g2d)
    {
       // The focus box is skipped only when all three hold, so a disabled empty widget still gets
       // it.
       if(!isFocusOnEmptyWidget() && isEmptyWidget() && super.isEnabled() ) 
            return;

       super.paintFocus(g2d);
    }
    
    public void setText(String text)
    {
        value = text;
        // The size is recalculated before the repaint so the new text is laid out at its own
        // width.
        calculateWidgetSize();
        repaint();
    }
    
    public String getText()
    {
        return value;
    }    
}
