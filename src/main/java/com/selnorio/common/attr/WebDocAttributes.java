package com.selnorio.common.attr;

/**
 * Marks a class that takes the attributes of documents given by web parameters.
 */
public interface WebDocAttributes {
}
