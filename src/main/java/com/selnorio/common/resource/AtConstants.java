package com.selnorio.common.resource;

import java.awt.Color;
import java.awt.Font;

/**
 * Colours and fonts shared by the library's dialogs, report elements and cell renderers.
 */
public class AtConstants {
	public static final Color TITLE_COLOR = new Color(0, 51, 153);
	public static final Font TITLE_FONT = new Font("Dialog", Font.BOLD, 14);
	public static final Color DEFAULT_FOREGROUND = Color.black;
	public static final Color SELECTION_BACKGROUND = new Color(184, 207, 229);
	public static final Color SELECTION_FOREGROUND = Color.black;
}
