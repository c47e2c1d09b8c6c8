package com.selnorio.common.attr;

/**
 * Named attributes of a document or a job.
 */
public interface AbstractDocAttributes {
    Object getAttribute(String name);

    void setAttribute(String name, Object value);
}
