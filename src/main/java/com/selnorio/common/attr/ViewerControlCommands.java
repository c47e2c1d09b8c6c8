package com.selnorio.common.attr;

/**
 * Marks a class that takes the attributes of the viewer's controls.
 */
public interface ViewerControlCommands {
}
