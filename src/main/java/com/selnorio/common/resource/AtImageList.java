/*
 * Loads a fixed set of icon images once and exposes them as public final ImageIcon fields for
 * Swing components. Each field initializer hands a path string to loadIcon, which asks
 * ResourceLoadUtil.getIconResource for a BufferedImage, and wraps the result in a new ImageIcon.
 * Java runs these initializers top to bottom whenever the constructor runs, and the static
 * IMAGE_LIST triggers that run once while the class is initialized. Callers read icons directly by
 * field name, with no lookup table or cache, so two fields naming the same file hold two separate
 * icons unless one is assigned from the other.
 */
package com.selnorio.common.resource;

import com.selnorio.common.utils.ResourceLoadUtil;

import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Shared table of toolbar and menu icons, read from absolute classpath paths under
 * /com/selnorio/common/icon. Every field is loaded eagerly, so creating an instance reads every
 * file listed below. The constructor is public, so each extra instance repeats that work and holds
 * its own ImageIcon objects.
 */
public class AtImageList implements Serializable {
	/**
	 * Built during class initialization, so the first use of AtImageList pays for reading every
	 * listed file before any field can be read. Instance initializers run in declaration order
	 * inside the constructor, so this static field can sit above them. A copy obtained by
	 * deserialization is a different object from this one and takes its icons from the stream
	 * instead of calling loadIcon.
	 */
	public static final AtImageList IMAGE_LIST = new AtImageList();

	/**
	 * Private instance method, so the field initializers below can call it while the object is
	 * still being built. It returns the loader's image unchanged and keeps nothing, so every call
	 * reads again. If the loader returns null, the ImageIcon(Image) constructor throws a
	 * NullPointerException, and neither the instance nor IMAGE_LIST is created.
	 */
	private BufferedImage loadIcon(String resName) {
		BufferedImage bi=ResourceLoadUtil.getIconResource(resName);
		return bi;
	}

	/**
	 * All paths share the /com/selnorio/common/icon/ prefix, and no constant holds it, so moving
	 * the directory means editing every string in this class.
	 */
	public final ImageIcon GC = new ImageIcon(loadIcon("/com/selnorio/common/icon/gc.gif"));
	public final ImageIcon DOC_LOAD = new ImageIcon(loadIcon("/com/selnorio/common/icon/doc_load.gif"));
	
	public final ImageIcon PLUS = new ImageIcon(loadIcon("/com/selnorio/common/icon/plus.gif"));
	public final ImageIcon MINUS = new ImageIcon(loadIcon("/com/selnorio/common/icon/minus.gif"));
	public final ImageIcon CUT_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/cut.gif"));
	public final ImageIcon COPY_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/copy.gif"));
	public final ImageIcon NEW_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/new.gif"));
	public final ImageIcon OPEN_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/open.gif"));
	public final ImageIcon SAVE_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/save.gif"));
	public final ImageIcon SAVE_AS_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/saveas.gif"));
	public final ImageIcon CLOSE_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/close.gif"));
	public final ImageIcon BOLD_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/bold.gif"));
	public final ImageIcon ITALIC_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/italic.gif"));
	public final ImageIcon UNDERLINE_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/underline.gif"));
	public final ImageIcon PASTE_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/paste.gif"));
	public final ImageIcon SELECT_ALL_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/selectall.gif"));
	public final ImageIcon LEFT_ARROW_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/left_arrow_16.gif"));
	public final ImageIcon RIGHT_ARROW_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/right_arrow_16.gif"));
	public final ImageIcon LEFT_DOUBLE_ARROW_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/left_double_arrow_16.gif"));
	public final ImageIcon RIGHT_DOUBLE_ARROW_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/right_double_arrow_16.gif"));
	public final ImageIcon ARROW_DOWN_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/arrow_down_16.gif"));
	public final ImageIcon ARROW_UP_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/arrow_up_16.gif"));
	public final ImageIcon ZOOMIN = new ImageIcon(loadIcon("/com/selnorio/common/icon/zoomin.gif"));
	public final ImageIcon ZOOMOUT = new ImageIcon(loadIcon("/com/selnorio/common/icon/zoomout.gif"));
	public final ImageIcon FULLSCREEN = new ImageIcon(loadIcon("/com/selnorio/common/icon/fullscreen.gif"));
	/**
	 * Not loaded: PREVIEW points at the same ImageIcon object as FULLSCREEN, so a change made
	 * through one, such as setImage, shows in the other. It must stay below FULLSCREEN, because
	 * Java rejects reading an instance field by simple name in an initializer placed before that
	 * field's declaration.
	 */
	public final ImageIcon PREVIEW = FULLSCREEN;
	public final ImageIcon PAGE_LOCATION = new ImageIcon(loadIcon("/com/selnorio/common/icon/page_location.gif"));

	public final ImageIcon NEXT = new ImageIcon(loadIcon("/com/selnorio/common/icon/next.gif"));
	public final ImageIcon PREVIOUS = new ImageIcon(loadIcon("/com/selnorio/common/icon/previous.gif"));
	public final ImageIcon GO = new ImageIcon(loadIcon("/com/selnorio/common/icon/go.gif"));
	public final ImageIcon PRINT = new ImageIcon(loadIcon("/com/selnorio/common/icon/print.gif"));
	public final ImageIcon PRINT_PREVIEW = new ImageIcon(loadIcon("/com/selnorio/common/icon/print_preview.gif"));
	/**
	 * PDF_BIG_ICON and PDF both read pdf.gif, so construction loads that file twice and the two
	 * fields are distinct ImageIcon objects with separate state.
	 */
	public final ImageIcon PDF_BIG_ICON = new ImageIcon(loadIcon("/com/selnorio/common/icon/pdf.gif"));
	public final ImageIcon PDF = new ImageIcon(loadIcon("/com/selnorio/common/icon/pdf.gif"));
	public final ImageIcon INSERT_ICON = new ImageIcon(loadIcon("/com/selnorio/common/icon/icon.gif"));
	public final ImageIcon INSERT_FORM = new ImageIcon(loadIcon("/com/selnorio/common/icon/component.gif"));
	public final ImageIcon CALENDAR = new ImageIcon(loadIcon("/com/selnorio/common/icon/calendar.gif"));

	/**
	 * HELP and SELNORIO_ICON_80 are PNG files while the rest are GIF. Each path is used exactly
	 * as written, so changing a file's type means changing its extension here too.
	 */
	public final ImageIcon HELP = new ImageIcon(loadIcon("/com/selnorio/common/icon/help.png"));

	public final ImageIcon CLOSE_X = new ImageIcon(loadIcon("/com/selnorio/common/icon/close_x.gif"));
	public final ImageIcon LANDSCAPE = new ImageIcon(loadIcon("/com/selnorio/common/icon/landscape.gif"));
	public final ImageIcon PORTRAIT = new ImageIcon(loadIcon("/com/selnorio/common/icon/portrait.gif"));
	public final ImageIcon THUMBNAILS = new ImageIcon(loadIcon("/com/selnorio/common/icon/thumbnails.gif"));

	public final ImageIcon SPLITPANE_ARROW_UP = new ImageIcon(loadIcon("/com/selnorio/common/icon/splitpane_arrow_up.gif"));
	public final ImageIcon SPLITPANE_ARROW_DOWN = new ImageIcon(loadIcon("/com/selnorio/common/icon/splitpane_arrow_down.gif"));
	public final ImageIcon SPLITPANE_ARROW_LEFT = new ImageIcon(loadIcon("/com/selnorio/common/icon/splitpane_arrow_left.gif"));
	public final ImageIcon SPLITPANE_ARROW_RIGHT = new ImageIcon(loadIcon("/com/selnorio/common/icon/splitpane_arrow_right.gif"));

	public final ImageIcon FONT_COLOR = new ImageIcon(loadIcon("/com/selnorio/common/icon/font_color.gif"));

	/**
	 * PNG, JPEG and TIFF are field names only: each of them reads a .gif file, so the name says
	 * nothing about the format being loaded.
	 */
	public final ImageIcon PNG = new ImageIcon(loadIcon("/com/selnorio/common/icon/png.gif"));
	public final ImageIcon JPEG = new ImageIcon(loadIcon("/com/selnorio/common/icon/jpeg.gif"));
	public final ImageIcon TIFF = new ImageIcon(loadIcon("/com/selnorio/common/icon/tiff.gif"));

	public final ImageIcon WATERMARK = new ImageIcon(loadIcon("/com/selnorio/common/icon/watermark.gif"));

	/**
	 * Third field tied to fullscreen.gif: unlike PREVIEW it is loaded again rather than aliased,
	 * so it is not the same object as FULLSCREEN.
	 */
	public final ImageIcon FULL_SCREEN = new ImageIcon(loadIcon("/com/selnorio/common/icon/fullscreen.gif"));
	public final ImageIcon HUNDREAD_PERCENT = new ImageIcon(loadIcon("/com/selnorio/common/icon/hundread_percent.gif"));
	public final ImageIcon SINGLE_PAGE_LAYOUT = new ImageIcon(loadIcon("/com/selnorio/common/icon/single_pl.gif"));
	public final ImageIcon CONTINOUS_PAGE_LAYOUT = new ImageIcon(loadIcon("/com/selnorio/common/icon/continous_pl.gif"));

	public final ImageIcon GO_LIGHT_GREEN = new ImageIcon(loadIcon("/com/selnorio/common/icon/go_light_green.gif"));

	public final ImageIcon BALL_GREEN = new ImageIcon(loadIcon("/com/selnorio/common/icon/ball_green.gif"));
	public final ImageIcon BALL_RED = new ImageIcon(loadIcon("/com/selnorio/common/icon/ball_red.gif"));
	public final ImageIcon BALL_YELLOW = new ImageIcon(loadIcon("/com/selnorio/common/icon/ball_yellow.gif"));
	
	public final ImageIcon ERROR_STATUS = new ImageIcon(loadIcon("/com/selnorio/common/icon/error_status.gif"));

	/**
	 * Field name and file name differ here (WEB_LOADING reads web_service.gif), as with EDIT_ICON
	 * and txt.gif further down, so search by path when tracing a file to its field.
	 */
	public final ImageIcon WEB_LOADING = new ImageIcon(loadIcon("/com/selnorio/common/icon/web_service.gif"));
	
	public final ImageIcon FIT_TO_WIDTH = new ImageIcon(loadIcon("/com/selnorio/common/icon/fit_to_width.gif"));
	public final ImageIcon FIT_TO_HEIGHT = new ImageIcon(loadIcon("/com/selnorio/common/icon/fit_to_height.gif"));
	public final ImageIcon FIT_TO_PAGE = new ImageIcon(loadIcon("/com/selnorio/common/icon/fit_to_page.gif"));

	/**
	 * The three SELNORIO_ICON fields read three different files; nothing in this class uses the
	 * suffix on the name to size or scale them.
	 */
	public final ImageIcon SELNORIO_ICON_SMALL = new ImageIcon(loadIcon("/com/selnorio/common/icon/selnorio.gif"));
	public final ImageIcon SELNORIO_ICON_30 = new ImageIcon(loadIcon("/com/selnorio/common/icon/logo.gif"));
	public final ImageIcon SELNORIO_ICON_80 = new ImageIcon(loadIcon("/com/selnorio/common/icon/selnorio_web_logo.png"));
	
	public final ImageIcon BYTE_LOADING = new ImageIcon(loadIcon("/com/selnorio/common/icon/bytedata.gif"));
	public final ImageIcon ROTATE_CLOCKWISE = new ImageIcon(loadIcon("/com/selnorio/common/icon/rotate_clockwise.gif"));
	public final ImageIcon ROTATE_ANTICLOCKWISE = new ImageIcon(loadIcon("/com/selnorio/common/icon/rotate_anticlockwise.gif"));
	public final ImageIcon EDIT_ICON = new ImageIcon(loadIcon("/com/selnorio/common/icon/txt.gif"));
	public final ImageIcon LIST_ICON = new ImageIcon(loadIcon("/com/selnorio/common/icon/list.gif"));

    public final ImageIcon HAND_CLOSED_ICON = new ImageIcon(loadIcon("/com/selnorio/common/icon/hand_closed.gif"));
    public final ImageIcon HAND_OPEN_ICON = new ImageIcon(loadIcon("/com/selnorio/common/icon/hand_open.gif"));
 
    public final ImageIcon PDF_PAGE_ICON = new ImageIcon(loadIcon("/com/selnorio/common/icon/pdfpage.gif"));
    public final ImageIcon PDF_PAGES_ICON = new ImageIcon(loadIcon("/com/selnorio/common/icon/pdfpages.gif"));
    
    public final ImageIcon JUSTIFY_LEFT_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/justify_left_16.gif"));
    public final ImageIcon JUSTIFY_CENTER_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/justify_center_16.gif"));
    public final ImageIcon JUSTIFY_RIGHT_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/justify_right_16.gif"));
    public final ImageIcon TAB_INCREASE_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/tab_increase_16.gif"));
    public final ImageIcon TAB_DECREASE_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/tab_decrease_16.gif"));
    public final ImageIcon BULLET_SQUARE_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/bullet_square_16.gif"));
    public final ImageIcon BULLET_NUMBER_16 = new ImageIcon(loadIcon("/com/selnorio/common/icon/bullet_number_16.gif"));
    
    public final ImageIcon INFO_ANIMATION = new ImageIcon(loadIcon("/com/selnorio/common/icon/info_animation.gif"));
    public final ImageIcon NO_ICON = new ImageIcon(loadIcon("/com/selnorio/common/icon/no_icon.gif"));
    public final ImageIcon TEXT = new ImageIcon(loadIcon("/com/selnorio/common/icon/text.gif"));
    public final ImageIcon XML = new ImageIcon(loadIcon("/com/selnorio/common/icon/xml.gif"));
    public final ImageIcon CHART = new ImageIcon(loadIcon("/com/selnorio/common/icon/chart.gif"));
    public final ImageIcon POWERPOINT = new ImageIcon(loadIcon("/com/selnorio/common/icon/powerpoint.gif"));
    /**
     * Last field. A new icon needs its file under the icon directory and a field here. It is then
     * read during every construction, which adds to the cost of initializing the class.
     */
    public final ImageIcon RTF = new ImageIcon(loadIcon("/com/selnorio/common/icon/rtf.gif"));
    
    
  
    

}
