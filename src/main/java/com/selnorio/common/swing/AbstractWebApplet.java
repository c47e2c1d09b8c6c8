/*
 * An applet shell that hands its life cycle to a WebInterface target supplied by the subclass.
 * init creates the target through createTarget and initialises it, and start, stop and destroy
 * forward to it after the applet's own handling, so init must run before the others.
 */
package com.selnorio.common.swing;

import com.selnorio.common.web.WebInterface;

import java.awt.Component;
import java.awt.SystemColor;
import java.net.URLDecoder;

import javax.swing.JApplet;

public abstract class AbstractWebApplet extends JApplet implements WebInterface {

  protected WebInterface target;
  
  protected abstract WebInterface createTarget();

  public Component getComponent(){
    return super.getContentPane();
  }
  
  public Object getContext() {
    return this;
  }
  
  public String getParameter(String param) {
    // Decoded with the platform default charset, so "a%20b+c" reads as "a b c"; the literal text
    // null, in any case, then becomes a real null.
    String paramValue = super.getParameter(param);
    paramValue = (paramValue != null) ? URLDecoder.decode(paramValue) :
      null;
    
    if ((paramValue != null) && (paramValue.equalsIgnoreCase("null"))) {
      paramValue = null;
    }
    return paramValue;
  }

  public Object getObjectParameter(String param) {
    Object o = getParameter(param);
    return o;
  }
    
  public void init() {
    super.init();
    getContentPane().setBackground(SystemColor.white);
    
    target = createTarget();
    target.init();
    
  }

  public void start(){
    super.start();
    target.start();
  }

  public void stop(){
    super.stop();
    target.stop();
  }
  
  public void destroy(){
    super.destroy();
    target.destroy();
  }
}
