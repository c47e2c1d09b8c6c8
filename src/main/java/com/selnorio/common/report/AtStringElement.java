/*
 * Text content for a report, with a font, colours, underline and strike-through flags, and a
 * per-instance Swing attribute set that holds the line spacing. getZoomedStringElement builds a
 * separate element with the font scaled through AtPrintUtil.getFont and the other settings copied,
 * and AtLineContent calls it when zooming a line.
 */
package com.selnorio.common.report;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class AtStringElement extends AtElement 
{
  protected String     str;	
  protected Font  font = DEFAULT_FONT;
  protected Color foreground = DEFAULT_FOREGROUND;
  protected Color background = DEFAULT_BACKGROUND;
  protected boolean underlined = false;
  protected boolean strikeThrough = false;
  protected Color strikeThroughColor = SystemColor.black;
  /**
   * Each element gets its own set, so a zoomed copy never shares its spacing attribute with the
   * source.
   */
  protected SimpleAttributeSet attrs = new SimpleAttributeSet();
  
  public AtStringElement(String str)
  {
    this(str,DEFAULT_FONT);
  }
  
  public AtStringElement(String str, Font font) 
  {
    this(str, font, DEFAULT_FOREGROUND);
  }

  public AtStringElement(String str,Font font,Color foreground) 
  {
    this(str, font, foreground,DEFAULT_BACKGROUND);
  }

  public AtStringElement(String str,Font font,Color foreground,Color background) 
  {
    this(str,font,foreground,background,false);
  }

  /**
   * Every shorter constructor ends here, so each new element starts with a line spacing of 2.0 in
   * attrs.
   */
  public AtStringElement(String str,Font font,Color foreground,Color background,boolean underlined) 
  {
    this.str=str;
    this.font=font;
    this.foreground = foreground;
    this.background = background;
    this.underlined=underlined;

    setLineSpacing(2.0f); //set default spacing
  }
  
  public AtStringElement getZoomedStringElement(double zoom)
  {
     Font zoomedFont = AtPrintUtil.getFont(this.getFont(),zoom);
     // The copy starts with DEFAULT_FONT, the default colours and 2.0 spacing; the setters below
     // replace each of these with this element's value, and the font is replaced by the scaled
     // one.
     AtStringElement newElm = new AtStringElement(this.getText());
     newElm.setAlignment(this.getAlignment());
     newElm.setBackground(this.getBackground());
     newElm.setForeground(this.getForeground());
     newElm.setFont(zoomedFont);
     newElm.setLineSpacing(this.getLineSpacing());
     newElm.setStrikeThrough(this.isStrikeThrough());
     newElm.setStrikeThroughColor(getStrikeThroughColor());
     newElm.setUnderslined(this.isUnderlined());

     return newElm;
  }
  /**
   * a helper method
   */
  public String getText()
  {
	  return this.getStr();
  }

  /**
   * setText help method
   */
  public void setText(String newText)
  {
	  this.setStr(newText);
  }

  public void setLineSpacing(float lineSpacing) {
	  // Stored as a Float under StyleConstants.LineSpacing; a later call replaces the earlier
	  // value.
	  this.attrs.addAttribute(StyleConstants.LineSpacing, new Float(lineSpacing));
  }

  public float getLineSpacing() {
	// Returns 0 when no spacing is set or the stored value is not a Number; otherwise it returns
	// the float value, for example 2.0 for a new element.
	Object ls = attrs.getAttribute(StyleConstants.LineSpacing);
    if (ls != null && ls instanceof Number) {
      Number n = (Number) ls;
	  return n.floatValue();
    }
    return 0f;
  }

  public AttributeSet getAttributeSet(){
	  // This is the live set, so attributes a caller adds or removes change what getLineSpacing
	  // returns for this element.
	  return attrs;
  }

  public String getStr() {
    return str;
  }

  public void setStr(String str) {
    this.str = str;
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public Color getForeground() {
    return foreground;
  }

  public void setForeground(Color foreground) {
    this.foreground = foreground;
  }

  public Color getBackground() {
    return background;
  }

  public void setBackground(Color background) {
    this.background = background;
  }

  public boolean isUnderlined() {
    return underlined;
  }

  public void setUnderslined(boolean underlined) {
    this.underlined = underlined;
  }

  public void setStrikeThrough(boolean strikeThrough){
    this.strikeThrough=strikeThrough;
  }

  public boolean isStrikeThrough(){
    return this.strikeThrough;
  }
  public Color getStrikeThroughColor(){
	    return this.strikeThroughColor;
  }
  public void setStrikeThroughColor(Color strikeThroughColor){
		    this.strikeThroughColor = strikeThroughColor;
  }

}
