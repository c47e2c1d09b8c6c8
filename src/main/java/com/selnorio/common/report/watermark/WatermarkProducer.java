package com.selnorio.common.report.watermark;

import com.selnorio.common.action.AtColorSelectionChangeListener;
import com.selnorio.common.report.shape.AbstractShape2D;
import com.selnorio.common.report.shape.CustomImage2D;
import com.selnorio.common.report.shape.CustomText2D;
import com.selnorio.common.report.shape.ShapeSourceInterface;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.swing.AtColorChooser;
import com.selnorio.common.swing.AtColorSelectionChangeEvent;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AtInsetsPanel;
import com.selnorio.common.swing.AtMouseWheelScrollListener;
import com.selnorio.common.utils.AtComponentUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Panel for styling a text shape or an image shape and, on Done, rendering the selected one into a
 * Watermark. Done and Cancel only hide the enclosing window, so the caller reads isOkPressed,
 * getWatermark and isWatermarkEnabled afterwards.
 */
public class WatermarkProducer extends JPanel implements ItemListener,
		ActionListener, ShapeSourceInterface, Serializable {
	private static final String IDENTITY_CMD = "IDENTITY";

	private static final String ROTATE_CMD = "ROTATE";

	private static final String SHEAR_CMD = "SHEAR";

	private static final String APPLY_TEXT_CMD = "APPLY_TEXT_CMD";

	private static final String OK_CMD = "OK";

	private static final String CANCEL_CMD = "CANCEL";

	private static final String LOAD_ICON_CMD = "LOAD_ICON";

	/***************************************************************************
	 * The dash control.
	 */
	public static final float dash1[] = { 3.0f };

	/***************************************************************************
	 * List of stroke options available
	 */
	public static final BasicStroke[] strokeOptions = {
			new BasicStroke(2.0f), // normal
			new BasicStroke(3.0f), // wider
			new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 2.0f, dash1, 0.0f), // dashed
	};

	/***************************************************************************
	 * The names of the strokes
	 */
	public static final String[] strokeNames = {
			AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Normal"),
			AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Wider"),
			AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Dashed") };

	/***************************************************************************
	 * Types of filling.
	 */
	public static final String[] fillingOptions = {
			AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Draw"),
			AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Fill"),
			AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_DRAW_AND_FILL") };

	/***************************************************************************
	 * Types of paint.
	 */
	public static final String[] paintOptions = {
			AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Normal"),
			AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Gradient"),
			AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Texture") };

	/***************************************************************************
	 * The size of the window.
	 */
	protected Dimension size = new Dimension(500, 250);

	/***************************************************************************
	 * The list of shapes held by the window.
	 */
	protected AbstractShape2D[] shapeOptions = null;

	/***************************************************************************
	 * The combo box listing the shapes.
	 */
	protected JComboBox shapes;

	/***************************************************************************
	 * The combo box containing the stroke options.
	 */
	protected JComboBox strokes;

	/***************************************************************************
	 * The combo box containing the filling options.
	 */
	protected JComboBox fillingStyles;

	/***************************************************************************
	 * The combo box containing the paint options.
	 */
	protected JComboBox paints;

	/***************************************************************************
	 * The card layout region, containing the shape scrollers.
	 */
	protected JPanel cardPanel = new JPanel();

	/***************************************************************************
	 * The card layout (to place one on top of the other!).
	 */
	protected CardLayout cardLayout = new CardLayout(3, 3);

	/***************************************************************************
	 * The currently active stroke.
	 */
	protected BasicStroke currentStroke;

	/***************************************************************************
	 * The current filling style.
	 */
	protected String currentFilling;

	/***************************************************************************
	 * The current paint.
	 */
	protected String currentPaint;

	/***************************************************************************
	 * The current item.
	 */
	protected AbstractShape2D currentItem;

	/***************************************************************************
	 * The current scroller.
	 */
	protected JScrollPane scroll;

	/***************************************************************************
	 * The identity button used for setting the matrix to the identity.
	 */
	protected JButton identityButton;

	/***************************************************************************
	 * The rotation button for adding the rotation matrix to the transform of
	 * the current shape.
	 */
	protected JButton rotateButton;

	/***************************************************************************
	 * The shear button for adding the shear transform to the affine of he
	 * current shape.
	 */
	protected JButton shearButton;

	/***************************************************************************
	 * The window to adjust the font.
	 * 
	 */
	protected WatermarkFontPanel fontPanel;

	/***************************************************************************
	 * Gets the scroller of the window.
	 * 
	 * @return JScrollPane
	 */
	public JScrollPane getScroller() {
		// Until a shape selection event arrives, this is the pane of the last shape added by the
		// constructor loop, not the pane of the current item.
		return scroll;
	}

	/***************************************************************************
	 * The text field to enter in the text.
	 */
	protected JTextField textField = new JTextField();

	/***************************************************************************
	 * The button to update the CustomText2D 's text.
	 */
	protected JButton applyTextButton;

	/***************************************************************************
	 * The button indicating successful operation I clicked.
	 */
	protected JButton okButton;

	/***************************************************************************
	 * The button indicating the action has been cancelled.
	 */
	protected JButton cancelButton;

	/***************************************************************************
	 * Whether the OK button has been pressed.
	 */
	protected boolean okPressed = false;

	/***************************************************************************
	 * The watermark produced.
	 */
	protected Watermark watermark;

	/***************************************************************************
	 * The load icon button.
	 */
	protected JButton loadIconButton;

	/***************************************************************************
	 * The icon file name field.
	 */
	protected JTextField iconFileField = new JTextField();

	/***************************************************************************
	 * The watermark enable check box.
	 */
	protected JCheckBox enableWatermark;

	/***************************************************************************
	 * Creates the graphics pane with the default shape and initial stroke
	 */
	public WatermarkProducer() {
		// The same 500 by 250 size is also passed to each shape.
		setMinimumSize(size);
		setPreferredSize(size);

		// Set up the shape options for the pane.
		//
		shapeOptions = new AbstractShape2D[2];
		// Index 0 must stay the text shape and index 1 the image shape. Apply writes text to entry
		// 0 and Load Icon casts entry 1 to CustomImage2D, so reordering puts text on the wrong
		// shape or throws ClassCastException.
		shapeOptions[0] = new CustomText2D(this, size);
		shapeOptions[1] = new CustomImage2D(this, size);
		new AtMouseWheelScrollListener(shapeOptions[0].getScrollPane(), 25);
		new AtMouseWheelScrollListener(shapeOptions[1].getScrollPane(), 25);

		// Set up the current items information.
		//
		currentStroke = strokeOptions[0];
		currentFilling = fillingOptions[0];
		currentPaint = paintOptions[0];
		// This must be assigned before the font panel is built further down, because the font
		// panel's constructor reads the current item's font family.
		currentItem = shapeOptions[0];

		// Set up the control panel.
		//
		cardPanel.setLayout(cardLayout);

		// Set up the stroke options.
		//
		strokes = new JComboBox(strokeNames);
		strokes.addItemListener(this);

		// Set up the shape options.
		//
		shapes = new JComboBox(shapeOptions);
		shapes.setEditable(false);
		shapes.addItemListener(this);
		shapes.setSelectedItem(shapeOptions[0]);

		// Set up the filling options.
		//
		fillingStyles = new JComboBox(fillingOptions);
		fillingStyles.setEditable(false);
		fillingStyles.addItemListener(this);
		fillingStyles.setSelectedItem(fillingOptions[0]);

		// Set up the paint options.
		//
		paints = new JComboBox(paintOptions);
		paints.setEditable(false);
		paints.addItemListener(this);
		paints.setSelectedItem(paintOptions[0]);

		// Set up the scroll panes for the card layout.
		//
		for (int i = 0; i < shapeOptions.length; i++) {
			// Each scroll pane is registered under its shape's toString(), and itemStateChanged
			// shows cards by that same string, so shape names must be distinct. After the loop
			// scroll holds the last shape's pane while currentItem is the first shape. Only a
			// shape selection event brings them back in step.
			cardPanel.add((scroll = shapeOptions[i].getScrollPane()),
					shapeOptions[i].toString());
		}

		// Add in the buttons for adjusting the transform matrix applied to the
		// shapes.
		//
		identityButton = new JButton(
				AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Normal"));
		identityButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE
				.getMnemonic("REPORT_Normal"));
		identityButton.setActionCommand(IDENTITY_CMD);
		identityButton.addActionListener(this);

		rotateButton = new JButton(
				AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Rotate"));
		rotateButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE
				.getMnemonic("REPORT_Rotate"));
		rotateButton.setActionCommand(ROTATE_CMD);
		rotateButton.addActionListener(this);

		shearButton = new JButton(
				AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Shear"));
		shearButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE
				.getMnemonic("REPORT_Shear"));
		shearButton.setActionCommand(SHEAR_CMD);
		shearButton.addActionListener(this);

		// The font panel.
		//
		fontPanel = new WatermarkFontPanel();

		// Set up the text field.
		//
		textField.setText(shapeOptions[0].getText());

		// Only the Load Icon action writes the path here.
		iconFileField.setEditable(false);

		// The apply text to object button.
		//
		applyTextButton = new JButton(
				AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Apply"));
		applyTextButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE
				.getMnemonic("REPORT_Apply"));
		applyTextButton.setActionCommand(APPLY_TEXT_CMD);
		applyTextButton.addActionListener(this);
		// A fixed width of 80 keeps Apply and Load Icon the same width, and the preferred height
		// is kept as is.
		applyTextButton.setPreferredSize(new Dimension(80,
				applyTextButton.getPreferredSize().height));

		// The button indicating successful completion by user.
		//
		okButton = new JButton(
				AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_DONE"));
		okButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE
				.getMnemonic("REPORT_DONE"));
		okButton.setActionCommand(OK_CMD);
		okButton.addActionListener(this);

		// The button indicating cancellation by the user.
		//
		cancelButton = new JButton(
				AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_Cancel"));
		cancelButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE
				.getMnemonic("REPORT_Cancel"));
		cancelButton.setActionCommand(CANCEL_CMD);
		cancelButton.addActionListener(this);

		// The load icon button.
		//
		loadIconButton = new JButton(
				AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_LOAD_ICON"));
		loadIconButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE
				.getMnemonic("REPORT_LOAD_ICON"));
		loadIconButton.setActionCommand(LOAD_ICON_CMD);
		loadIconButton.addActionListener(this);
		loadIconButton.setPreferredSize(new Dimension(80,
				loadIconButton.getPreferredSize().height));

		// The enable button.
		//
		enableWatermark = new JCheckBox(
				AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_ENABLED"),
				true);
		// The listener only triggers the refresh in actionPerformed; the checkbox state is read on
		// demand through isWatermarkEnabled.
		enableWatermark.addActionListener(this);

		setupContentPane();

		addKeyListener(new KeyAdapter() {
		});
	}

	/***************************************************************************
	 * Sets up the content pane.
	 */
	protected void setupContentPane() {
		// The icon file pane.
		//
		JPanel iconFilePane = new JPanel(new GridBagLayout());
		iconFilePane.add(iconFileField, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		iconFilePane.add(loadIconButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 0), 0, 0));

		// The text pane.
		//
		JPanel textPane = new JPanel(new GridBagLayout());
		textPane.add(textField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 0), 0, 0));
		textPane.add(applyTextButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 0), 0, 0));

		// For controlling the input pane.
		//
		JPanel inputPane = new JPanel(new GridBagLayout());
		inputPane.add(iconFilePane, new GridBagConstraints(0, 0, 4, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		inputPane
				.add(textPane, new GridBagConstraints(0, 1, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
						0, 0));

		// Set up the pane with the style selection options.
		//
		JPanel choicePane = new JPanel(new GridBagLayout());
		Border styleBorder = BorderFactory.createEtchedBorder();
		styleBorder = BorderFactory.createTitledBorder(styleBorder,
				AtCommonResource.MESSAGE_RESOURCE
						.getText("REPORT_STYLE_SELECTION"),
				TitledBorder.CENTER, TitledBorder.TOP);
		choicePane.setBorder(styleBorder);
		choicePane.add(new JLabel(AtCommonResource.MESSAGE_RESOURCE
				.getText("REPORT_SHAPES")), new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
		choicePane.add(shapes, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 0), 0, 0));
		choicePane.add(new JLabel(AtCommonResource.MESSAGE_RESOURCE
				.getText("REPORT_STROKES")), new GridBagConstraints(2, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
		choicePane.add(strokes, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 0), 0, 0));
		choicePane.add(new JLabel(AtCommonResource.MESSAGE_RESOURCE
				.getText("REPORT_FILLING")), new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
		choicePane.add(fillingStyles, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 0), 0, 0));
		choicePane.add(new JLabel(AtCommonResource.MESSAGE_RESOURCE
				.getText("REPORT_PAINTS")), new GridBagConstraints(2, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
		choicePane.add(paints, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 0), 0, 0));

		// Set up the done button panel.
		//
		JPanel doneButtonPane = new JPanel(new GridBagLayout());
		doneButtonPane.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		doneButtonPane.add(cancelButton, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(5, 0, 2, 0), 0, 0));

		// Set up the watermark enable pane.
		//
		JPanel watermarkEnablePane = new JPanel(new GridBagLayout());
		watermarkEnablePane.add(new JLabel(
				AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_WATERMARK")),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
						0, 0));
		watermarkEnablePane.add(enableWatermark, new GridBagConstraints(0, 1,
				1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(5, 0, 2, 0), 0, 0));

		// Set up action buttons panel.
		//
		JPanel actionButtonPane = new JPanel(new GridBagLayout());
		actionButtonPane.add(identityButton, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		actionButtonPane.add(rotateButton, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
		actionButtonPane.add(shearButton, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

		// Set up the last button pane, containing the action, enable and done
		// panes.
		//
		JPanel buttonPane = new JPanel(new GridBagLayout());
		buttonPane.add(actionButtonPane, new GridBagConstraints(0, 0, 1, 1,
				0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		buttonPane.add(watermarkEnablePane, new GridBagConstraints(0, 1, 1, 1,
				0.0, 1.0, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		buttonPane.add(doneButtonPane, new GridBagConstraints(0, 2, 1, 1, 0.0,
				1.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

		// Now finish up with the tools pane, with the shape options and input
		// options.
		//
		JPanel toolsPanel = new JPanel(new GridBagLayout());
		toolsPanel.add(inputPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		toolsPanel.add(choicePane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		toolsPanel.add(fontPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));
		// A grid height of 3 lets the button column span the input, style and font rows on the
		// right.
		toolsPanel.add(buttonPane, new GridBagConstraints(1, 0, 1, 3, 0.0, 1.0,
				GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));

		// Finally set up the content pane.
		//
		AtInsetsPanel top = new AtInsetsPanel(new BorderLayout(5, 5));
		top.setInsets(new Insets(4, 4, 4, 4));
		top.add(toolsPanel, BorderLayout.NORTH);
		// The card panel in CENTER takes all remaining space, while the tools in NORTH keep their
		// preferred height.
		top.add(cardPanel, BorderLayout.CENTER);
		setLayout(new BorderLayout(0, 0));
		add(top, BorderLayout.CENTER);
	}

	/***************************************************************************
	 * Sets the text string.
	 * 
	 * @param s
	 *            The string to set.
	 */
	public void setText(String s) {
		// Only the field changes. The text shape picks up the text when Apply is pressed.
		textField.setText(s);
	}

	/***************************************************************************
	 * Gets the text from the text field.
	 */
	public String getText() {
		return textField.getText();
	}

	/***************************************************************************
	 * Handles changes in the states of the combo boxes.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		// JComboBox fires one event for the deselected item and one for the selected item. Every
		// branch reads the current selection, so handling both events gives the same result twice.
		if (source == shapes) {
			currentItem = (AbstractShape2D) shapes.getSelectedItem();
			scroll = currentItem.getScrollPane();
			cardLayout.show(cardPanel, currentItem.toString());
		} else if (source == strokes) {
			String name = (String) strokes.getSelectedItem();
			// Names are matched by display text at the same index as strokeOptions: name i selects
			// stroke i. If two localized names are equal, the lower index wins. A name that
			// matches none leaves the current stroke unchanged. Index 2 is the dashed stroke,
			// whose one-element dash array draws 3 units and skips 3 units.
			if (name.equals(strokeNames[0])) {
				currentStroke = strokeOptions[0];
			} else if (name.equals(strokeNames[1])) {
				currentStroke = strokeOptions[1];
			} else if (name.equals(strokeNames[2])) {
				currentStroke = strokeOptions[2];
			}
		} else if (source == fillingStyles) {
			currentFilling = (String) fillingStyles.getSelectedItem();
		} else if (source == paints) {
			currentPaint = (String) paints.getSelectedItem();
		}

		repaint();
	}

	/***************************************************************************
	 * Handles the action of the buttons
	 */
	public void actionPerformed(ActionEvent evt) {
		// The checkbox's action command defaults to its label text, so it is recognized by source
		// rather than by command. The check sits ahead of OK and Cancel, so a label equal to one
		// of those commands cannot trigger them.
		String cmd = evt.getActionCommand();

		// Process the command...
		//
		if (cmd.equals(IDENTITY_CMD)) {
			currentItem.identity();
		} else if (cmd.equals(ROTATE_CMD)) {
			currentItem.rotate(15);
		} else if (cmd.equals(SHEAR_CMD)) {
			currentItem.shear(0.5, 0.0);
		} else if (cmd.equals(APPLY_TEXT_CMD)) {
			// Update the CustomText2D widget.
			//
			shapeOptions[0].setText(textField.getText());
			// The text always goes to entry 0, whichever shape is selected. Selecting index 0
			// afterwards switches the card to it, and fires no item event if index 0 is already
			// selected.
			shapeOptions[0].recreateShape();

			// Ensure it is shown.
			//
			shapes.setSelectedIndex(0);
		} else if (cmd.equals(LOAD_ICON_CMD)) {
			// Get the file name.
			//
			JFileChooser iconChooser = new JFileChooser(".");
			// Cancellation is detected from the dialog's return value and the null test below.
			// A fresh chooser starts in the working directory every time.
			int chooserResult = iconChooser.showOpenDialog(this);
			File selFile = iconChooser.getSelectedFile();
			if (chooserResult != JFileChooser.APPROVE_OPTION || selFile == null) {// operation cancelled by user
				return;
			}

			// Only a readable regular file is loaded.
			//
			if (selFile.canRead() && selFile.isFile()) {
				// Determine if the image is valid.
				//
				ImageIcon icon = null;
				try {
					// Get the absolute file name and create the image.
					//
					iconFileField.setText(selFile.getAbsolutePath());
					// The path field is filled before the image is built, so it keeps the path
					// even when loading fails. A file that is unreadable or not a regular file is
					// skipped without a message, and the refresh below still runs.
					icon = new ImageIcon(selFile.getAbsolutePath());
					if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
						throw new IllegalArgumentException(selFile.getAbsolutePath());
					}

					// Set the image.
					//
					((CustomImage2D) shapeOptions[1]).setImage(icon.getImage());

					// Show the icon.
					//
					shapes.setSelectedIndex(1);
				} catch (Throwable t) {
					String message = AtCommonResource.MESSAGE_RESOURCE
							.getText("REPORT_UNKNOWN_ICON_FILE");
					String title = AtCommonResource.MESSAGE_RESOURCE
							.getText("REPORT_UNKNOWN_ICON_TITLE");
					JOptionPane.showMessageDialog(this, message, title,
							JOptionPane.INFORMATION_MESSAGE);
					// This return and the cancel return above are the only exits that skip the
					// refresh at the end of this method.
					return;
				}
			}
		} else if (evt.getSource() == enableWatermark) {
			// Nothing to do.
		} else if (cmd.equals(OK_CMD)) {
			// The window is hidden, not disposed, so the caller can still read isOkPressed and
			// getWatermark after it closes.
			okPressed = true;

			// Create the watermark.
			//
			createWatermark();

			// Hide the window.
			//
			Window window = AtComponentUtil.getWindowForComponent(this);
			window.setVisible(false);
		} else if (cmd.equals(CANCEL_CMD)) {
			// Hide the window.
			//
			okPressed = false;
			// Cancel leaves any watermark from an earlier Done in place. Callers should check
			// isOkPressed before using getWatermark.
			Window window = AtComponentUtil.getWindowForComponent(this);
			window.setVisible(false);
		}

		// The current item must be updated.
		currentItem.updateUI();
		// This refresh runs after every command, including Done and Cancel after the window is
		// already hidden.
		scroll.validate();
		scroll.updateUI();

		// Call repaint for good measure.
		//
		repaint();
	}

	/***************************************************************************
	 * Sets the enable flag of the watermark.
	 */
	public void setWatermarkEnabled(boolean enable) {
		// setSelected fires no ActionEvent, so setting the flag from code skips the refresh done
		// for user clicks.
		enableWatermark.setSelected(enable);
	}

	/***************************************************************************
	 * Gets the enable flag of the watermark.
	 */
	public boolean isWatermarkEnabled() {
		return enableWatermark.isSelected();
	}

	/***************************************************************************
	 * Indicates whether the OK button has been pressed.
	 */
	public boolean isOkPressed() {
		return okPressed;
	}

	/***************************************************************************
	 * Gets the watermark.
	 */
	public Watermark getWatermark() {
		return watermark;
	}

	/***************************************************************************
	 * Creates the watermark.
	 */
	protected void createWatermark() {
		// create an image of the current item.
		//
		Component form = currentItem;
		// Width and height must both be positive, or the BufferedImage constructor throws
		// IllegalArgumentException. The shape therefore has to have been laid out at a non-zero
		// size before Done is pressed.
		int w = form.getWidth();
		int h = form.getHeight();
		// TYPE_INT_RGB has no alpha channel, so pixels the component does not paint stay black
		// instead of transparent. The watermark is built whether or not the enable checkbox is
		// ticked; callers read that flag separately.
		BufferedImage bufImage = new BufferedImage(w, h,
				BufferedImage.TYPE_INT_RGB);
		Graphics imdGraphics = bufImage.createGraphics();
		// paintAll also paints the component's children, so everything shown inside the shape ends
		// up in the image.
		form.paintAll(imdGraphics);
		imdGraphics.dispose();

		// Create the watermark from the image.
		//
		watermark = new Watermark(bufImage);
	}

	/***************************************************************************
	 * Gets the current paint.
	 */
	public String getCurrentPaint() {
		return currentPaint;
	}

	/***************************************************************************
	 * Gets the current stroke.
	 */
	public Stroke getCurrentStroke() {
		return currentStroke;
	}

	/***************************************************************************
	 * Gets the current filling.
	 */
	public String getCurrentFilling() {
		return currentFilling;
	}

	/***************************************************************************
	 * Font panel for specifying the font, size, color and gradient colors for
	 * the font.
	 */
	class WatermarkFontPanel extends JPanel implements ActionListener {
		Vector fontSizes = new Vector();
		Vector fontNames = new Vector();
		JComboBox fontBox = null;
		JComboBox sizeBox = null;

		// The color chooser panes.
		//
		AtColorChooser colorPane;
		AtColorChooser gradientColorPane;
		AtColorChooser gradientEndColorPane;

		// Popup color selection buttons.
		//
		AtImageCellWidget colorPopupButton;
		AtImageCellWidget gradientBeginColorButton;
		AtImageCellWidget gradientEndColorButton;

		// Contain the color panes.
		//
		JPopupMenu colorPopup = new JPopupMenu();
		JPopupMenu gradientColorPopup = new JPopupMenu();
		JPopupMenu gradientEndColorPopup = new JPopupMenu();

		/***********************************************************************
		 * Constructs the FontPanel
		 */
		public WatermarkFontPanel() {
			// Set up a list of font names and sizes.
			//
			GraphicsEnvironment genv = GraphicsEnvironment
					.getLocalGraphicsEnvironment();
			Font[] fonts = genv.getAllFonts();
			for (int i = 0; i < fonts.length; i++) {
				fontNames.add(fonts[i].getFontName());
			}
			fontBox = new JComboBox(fontNames);
			fontBox.setFocusable(false);
			// This runs while the box is still non-editable, so a family that is not among the
			// listed font names leaves the first entry selected.
			fontBox.setSelectedItem(currentItem.getFontFamily());
			fontBox.setEditable(true);

			// Sizes run from 6 through 150 inclusive, which gives 145 entries. They are boxed as
			// Integer, the only type the size handler acts on.
			for (int i = 6; i <= 150; i++) {
				fontSizes.add(new Integer(i));
			}
			sizeBox = new JComboBox(fontSizes);
			sizeBox.setFocusable(false);
			sizeBox.setEditable(true);
			// The list holds Integer objects, so the String "80" matches no entry. It is accepted
			// only because the box is editable at this point. No listener is attached yet, and the
			// size handler ignores non-Integer selections, so this value never reaches the shape.
			sizeBox.setSelectedItem("80");

			// The font color pane.
			//
			colorPane = new AtColorChooser();
			colorPane.addSelectionChangeListener(new ColorSelectionChangeHandler());

			gradientColorPane = new AtColorChooser();
			gradientColorPane.addSelectionChangeListener(new GradStartColorSelectionChangeHandler());

			gradientEndColorPane = new AtColorChooser();
			gradientEndColorPane.addSelectionChangeListener(new GradEndColorSelectionChangeHandler());

			// Set up the border.
			//
			Border directionBorder = BorderFactory.createEtchedBorder();
			directionBorder = BorderFactory.createTitledBorder(directionBorder,
					AtCommonResource.MESSAGE_RESOURCE
							.getText("REPORT_FONT_SELECTION"),
					TitledBorder.CENTER, TitledBorder.TOP);
			setBorder(directionBorder);

			// Set up the GUI layout
			//
			setLayout(new GridBagLayout());
			add(fontBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			add(sizeBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 0, 0), 0, 0));

			// The color pane and button.
			//
			String tooltip = AtCommonResource.MESSAGE_RESOURCE
					.getText("REPORT_SELECT_TEXT_COLOR");
			// The command strings given to these buttons are not used for dispatch; the handler
			// compares event sources instead.
			colorPopupButton = createFlatButton(this,
					AtImageList.IMAGE_LIST.FONT_COLOR, "Color", tooltip);
			colorPopup.add(colorPane);
			add(colorPopupButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(0, 5, 0, 0), 0, 0));

			// Listeners are attached only after the initial selections, so those selections do not
			// change or rebuild the shape during construction.
			fontBox.addActionListener(this);
			sizeBox.addActionListener(this);
			colorPopupButton.addActionListener(this);

			// The gradient begin color button.
			//
			tooltip = AtCommonResource.MESSAGE_RESOURCE
					.getText("REPORT_GRADIENT_COLOR");
			gradientBeginColorButton = createFlatButton(this,
					AtImageList.IMAGE_LIST.FONT_COLOR, "GradientBeginColor",
					tooltip);
			gradientColorPopup.add(gradientColorPane);
			add(gradientBeginColorButton, new GridBagConstraints(3, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 0), 0, 0));

			// The gradient end color button.
			//
			tooltip = AtCommonResource.MESSAGE_RESOURCE
					.getText("REPORT_GRAD_END_COLOR");
			gradientEndColorButton = createFlatButton(this,
					AtImageList.IMAGE_LIST.FONT_COLOR, "GradientEndColor",
					tooltip);
			gradientEndColorPopup.add(gradientEndColorPane);
			add(gradientEndColorButton, new GridBagConstraints(4, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 0), 0, 0));

			// Editing is switched off again once the initial selections are made, so users can
			// only pick listed names and sizes.
			fontBox.setEditable(false);
			sizeBox.setEditable(false);
		}

		/***********************************************************************
		 * Creates a flat button.
		 */
		private AtImageCellWidget createFlatButton(ActionListener l,
				ImageIcon icon, String cmd, String tooltip) {
			AtImageCellWidget button = new AtImageCellWidget(icon);
			button.setToolTipText(tooltip);
			button.setRequestFocusEnabled(true);
			button.setFocusEnabled(true);
			button.setActionCommand(cmd);
			button.addActionListener(l);
			return button;
		}

		/***********************************************************************
		 * Reference to this panel.
		 */
		WatermarkFontPanel parent = this;

		/***********************************************************************
		 * Handles changes in the font family and font size
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			if (source == fontBox) {
				String newFontFamily = (String) fontBox.getSelectedItem();
				// Font changes go to whichever shape is current, including the image shape.
				currentItem.setFontFamily(newFontFamily);
				currentItem.recreateShape();
			} else if (source == sizeBox) {
				Object obj = sizeBox.getSelectedItem();
				// A non-Integer selection, such as the initial "80" string, changes nothing.
				if (obj instanceof Integer) {
					Integer item = (Integer) obj;
					int newFontSize = item.intValue();
					currentItem.setFontSize(newFontSize);
					currentItem.recreateShape();
				}
			} else if (source == colorPopupButton) {
				// Display the color chooser.
				//
				colorPopup.show(colorPopupButton, 0, 0);
			} else if (source == gradientBeginColorButton) {
				// Display the color chooser.
				//
				gradientColorPopup.show(gradientBeginColorButton, 0, 0);
			} else if (source == gradientEndColorButton) {
				// Display the color chooser.
				//
				gradientEndColorPopup.show(gradientEndColorButton, 0, 0);
			}

			// The current item must be updated.
			currentItem.updateUI();
			// scroll is the outer field, so the refresh targets the pane last assigned by the
			// outer panel. repaint here repaints the font panel.
			scroll.validate();
			scroll.updateUI();

			// Call repaint for good measure.
			//
			repaint();
		}

		/***********************************************************************
		 * Enables or disables the font boxes and the text color button.
		 */
		public void enableAll(boolean enable) {
			fontBox.setEnabled(enable);
			sizeBox.setEnabled(enable);
			colorPopupButton.setEnabled(enable);
		}

		/***********************************************************************
		 * Handles selection of color. This is the color selected by the color
		 * pane upon selection of a color.
		 */
		class ColorSelectionChangeHandler implements
				AtColorSelectionChangeListener {
			/**
			 * The popup is hidden first. The color goes to whichever shape is current when the
			 * color is picked.
			 */
			public void colorSelectionChanged(
					AtColorSelectionChangeEvent evt) {
				// Hide the popup.
				//
				colorPopup.setVisible(false);

				// Get the selected color.
				//
				Color selColor = evt.getNewColor();

				// Update the guy.
				//
				currentItem.setTextColor(selColor);

				// The current item must be updated.
				currentItem.updateUI();
				scroll.validate();
				scroll.updateUI();

				// Call repaint for good measure.
				//
				repaint();
			}
		}

		/***********************************************************************
		 * Handles selection of color. This is the color selected by the color
		 * pane upon selection of a color.
		 */
		class GradStartColorSelectionChangeHandler implements
				AtColorSelectionChangeListener {
			/**
			 * Same sequence as the text color handler, but it sets the gradient start color of the
			 * current shape.
			 */
			public void colorSelectionChanged(
					AtColorSelectionChangeEvent evt) {
				// Hide the popup.
				//
				gradientColorPopup.setVisible(false);

				// Get the selected color.
				//
				Color selColor = evt.getNewColor();

				// Update the guy.
				//
				currentItem.setGradientBeginColor(selColor);

				// The current item must be updated.
				currentItem.updateUI();
				scroll.validate();
				scroll.updateUI();

				// Call repaint for good measure.
				//
				repaint();
			}
		}

		/***********************************************************************
		 * Handles selection of color. This is the color selected by the color
		 * pane upon selection of a color.
		 */
		class GradEndColorSelectionChangeHandler implements
				AtColorSelectionChangeListener {
			/**
			 * Same sequence again, but it sets the gradient end color of the current shape.
			 */
			public void colorSelectionChanged(
					AtColorSelectionChangeEvent evt) {
				// Hide the popup.
				//
				gradientEndColorPopup.setVisible(false);

				// Get the selected color.
				//
				Color selColor = evt.getNewColor();

				// Update the guy.
				//
				currentItem.setGradientEndColor(selColor);

				// The current item must be updated.
				currentItem.updateUI();
				scroll.validate();
				scroll.updateUI();

				// Call repaint for good measure.
				//
				repaint();
			}
		}
	}
}
