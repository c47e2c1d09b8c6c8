package com.selnorio.common.attr;

/**
 * Marks a class that takes the attributes of conversion.
 */
public interface ConversionAttributes {
}
