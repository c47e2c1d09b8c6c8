package com.selnorio.common.report;

/**
 * Marks the end of a page in a report: AtElement.PAGE_BREAK. It is built inside AtElement's
 * static initializer, so it reads none of AtElement's static fields.
 */
public class AtPageBreak extends AtElement {
    public AtPageBreak() {
    }
}
