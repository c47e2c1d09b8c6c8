/*
 * Collects document and print parameters into a WebDoc and, when started, has the subclass build a
 * WebInterface target through createTarget, then calls its init and start in that order.
 * Parameters come back out of the WebDoc through getParameter and getObjectParameter. Calling
 * start again builds a new target each time.
 */
package com.selnorio.common.print;

import com.selnorio.common.attr.AbstractDocAttributes;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.web.WebDoc;
import com.selnorio.common.web.WebInterface;

import java.awt.Component;
import java.io.Serializable;
import java.net.URL;
import java.util.List;

public abstract class SilentPrint implements WebInterface, WebDocAttributes, AbstractDocAttributes, PrintAttributes, Serializable {
    private WebDoc docInfo = new WebDoc();

    public SilentPrint() {
    }

    protected abstract WebInterface createTarget();

    public String getParameter(String param) {
        String value = docInfo.getStringAttribute(param);
        return value;
    }

    public Object getObjectParameter(String param) {
        Object o = docInfo.getAttribute(param);
        return o;
    }

    /**
     * The key is compared case-insensitively, so "doc_list" gets the same treatment; a null key
     * throws NullPointerException.
     */
    public void setAttribute(String param, Object value) {
        // A non-list document list is stored in its "DOC_LIST=..." string form
        if (param.equalsIgnoreCase("DOC_LIST") && !(value instanceof List)) {
            value = (new StringBuilder()).append("DOC_LIST=").append(value).toString();
        }
        docInfo.setAttribute(param, value);
    }

    public Object getAttribute(String param) {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public URL getDocumentBase() {
        return null;
    }

    public Component getComponent() {
        return null;
    }

    public Object getContext() {
        return null;
    }

    public void init() {
    }

    /**
     * The target must be initialized before it is started.
     */
    public void start() {
        WebInterface target = createTarget();
        target.init();
        target.start();
    }

    public void stop() {
    }

    public void destroy() {
    }
}
