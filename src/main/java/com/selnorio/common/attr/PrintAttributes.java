package com.selnorio.common.attr;

/**
 * Marks a class that takes the attributes of printing.
 */
public interface PrintAttributes {
}
