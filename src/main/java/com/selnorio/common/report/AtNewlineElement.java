package com.selnorio.common.report;

/**
 * Marks the end of a line in a report: AtElement.NEWLINE. It is built inside AtElement's static
 * initializer, so it reads none of AtElement's static fields.
 */
public class AtNewlineElement extends AtElement {
    public AtNewlineElement() {
    }
}
