package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.media.AtPrintServiceObject;
import com.selnorio.common.media.StandardPapers;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtAbstractDocument;
import com.selnorio.common.swing.AtTextField;
import com.selnorio.common.swing.ComboPane;
import com.selnorio.common.utils.AtDebug;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A pane for selecting the paper size, the margins and the paper orientation.
 */
public class PaperSelectionPane extends ComboPane {

	//=============members===============

	/**
	 * should we show all standard paper sizes?
	 */
	protected boolean showStandardPapers = false;

	/**
	 * the default media size name to use
	 */
	protected MediaSizeName defaultMedia = MediaSizeName.NA_LETTER;

	
	
	//============listener lists===============

	/**
	 * listener list for paper orientation change
	 */
	protected final Vector paperOrientationListeners = new Vector();
	
	/**
	 * The paper combo is built on this Vector, and selectPaper and the size getters use its
	 * indices as combo indices, so the two must stay in the same order.
	 */
	protected final Vector paperComboModel = new Vector();
	protected final Vector sourceComboModel = new Vector();
	protected Component owner;
	protected JLabel paperNameLabel;
	
	protected JComboBox paperCombo;
	
	protected JLabel paperSourceNameLabel;
	
	protected JComboBox paperSourceCombo;
	
	protected JLabel leftMargin;
	
	protected AtTextField leftMarginEntry;
	
	protected JLabel topMargin;
	
	protected AtTextField topMarginEntry;
	
	protected JLabel rightMargin;
	
	protected AtTextField rightMarginEntry;
	
	protected JLabel bottomMargin;
	
	protected AtTextField bottomMarginEntry;
	
	protected JRadioButton portraitRadio;
	
	protected JRadioButton landscapeRadio;
	
	protected ButtonGroup orientationButtonGroup;
	
	protected AtMediaSizeObject lastMediaSizeObject;
	
	protected final Vector paperMarginChangeListeners = new Vector();
	
	public PaperSelectionPane(){
		this(null);		
	}
	
	public PaperSelectionPane(Component owner) {
		this(owner, false);
	}
	
	public PaperSelectionPane(Component owner, boolean showStandardPapersOnly) {
		this(owner, showStandardPapersOnly, MediaSizeName.NA_LETTER);
	}
	
	public PaperSelectionPane(Component owner, boolean showStandardPapersOnly, MediaSizeName defaultMediaSizeName){
		this.owner = owner;
		showStandardPapers = showStandardPapersOnly;
		defaultMedia = defaultMediaSizeName;
		
		// A null default is replaced by the paper matching the default PageFormat, or NA_LETTER.
		if(defaultMedia == null){
			defaultMedia = createDefaultMediaSizeName();
		}
		
		populateStandardPapers();
		setupContentPane();
		// The selection is made before the item listener is added at the next line, so it notifies
		// no one and lastMediaSizeObject stays null. Margin listeners are added after the fields
		// get their initial text, so that text is not reported either.
		selectPaper(getDefaultMediaSizeName());
		addPaperSelectionChangeListener();
		addMarginChangeListener();
		addPageFormatButtonActionListeners();
		postInit();
	}
	
	/**
	 * create the default media size name based on the default page format.
	 * @return MediaSizeName, the matching standard paper or NA Letter if none matches
	 */
	protected MediaSizeName createDefaultMediaSizeName(){
		// A new PageFormat is portrait with the default Paper, so the full sheet, for example 612
		// x 792 points for Letter, is matched with zero margins.
		PageFormat pf = new PageFormat();
		//all measurements are in 1/72ths on the inch, same as the java printing imageable space!
		Rectangle2D area = new Rectangle2D.Double(0,0,pf.getWidth(), pf.getHeight());
		AtMediaSizeObject mso = StandardPapers.getMatchedMediaSizeObject(area, 0.0, 0.0, pf.getOrientation());
		MediaSizeName msn = null;
		if(mso != null){
			msn = mso.getMediaSizeName();
		}else{
			msn = MediaSizeName.NA_LETTER;
		}
		return msn;
	}
	
	/**
	 * initialize the page options panel
	 */
	protected void setupContentPane(){
		setLayout(new java.awt.GridBagLayout());
	
		java.awt.GridBagConstraints gridBagConstraints = null;
		setBorder(new javax.swing.border.TitledBorder(null, AtCommonResource.MESSAGE_RESOURCE.getText("PAPER"), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.TOP, null));
		
		paperNameLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("NAME"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.0;
		add(paperNameLabel, gridBagConstraints);
		
		paperCombo = new JComboBox(paperComboModel);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		add(paperCombo, gridBagConstraints);
		
		paperSourceNameLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("Paper_Source"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.0;
		add(paperSourceNameLabel, gridBagConstraints);
		
		paperSourceCombo = new JComboBox(sourceComboModel);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		add(paperSourceCombo, gridBagConstraints);
		
		leftMargin = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("LEFT"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.0;
		add(leftMargin, gridBagConstraints);
		
		leftMarginEntry = new AtTextField(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"), 4);
		// setDocument replaces the document that held the constructor's text, so the text is set
		// again on the next line.
		leftMarginEntry.setDocument(new DoubleTypeDocument());
		leftMarginEntry.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		add(leftMarginEntry, gridBagConstraints);
		
		topMargin = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("TOP"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.0;
		add(topMargin, gridBagConstraints);
		
		topMarginEntry = new AtTextField(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"), 4);
		topMarginEntry.setDocument(new DoubleTypeDocument());
		topMarginEntry.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		add(topMarginEntry, gridBagConstraints);
		
		rightMargin = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("RIGHT"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.0;
		add(rightMargin, gridBagConstraints);
		
		rightMarginEntry = new AtTextField(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"), 4);
		rightMarginEntry.setDocument(new DoubleTypeDocument());
		rightMarginEntry.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		add(rightMarginEntry, gridBagConstraints);
		
		bottomMargin = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("BOTTOM"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.0;
		add(bottomMargin, gridBagConstraints);
		
		bottomMarginEntry = new AtTextField(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"), 4);
		bottomMarginEntry.setDocument(new DoubleTypeDocument());
		bottomMarginEntry.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		add(bottomMarginEntry, gridBagConstraints);
		
		orientationButtonGroup = new ButtonGroup();
		portraitRadio = new JRadioButton();
		portraitRadio.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("PORTRAIT"));
		portraitRadio.setSelected(true);
		portraitRadio.setText(AtCommonResource.MESSAGE_RESOURCE.getText("PORTRAIT"));
		portraitRadio.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("PORTRAIT_TOOLTIP"));
		orientationButtonGroup.add(portraitRadio);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		add(portraitRadio, gridBagConstraints);
		
		landscapeRadio = new JRadioButton();
		landscapeRadio.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("LANDSCAPE"));
		landscapeRadio.setText(AtCommonResource.MESSAGE_RESOURCE.getText("LANDSCAPE"));
		landscapeRadio.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("LANDSCAPE_TOOLTIP"));
		orientationButtonGroup.add(landscapeRadio);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		add(landscapeRadio, gridBagConstraints);
	}
	
	/**
	 * perform any post initialization here.
	 */
	protected void postInit(){
		// Runs last, so portrait is selected after all listeners exist. setSelected fires no
		// ActionEvent, so orientation listeners are not called.
		setPaperSourceVisible(false);
		portraitRadio.setSelected(true);
	}
	
	/**
	 * create the listeners for the portrait and landscape buttons.
	 */
	protected void addPageFormatButtonActionListeners(){
		ActionListener orientationChangeListener = new ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent evt){
				// The radio button's own event is passed on, so listeners see the button, not this
				// pane, as the source.
				notifyOrientationChangeListeners(evt);
			}
		};
		portraitRadio.addActionListener(orientationChangeListener);
		landscapeRadio.addActionListener(orientationChangeListener);
	}
	
	/**
	 * add the itemStateChanged listener to the available drop down list choices for paper size
	 */
	protected void addPaperSelectionChangeListener(){
		paperCombo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt){
				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one, and only the second is acted on.
				if(evt.getStateChange() == ItemEvent.DESELECTED) return;
				AtMediaSizeObject selectedMedia = getSelectedPaper();
				// The same object is compared by reference. lastMediaSizeObject changes only after
				// the listeners run, so during notification getLastSelectedMediaSizeObject still
				// returns the previous paper.
				if(lastMediaSizeObject == selectedMedia) return;
				
				notifySelectionChangeListeners(evt);
				lastMediaSizeObject = selectedMedia;
			}
		});
	}
	
	// ========================================
	// Protected methods 
	// ========================================
	protected void populateStandardPapers(){
		// Fills the list only when standard papers are wanted. Otherwise the combo stays empty
		// until updatePaper supplies a print service.
		if(isShowStandardMediaPapers()){
			paperComboModel.clear();
			Media[] media = StandardPapers.getStandardMedia();
			populateMedia(media);
		}
	}
	
	public void updatePaper(AtPrintServiceObject psObj){
		// The previous selection is not kept. The default media is selected again, or the first
		// entry when the service does not offer it.
		paperComboModel.clear();
		Media[] media = getMediaForPrintService(psObj);
		populateMedia(media);		
		selectPaper(getDefaultMediaSizeName());
	}
	
	/**
	 * A null array adds nothing. Only MediaSizeName entries with a known MediaSize and a display
	 * name are added, so combo indices need not match indices in the array.
	 */
	private void populateMedia(Media[] media){
		int i = 0;
		for(i = 0; media != null && i < media.length; i++){
			Media m = media[i];
			if(m instanceof MediaSizeName){
				if(isFound((MediaSizeName)m)){
					MediaSizeName mediaSizeName = (MediaSizeName)m;
					AtMediaSizeObject mediaSizeObject = new AtMediaSizeObject(mediaSizeName);
					String mediaNameString = mediaSizeObject.getMediaName();
					if(mediaNameString != null){//just to keep these clean & clutter-free!
						paperComboModel.add(mediaSizeObject);
					}else{
						AtDebug.debug("["+mediaSizeObject+"] -- did not have a name to display. Not showing it.");
					}
				}
			}else if(m instanceof MediaTray){
				MediaTray tray = (MediaTray)m;
				tray.getName();
				tray.getValue();
			}
		}
	}
	
	/**
	 * select the paper and update the combo.  If the paper is not in the list, the first paper is selected.
	 */
	private void selectPaper(MediaSizeName newMedia){
		//find the newMedia and select it.
		AtMediaSizeObject defaultSelMediaName = null;
		int selIdx = -1;
		for(int i = 0; newMedia != null && paperComboModel != null && i < paperComboModel.size(); i++){
			AtMediaSizeObject aMedia = (AtMediaSizeObject)paperComboModel.get(i);
			MediaSizeName sizeName = aMedia.getMediaSizeName();
			// MediaSizeName values are compared by reference, so only the same instance matches. A
			// null newMedia skips the search and falls through to the first entry.
			if(sizeName == newMedia){
				defaultSelMediaName = aMedia;
				selIdx = i;
				break;	//stop! we've got it
			}
		}
		//use the first one or use nothing.
		if(defaultSelMediaName == null && paperComboModel != null && paperComboModel.size() > 0){
			defaultSelMediaName = (AtMediaSizeObject)paperComboModel.get(0);
			selIdx = 0;
		}
		// selIdx stays -1 only when the list is empty, and then the combo's selection is left as
		// it is.
		if(selIdx >= 0){ //make the selection
			paperCombo.setSelectedIndex(selIdx);
		}
	}
	
	/**
	 * add the document listeners that report margin changes, and the focus listener that restores
	 * an empty margin entry to its default value.
	 */
	protected void addMarginChangeListener(){
		MarginChangeListener marginChangeListener = new MarginChangeListener(this);
		leftMarginEntry.getDocument().addDocumentListener(marginChangeListener);
		rightMarginEntry.getDocument().addDocumentListener(marginChangeListener);
		topMarginEntry.getDocument().addDocumentListener(marginChangeListener);
		bottomMarginEntry.getDocument().addDocumentListener(marginChangeListener);
		
		MarginFocusListener marginFocusListener = new MarginFocusListener();
		leftMarginEntry.addFocusListener(marginFocusListener);
		rightMarginEntry.addFocusListener(marginFocusListener);
		topMarginEntry.addFocusListener(marginFocusListener);
		bottomMarginEntry.addFocusListener(marginFocusListener);
	}
	
	public void refresh(){
	}
	
	/**
	 * Set the enabled state of this pane and all of its components.
	 * @param enabled boolean
	 */
	public void 	setEnabled(boolean enabled){
		// The paper source controls are enabled too, though postInit keeps them hidden.
		super.setEnabled(enabled);
		paperNameLabel.setEnabled(enabled);
		paperCombo.setEnabled(enabled);
		paperSourceNameLabel.setEnabled(enabled);
		paperSourceCombo.setEnabled(enabled);
		leftMargin.setEnabled(enabled);
		leftMarginEntry.setEnabled(enabled);
		topMargin.setEnabled(enabled);
		topMarginEntry.setEnabled(enabled);
		rightMargin.setEnabled(enabled);
		rightMarginEntry.setEnabled(enabled);
		bottomMargin.setEnabled(enabled);
		bottomMarginEntry.setEnabled(enabled);
		portraitRadio.setEnabled(enabled);
		landscapeRadio.setEnabled(enabled);
	}
	
	/**
	 * A convenience method to set the owner for this pane.
	 * @param owner Component
	 */
	public void setOwner(Component owner){
		this.owner = owner;
	}
	public Component getOwner(){
		return owner;
	}
	
	/**
	 * add the action listener to be notified when the paper orientation is changed.
	 * @param l ActionListener
	 * @return boolean, true if the listener was added
	 */
	public boolean addPaperOrientationChangeListener(ActionListener l){
		// Duplicates, as judged by equals, are refused and give false.
		if(!paperOrientationListeners.contains(l)){
			return paperOrientationListeners.add(l);
		}
		return false;
	}
	
	/**
	 * remove a paper orientation change listener from being monitored for page orientation changes.
	 * @param l ActionListener
	 * @return boolean, true if the listener was removed
	 */
	public boolean removePaperOrientationListener(ActionListener l){
		boolean removed = paperOrientationListeners.remove(l);
		return removed;
	}
	
	/**
	 * Remove all available paper orientation change listeners
	 * <br />
	 */
	public void removeAllPaperOrientationChangeListener(){
		paperOrientationListeners.removeAllElements();
	}
	
	/**
	 * Notify any and all listeners for page orientation changes
	 * @param evt ActionEvent, the event fired when page orientation is changed.
	 */
	protected void notifyOrientationChangeListeners(ActionEvent evt){
		// Listeners are called in the order they were added.
		for(int i = 0; i < paperOrientationListeners.size(); i++){
			ActionListener l = (ActionListener)paperOrientationListeners.get(i);
			l.actionPerformed(evt);
		}
	}
	
	/**
	 * A property change listener is added to notify any listeners who want to know when the paper margins have been
	 * changed.  The returned boolean indicates whether or not the listener was added.
	 * @return boolean, an indication as to whether the property change listener was added or not.
	 * @param l PropertyChangeListener
	 */
	public boolean addPaperMarginChangeListener(PropertyChangeListener l){
		if(!paperMarginChangeListeners.contains(l)){
			boolean added = paperMarginChangeListeners.add(l);
			return added;
		}
		return false;
	}
	
	/**
	 * Remove a PropertyChangeListener from receiving notifications for a change in any margin value.
	 * @return boolean, returns an indication as to whether the listener was successfully removed.
	 * @param l PropertyChangeListener
	 */
	public boolean removePaperMarginChangeListener(PropertyChangeListener l){
		boolean removed = paperMarginChangeListeners.remove(l);
		return removed;
	}
	
	/**
	 * Remove all margin change listeners.
	 * <br />
	 */
	public void removeAllPaperMarginChangeListeners(){
		paperMarginChangeListeners.removeAllElements();
	}
	
	/**
	 * call this when the paper margin area has changed
	 * @param oldMargins Double[], the previous left, right, top and bottom margins
	 * @param newMargins Double[], the current left, right, top and bottom margins
	 */
	protected void notifyPaperMarginChangeListeners(Double[] oldMargins, Double[] newMargins){
		// Both arrays hold left, right, top, bottom in points. The event is sent even when old and
		// new are equal, because the caller does the comparison.
		PropertyChangeEvent pce = new PropertyChangeEvent(this, "PaperMargins", oldMargins, newMargins);
		for(int i = 0; i < paperMarginChangeListeners.size(); i++){
			PropertyChangeListener l = (PropertyChangeListener)paperMarginChangeListeners.get(i);
			l.propertyChange(pce);
		}
	}

	/**
	 * Set the MediaSizeName to be used as the default selected paper
	 * @param defaultMedia MediaSizeName
	 */
	public void setDefaultMediaSizeName(MediaSizeName defaultMedia){
		// Does not change the current selection. updatePaper uses it next, and a null value there
		// selects the first entry.
		this.defaultMedia = defaultMedia;
	}
	
	/**
	 * get the MediaSizeName currently set to be used as the default selected paper
	 * @return MediaSizeName
	 */
	public MediaSizeName getDefaultMediaSizeName(){
		return defaultMedia;
	}
	
	/**
	 * Get the currently selected media size name as a MediaSizeName
	 * @return MediaSizeName
	 */
	public MediaSizeName getSelectedMediaSizeName(){
		AtMediaSizeObject mso = (AtMediaSizeObject)paperCombo.getSelectedItem();
		if(mso != null){
			return mso.getMediaSizeName();
		}
		return null;
	}
	
	/**
	 * Get the currently selected media size name as a MediaSize
	 * @return MediaSize
	 */
	public MediaSize getSelectedMediaSize(){
		AtMediaSizeObject mso = (AtMediaSizeObject)paperCombo.getSelectedItem();
		if(mso != null){
			return mso.getMediaSize();
		}
		return null;
	}
	
	/**
	 * Select the paper whose width and height match those of the supplied mediaSize.
	 * @param mediaSize MediaSize
	 */
	public void setMediaSizeSelected(MediaSize mediaSize){
		// Points rounded to whole numbers, as the papers' own sizes are (A4 gives 595 x 842).
		double mediaWidth = Math.round(mediaSize.getX(MediaSize.INCH) * 72.0);
		double mediaHeight = Math.round(mediaSize.getY(MediaSize.INCH) * 72.0);
		
		// When no paper matches, the current selection is kept.
		int foundMediaIndex = getMatchingMediaIndexBySize(mediaWidth, mediaHeight);
		if(foundMediaIndex != -1){
			paperCombo.setSelectedIndex(foundMediaIndex);
		}
	}
	
	/**
	 * Set the MediaSizeName specified by matching the dimensions supplied by the PageFormat.
	 * @param pf PageFormat
	 */
	public void setMediaSizeSelected(PageFormat pf){
		//find matching media by the paper width & height
		double mediaWidth = pf.getPaper().getWidth();
		double mediaHeight = pf.getPaper().getHeight();
		
		int foundMediaIndex = getMatchingMediaIndexBySize(mediaWidth, mediaHeight);
		if(foundMediaIndex != -1){
			paperCombo.setSelectedIndex(foundMediaIndex);
		}
	}
	
	/**
	 * Obtain the index of the AtMediaSizeObject in the paper combo whose width and height exactly match the supplied ones.
	 * @param width double
	 * @param height double
	 * @return int, the index of the matching AtMediaSizeObject, or -1 if none matches.
	 */
	public int getMatchingMediaIndexBySize(double width, double height){
		double mediaWidth = width;
		double mediaHeight = height;
		
		int selectionIndex = -1;
		int mCount = paperCombo.getModel().getSize();
		for(int i = 0; i < mCount; i++){
			AtMediaSizeObject aMedia = (AtMediaSizeObject)paperCombo.getModel().getElementAt(i);
			// Widths and heights must match exactly as doubles, with no tolerance and no swapping,
			// so a landscape-sized pair matches only a paper with exactly those portrait
			// dimensions.
			if(aMedia != null  && aMedia.getMediaWidthPixel() == mediaWidth && aMedia.getMediaHeightPixel() == mediaHeight){
				selectionIndex = i;
				break;
			}
		}
		return selectionIndex;
	}
	
	/**
	 * Set the specified MediaSizeName as selected.
	 * @param mediaSizeName MediaSizeName
	 */
	public void setMediaSizeNameSelected(MediaSizeName mediaSizeName){
		if(mediaSizeName == null){
			return;
		}
		// Until a combo selection event replaces it, getLastSelectedMediaSizeObject returns this
		// newly built object, not an entry of the combo. If the paper is already selected no event
		// follows, so this object stays.
		lastMediaSizeObject = new AtMediaSizeObject(mediaSizeName);
		selectPaper(mediaSizeName);
	}
	
	/**
	 * get the current selected paper width (in points)
	 * @return double
	 */
	public double getSelectedPaperWidth(){
		// Falls back to the Vector at the selected index when the combo returns no item. Returns
		// -1 when nothing is selected, and the margin check relies on that to reject everything.
		int selectedIndex = paperCombo.getSelectedIndex();
		AtMediaSizeObject pso = (AtMediaSizeObject)paperCombo.getSelectedItem();
		if(pso == null && selectedIndex >= 0){
			pso = (AtMediaSizeObject)paperComboModel.get(selectedIndex);
		}
		double paperWidth = -1;
		if(pso != null){
			paperWidth = pso.getMediaWidthPixel();
		}
		return paperWidth;
	}
	
	/**
	 * get the current selected paper height (in points)
	 * @return double
	 */
	public double getSelectedPaperHeight(){
		int selectedIndex = paperCombo.getSelectedIndex();
		AtMediaSizeObject pso = (AtMediaSizeObject)paperCombo.getSelectedItem();
		if(pso == null && selectedIndex >= 0){
			pso = (AtMediaSizeObject)paperComboModel.get(selectedIndex);
		}
		double paperHeight = -1;
		if(pso != null){
			paperHeight = pso.getMediaHeightPixel();
		}
		return paperHeight;
	}
	
	/**
	 * set whether the paper combo is enabled or disabled
	 * @param enabled boolean
	 */
	public void setPaperComboEnabled(boolean enabled){
		paperCombo.setEnabled(enabled);
	}
	
	/**
	 * determine if the paper combo is enabled
	 * @return boolean
	 */
	public boolean isPaperComboEnabled(){
		return paperCombo.isEnabled();
	}
	
	/**
	 * get the selected paper in a combo box as an AtMediaSizeObject
	 * @return AtMediaSizeObject
	 */
	public AtMediaSizeObject getSelectedPaper(){
		AtMediaSizeObject mso = (AtMediaSizeObject)paperCombo.getSelectedItem();
		return mso;
	}
	
	/**
	 * set the row in the paper combo that is selected
	 * @param idx int
	 */
	public void setPaperSelectionIndex(int idx){
		// An index of -1 clears the selection, and other out-of-range values are refused by
		// JComboBox with IllegalArgumentException.
		paperCombo.setSelectedIndex(idx);
	}
	
	/**
	 * hide the paper source label and combo; the supplied value is not used.
	 * @param visible boolean
	 */
	public void setPaperSourceVisible(boolean visible){
		paperSourceNameLabel.setVisible(false);
		paperSourceCombo.setVisible(false);
	}
	
	/**
	 * obtain the left margin value - default is 1" width
	 * @return double the value of the left margin (in points)
	 */
	public double getLeftMargin(){
		// The entry holds inches and the result is in points, for example "1.5" gives 108.0. Text
		// that does not parse, such as "" or ".", gives the 72 point default.
		double leftMargin = 1.0*72.0;
		String leftMarginStr = leftMarginEntry.getText();
		try{
			leftMargin = Double.parseDouble(leftMarginStr);
			leftMargin *= 72.0;
		}catch(Throwable t){
			//keep the default when the entry is not a number
		}
		return leftMargin;
	}
	
	/**
	 * Set the left margin value.<br />
	 * If a value less than 0 is supplied, then it will be set as 0.
	 * @param leftMargin double
	 */
	public void setLeftMargin(double leftMargin){
		// Takes inches, while getLeftMargin returns points, so passing getLeftMargin() back would
		// multiply the margin by 72. Each margin setter fires its own margin change notification.
		if(leftMargin < 0){ leftMargin = 0; }
		leftMarginEntry.setText(String.valueOf(leftMargin));
	}
	
	/**
	 * Builds a PageFormat from the selected paper, the four margins in points and the orientation.
	 * A paper must be selected, since mObj is used without a check. The imageable size is not
	 * checked here, so margins wider than the paper give a zero or negative size.
	 */
	public PageFormat getSelectedPageFormat(){
		AtMediaSizeObject mObj = getSelectedPaper();
		double paperWidth = mObj.getMediaWidthPixel();
		double paperHeight = mObj.getMediaHeightPixel();
		double leftMargin = getLeftMargin();
		double rightMargin = getRightMargin();
		double topMargin = getTopMargin();
		double bottomMargin = getBottomMargin();
		int orientation = getPaperOrientation();
		
		Paper paper = new Paper();
		paper.setSize(paperWidth, paperHeight);
		//set the print available area inside the margins
		double imageableWidth = paperWidth - (leftMargin + rightMargin);
		double imageableHeight = paperHeight - (topMargin + bottomMargin);
		if(orientation == PageFormat.LANDSCAPE){
			// In landscape the top and bottom margins are taken from the paper width and the left
			// and right margins from the paper height, because the page is rotated on the same
			// portrait Paper.
			imageableWidth = paperWidth - (topMargin + bottomMargin);
			imageableHeight = paperHeight - (leftMargin + rightMargin);
		}

		//set the area inside the margin (imageable area);
		if(orientation == PageFormat.LANDSCAPE){
			// In landscape the page's top and bottom margins lie along the paper's left and right
			// edges, and the page's right margin lies along the paper's top edge. That is why x is
			// the top margin and y is the right margin. For example, on a 612 x 792 point paper
			// with 72 point margins except a 36 point left margin, the landscape area is 468 wide
			// (612 - 144) and 684 high (792 - 108).
			paper.setImageableArea(topMargin, rightMargin, imageableWidth, imageableHeight);
		}else{
			paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
		}
		AtDebug.debug("AtPrintDialog.getSelectedPageFormat(): ("+leftMargin+","+topMargin+","+(imageableWidth)+","+(imageableHeight)+")");
		PageFormat pf = new PageFormat();
		pf.setPaper(paper);
		pf.setOrientation(orientation);
		return pf;
	}
	
	/**
	 * obtain the top margin value - default is 1" width
	 * @return double the value of the top margin (in points)
	 */
	public double getTopMargin(){
		double topMargin = 1.0*72.0;
		String topMarginStr = topMarginEntry.getText();
		try{
			topMargin = Double.parseDouble(topMarginStr);
			topMargin *= 72.0;
		}catch(Throwable t){
			//keep the default when the entry is not a number
		}
		return topMargin;
	}
	
	/**
	 * Set the top margin value.<br />
	 * If a value less than 0 is provided, it will be set to 0.
	 * @param topMargin double,
	 */
	public void setTopMargin(double topMargin){
		if(topMargin < 0){ topMargin = 0; }
		topMarginEntry.setText(String.valueOf(topMargin));
	}
	
	/**
	 * obtain the right margin value - default is 1" width
	 * @return double the value of the right margin (in points)
	 */
	public double getRightMargin(){
		double rightMargin = 1.0*72.0;
		String rightMarginStr = rightMarginEntry.getText();
		try{
			rightMargin = Double.parseDouble(rightMarginStr);
			rightMargin *= 72.0;
		}catch(Throwable t){
			//keep the default when the entry is not a number
		}
		return rightMargin;
	}
	
	/**
	 * Set the right margin value<br />
	 * If a value less than 0 is provided, it will be set to 0.
	 * @param rightMargin double,
	 */
	public void setRightMargin(double rightMargin){
		if(rightMargin < 0){ rightMargin = 0; }
		rightMarginEntry.setText(String.valueOf(rightMargin));
	}
	
	/**
	 * obtain the bottom margin value - default is 1" width
	 * @return double the value of the bottom margin (in points)
	 */
	public double getBottomMargin(){
		double bottomMargin = 1.0*72.0;
		String bottomMarginStr = bottomMarginEntry.getText();
		try{
			bottomMargin = Double.parseDouble(bottomMarginStr);
			bottomMargin *= 72.0;
		}catch(Throwable t){
			//keep the default when the entry is not a number
		}
		return bottomMargin;
	}
	
	/**
	 * Set the bottom margin value<br />
	 * If a value less than 0 is provided, it will be set to 0.
	 * @param bottomMargin double
	 */
	public void setBottomMargin(double bottomMargin){
		if(bottomMargin < 0){ bottomMargin = 0; }
		bottomMarginEntry.setText(String.valueOf(bottomMargin));
	}
	
	/**
	 * set the enabled status of the Orientation buttons (both portrait and landscape)
	 * @param enabled boolean
	 */
	public void setOrientationRadioButtonsEnabled(boolean enabled){
		portraitRadio.setEnabled(enabled);
		landscapeRadio.setEnabled(enabled);
	}
	
	/**
	 * set the enabled state of the Portrait radio button
	 * @param enabled boolean
	 */
	public void setPortraitOrientationRadioButtonEnabled(boolean enabled){
		portraitRadio.setEnabled(enabled);
	}
	
	/**
	 * set the paper orientation (one of PageFormat.LANDSCAPE or PageFormat.PORTRAIT)
	 * @param orientation int, one of either PageFormat.LANDSCAPE or PageFormat.PORTRAIT;
	 */
	public void setPaperOrientation(int orientation){
		if(orientation == PageFormat.LANDSCAPE){
			// ButtonGroup.setSelected fires no ActionEvent, so orientation listeners hear only of
			// user clicks on the radio buttons. Values other than LANDSCAPE and PORTRAIT are
			// ignored.
			orientationButtonGroup.setSelected(landscapeRadio.getModel(), true);
		}else
		if(orientation == PageFormat.PORTRAIT){
			orientationButtonGroup.setSelected(portraitRadio.getModel(), true);
		}
	}
	
	/**
	 * obtain the current paper orientation
	 * @return int, one of either PageFormat.LANDSCAPE or PageFormat.PORTRAIT;
	 */
	public int getPaperOrientation(){
		// With neither button selected the result is PORTRAIT.
		int orientation = PageFormat.PORTRAIT;
		ButtonModel sm = orientationButtonGroup.getSelection();
		if(sm == portraitRadio.getModel()){
			orientation = PageFormat.PORTRAIT;
		}else
		if(sm == landscapeRadio.getModel()){
			orientation = PageFormat.LANDSCAPE;
		}
		return orientation;
	}
	
	/**
	 * set enabled state of landscape radio button
	 * @param enabled boolean
	 */
	public void setLandscapeOrientationEnabled(boolean enabled){
		landscapeRadio.setEnabled(enabled);
	}
	
	/** 
	 * Determine whether a MediaSize is known for the supplied MediaSizeName.
	 * @param msn MediaSizeName
	 * @return boolean
	 */
	public boolean isFound(MediaSizeName msn){
		// MediaSize.getMediaSizeForName returns null for names with no registered size, and such
		// names are left out of the combo.
		MediaSize ms = MediaSize.getMediaSizeForName(msn);
		if(ms == null){
			return false;
		}
		return true;
	}
	
	/**
	 * get the Media objects for the supplied print service
	 * @param psObj AtPrintServiceObject
	 * @return Media[] an array of Media objects that are used to construct a basic list context of the paper sources and paper names.
	 */
	public Media[] getMediaForPrintService(AtPrintServiceObject psObj){
		// A null service or the standard-papers flag gives the standard list. Otherwise it asks
		// the service for media supported for PAGEABLE, and a failure is logged and returns null,
		// which populateMedia treats as empty.
		if(psObj == null){
			return StandardPapers.getStandardMedia();
		}
		
		if(isShowStandardMediaPapers()){
			return StandardPapers.getStandardMedia();
		}
		
		PrintService ps = psObj.getPrintService();
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
		Media[] media = null;
		
		try{
			media = (Media[])ps.getSupportedAttributeValues(Media.class, flavor, null);
		}catch(Throwable t){
			AtDebug.debug(9,t);
		}
		
		return media;
	}
	
	/**
	 * Determine whether or not to only show 'standard papers'.
	 * Returns true only when this setting is set to show standard papers in the paper combos.
	 * @return boolean, true only when only standard papers will be populated in the paper combos.
	 */
	public boolean isShowStandardMediaPapers(){
		return showStandardPapers;
	}
	
	/**
	 * Set whether or not to only show standard paper sizes based on MediaSizeName constants.
	 * @param showStandardPapers boolean, true to show only standard paper sizes.
	 */
	public void setShowStandardPapers(boolean showStandardPapers){
		// Only stored here. The shown list is rebuilt by the next updatePaper call.
		this.showStandardPapers = showStandardPapers;
	}
	
	/**
	 * set the enabled state of all the margin info
	 * @param enabled boolean
	 */
	public void setMarginsEnabled(boolean enabled){
		setLeftMarginLabelEnabled(enabled);
		setLeftMarginEntryEnabled(enabled);
		setRightMarginLabelEnabled(enabled);
		setRightMarginEntryEnabled(enabled);
		setTopMarginLabelEnabled(enabled);
		setTopMarginEntryEnabled(enabled);
		setBottomMarginLabelEnabled(enabled);
		setBottomMarginEntryEnabled(enabled);
	}
	
	/**
	 * set the visibility of all the margin info
	 * @param visible boolean
	 */
	public void setMarginsVisible(boolean visible){
		setLeftMarginLabelVisible(visible);
		setLeftMarginEntryVisible(visible);
		setRightMarginLabelVisible(visible);
		setRightMarginEntryVisible(visible);
		setTopMarginLabelVisible(visible);
		setTopMarginEntryVisible(visible);
		setBottomMarginLabelVisible(visible);
		setBottomMarginEntryVisible(visible);
	}
	
	/**
	 * set all margin values
	 * @param lm double
	 * @param rm double
	 * @param tm double
	 * @param bm double
	 */
	public void setMargins(double lm, double rm, double tm, double bm){
		// Parameters are in inches in the order left, right, top, bottom. Each setter notifies
		// separately, so listeners can see states in which only some margins are updated.
		setLeftMargin(lm);
		setRightMargin(rm);
		setTopMargin(tm);
		setBottomMargin(bm);
	}
	
	/**
	 * Set the text of the paper name label
	 * @param newLabel String
	 */
	public void setPaperNameLabel(String newLabel){
		paperNameLabel.setText(newLabel);
	}
	
	/**
	 * Get the current string used in the paper label area.  The label is the part of the string displayed to identify the
	 * paper size combo box
	 * @return String
	 */
	public String getPaperNameLabel(){
		return paperNameLabel.getText();
	}
	
	/**
	 * set the status of the enabled state of the paper name label
	 * @param enabled boolean
	 */
	public void setPaperNameLabelEnabled(boolean enabled){
		paperNameLabel.setEnabled(enabled);
	}
	
	/**
	 * set the visibility state of the paper name label
	 * @param visible boolean
	 */
	public void setPaperNameLabelVisible(boolean visible){
		paperNameLabel.setVisible(visible);
	}

	/**
	 * Set the left margin label
	 * @param leftMarginLabel String
	 */
	public void setLaftMarginLabel(String leftMarginLabel){
		leftMargin.setText(leftMarginLabel);
	}
	
	/**
	 * Get the current string used in the left margin label.  The label is the part of the string displayed in the left margin field
	 * to identify what the left margin value is describing
	 * @return String
	 */
	public String getLeftMarginLabel(){
		return leftMargin.getText();
	}
	
	/**
	 * set the status of the enabled state of the left margin label
	 * @param enabled boolean
	 */
	public void setLeftMarginLabelEnabled(boolean enabled){
		leftMargin.setEnabled(enabled);
	}
	
	/**
	 * set the visibility state of the left margin label
	 * @param visible boolean
	 */
	public void setLeftMarginLabelVisible(boolean visible){
		leftMargin.setVisible(visible);
	}

	/**
	 * get the current value in the left margin value entry area.
	 * If the value in this field is not a valid number, NumberFormatException could be generated.
	 * @return double, the value specified in the left margin field
	 */
	public double getLeftMarginValue(){
		// Returns the raw entry in inches, without the 72 point conversion and without a default.
		// Unparsable text throws NumberFormatException.
		return Double.parseDouble(leftMarginEntry.getText());
	}
	
	/**
	 * set the status of the enabled state of the left margin entry
	 * @param enabled boolean
	 */
	public void setLeftMarginEntryEnabled(boolean enabled){
		leftMarginEntry.setEnabled(enabled);
	}
	
	/**
	 * set the visibility state of the left margin entry
	 * @param visible boolean
	 */
	public void setLeftMarginEntryVisible(boolean visible){
		leftMarginEntry.setVisible(visible);
	}

	/**
	 * Set the top margin label
	 * @param label String
	 */
	public void setTopMarginLabel(String label){
		topMargin.setText(label);
	}
	
	/**
	 * Get the current string used in the top margin label.  The label is the part of the string displayed in the top margin field
	 * to identify what the top margin value is describing
	 * @return String
	 */
	public String getTopMarginLabel(){
		return topMargin.getText();
	}
	
	/**
	 * set the status of the enabled state of the top margin label
	 * @param enabled boolean
	 */
	public void setTopMarginLabelEnabled(boolean enabled){
		topMargin.setEnabled(enabled);
	}
	
	/**
	 * set the visibility state of the top margin label
	 * @param visible boolean
	 */
	public void setTopMarginLabelVisible(boolean visible){
		topMargin.setVisible(visible);
	}

	/**
	 * get the current value in the top margin value entry area
	 */
	public double getTopMarginValue(){
		return Double.parseDouble(topMarginEntry.getText());
	}
	
	/**
	 * set the status of the enabled state of the top margin entry
	 * @param enabled boolean
	 */
	public void setTopMarginEntryEnabled(boolean enabled){
		topMarginEntry.setEnabled(enabled);
	}
	
	/**
	 * set the visibility state of the top margin entry
	 * @param visible boolean
	 */
	public void setTopMarginEntryVisible(boolean visible){
		topMarginEntry.setVisible(visible);
	}

	/**
	 * Set the right margin label
	 * @param label String
	 */
	public void setRightMarginLabel(String label){
		rightMargin.setText(label);
	}
	
	/**
	 * Get the current string used in the right margin label.  The label is the part of the string displayed in the right margin field
	 * to identify what the right margin value is describing
	 * @return String
	 */
	public String getRightMarginLabel(){
		return rightMargin.getText();
	}
	
	/**
	 * set the status of the enabled state of the right margin label
	 * @param enabled boolean
	 */
	public void setRightMarginLabelEnabled(boolean enabled){
		rightMargin.setEnabled(enabled);
	}
	
	/**
	 * set the visibility state of the right margin label
	 * @param visible boolean
	 */
	public void setRightMarginLabelVisible(boolean visible){
		rightMargin.setVisible(visible);
	}

	/**
	 * get the current value in the right margin value entry area
	 */
	public double getRightMarginValue(){
		return Double.parseDouble(rightMarginEntry.getText());
	}
	
	/**
	 * set the status of the enabled state of the right margin entry
	 * @param enabled boolean
	 */
	public void setRightMarginEntryEnabled(boolean enabled){
		rightMarginEntry.setEnabled(enabled);
	}
	
	/**
	 * set the visibility state of the right margin entry
	 * @param visible boolean
	 */
	public void setRightMarginEntryVisible(boolean visible){
		rightMarginEntry.setVisible(visible);
	}

	/**
	 * Set the bottom margin label
	 * @param label String
	 */
	public void setBottomMarginLabel(String label){
		bottomMargin.setText(label);
	}
	
	/**
	 * Get the current string used in the bottom margin label.  The label is the part of the string displayed in the bottom margin field
	 * to identify what the bottom margin value is describing
	 * @return String
	 */
	public String getBottomMarginLabel(){
		return bottomMargin.getText();
	}
	
	/**
	 * set the status of the enabled state of the bottom margin label
	 * @param enabled boolean
	 */
	public void setBottomMarginLabelEnabled(boolean enabled){
		bottomMargin.setEnabled(enabled);
	}
	
	/**
	 * set the visibility state of the bottom margin label
	 * @param visible boolean
	 */
	public void setBottomMarginLabelVisible(boolean visible){
		bottomMargin.setVisible(visible);
	}

	/**
	 * get the current value in the bottom margin value entry area
	 */
	public double getBottomMarginValue(){
		return Double.parseDouble(bottomMarginEntry.getText());
	}
	
	/**
	 * set the status of the enabled state of the bottom margin entry
	 * @param enabled boolean
	 */
	public void setBottomMarginEntryEnabled(boolean enabled){
		bottomMarginEntry.setEnabled(enabled);
	}
	
	/**
	 * set the visibility state of the bottom margin entry
	 * @param visible boolean
	 */
	public void setBottomMarginEntryVisible(boolean visible){
		bottomMarginEntry.setVisible(visible);
	}

	public AtMediaSizeObject getLastSelectedMediaSizeObject(){
		return lastMediaSizeObject;
	}
	
	/**
	 * DoubleTypeDocument
	 * <p>
	 * extends AtAbstractDocument to perform type checking on the value entered into the field.
	 * </p>
	 */
	class DoubleTypeDocument extends AtAbstractDocument implements DocumentListener{
		
		public DoubleTypeDocument(){
			super();
			addDocumentListener(this);
		}

		/**
		 * A string that holds any non-digit is accepted only if it holds a dot and the current
		 * text has none. Digit-only strings are always accepted. The whole inserted string is
		 * checked at once, not character by character, and nothing is checked on removal.
		 */
		public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException{
			int length = super.getLength();
			String text = super.getText(0, length);
			
			if(hasNonDigits(str)){
				//look for a dot
				if(DoubleTypeDocument.this.hasDot(str) == false){
					super.bell();
					return;
				}else{
					// the entry to be added has a dot
					//now check to see if the existing text has a dot
					if(DoubleTypeDocument.this.hasDot(text)) {
						super.bell();
						return;
					}
				}
			}
			super.insertString(offs, str, attrs);
		}
		
		public void insertUpdate(DocumentEvent e){
		}
		public void removeUpdate(DocumentEvent e){
			int length = super.getLength();
			try{
				String text = super.getText(0, length);
				if(text != null && text.length() <= 0){
				}
				
			}catch(Throwable t){
			}
		}
		public void changedUpdate(DocumentEvent e){
		}
	}

	class MarginFocusListener implements FocusListener{
		public void focusGained(FocusEvent e){
			
		}
		/**
		 * An entry left empty gets the resource default again. The new text is an edit and goes
		 * through the margin change listener like a typed value.
		 */
		public void focusLost(FocusEvent evt){
			Object source = evt.getSource();
			if(source == leftMarginEntry){
				String leftValue = leftMarginEntry.getText();
				if(leftValue == null || leftValue.equals("")){
					leftMarginEntry.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"));
				}
			}else if(source == rightMarginEntry){
				String rightValue = rightMarginEntry.getText();
				if(rightValue == null || rightValue.equals("")){
					rightMarginEntry.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"));
				}
			}else if(source == topMarginEntry){
				String topValue = topMarginEntry.getText();
				if(topValue == null || topValue.equals("")){
					topMarginEntry.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"));
				}
			}else if(source == bottomMarginEntry){
				String bottomValue = bottomMarginEntry.getText();
				if(bottomValue == null || bottomValue.equals("")){
					bottomMarginEntry.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_POINT_ZERO"));
				}
			}
		}
	}
	/**
	 * class MarginChangeListener
	 * this class is a margin change listener that tracks the margin changes and notifies the paper margin change listeners.
	 * this listener is added to the DocumentListener of the left, right, top, and bottom margin AtTextFields.
	 * Margins that leave no imageable width or height on the selected paper are not reported.
	 */
	class MarginChangeListener implements DocumentListener{
		
		PaperSelectionPane paperPane;
		
		/**
		 * The last values start at -1, so the first reported change carries -1 for every old
		 * margin. One listener instance serves all four fields, so these values describe the four
		 * fields together.
		 */
		double lastLeftMargin = -1;
		double lastRightMargin = -1;
		double lastTopMargin = -1;
		double lastBottomMargin = -1;
		
		MarginChangeListener(PaperSelectionPane paperPane){
			this.paperPane = paperPane;
		}
		
		public void changedUpdate(DocumentEvent e){
			notifyMarginChange();
		}
		public void insertUpdate(DocumentEvent e){
			notifyMarginChange();
		}
		public void removeUpdate(DocumentEvent e){
			notifyMarginChange();
		}
		
		/**
		 * All four margins are read on every edit of any field, so one event can carry changes
		 * made earlier to other fields. An emptied entry reads as the 72 point default, so
		 * deleting a field's text reports 72 until the new text is inserted.
		 */
		protected void notifyMarginChange(){
			double currLeftMargin = getLeftMargin();
			double currRightMargin = getRightMargin();
			double currTopMargin = getTopMargin();
			double currBottomMargin = getBottomMargin();
			
			// Invalid margins neither notify nor update the last values, so the next valid state
			// is compared with the last valid one, not with the rejected one.
			if(isValidMargins(currLeftMargin, currRightMargin, currTopMargin, currBottomMargin) == false) return;
			
			if(currLeftMargin != lastLeftMargin 
			|| currRightMargin != lastRightMargin
			|| currTopMargin != lastTopMargin
			|| currBottomMargin != lastBottomMargin){
				
				Double[] newMargins = {new Double(currLeftMargin), new Double(currRightMargin), new Double(currTopMargin), new Double(currBottomMargin)};
				Double[] oldMargins = {new Double(lastLeftMargin), new Double(lastRightMargin), new Double(lastTopMargin), new Double(lastBottomMargin)};
				
				paperPane.notifyPaperMarginChangeListeners(oldMargins, newMargins);
				
				lastLeftMargin = currLeftMargin;
				lastRightMargin = currRightMargin;
				lastTopMargin = currTopMargin;
				lastBottomMargin = currBottomMargin;
			}
		}
		
		/**
		 * Uses the portrait paper width and height. In landscape the top and bottom margins are
		 * taken from the width and the left and right from the height. When no paper is
		 * selected both are -1, so every margin set is rejected and no change is reported. For
		 * example, on a paper 612 points wide, left 288 plus right 324 leaves 0 and is not
		 * reported.
		 */
		protected boolean isValidMargins(double left, double right, double top, double bottom){
			double paperWidth = getSelectedPaperWidth();
			double paperHeight = getSelectedPaperHeight();
			
			//set the print available area inside the margins
			double imageableWidth = paperWidth - (left + right);
			double imageableHeight = paperHeight - (top + bottom);
			if(getPaperOrientation() == PageFormat.LANDSCAPE){
				imageableWidth = paperWidth - (top + bottom);
				imageableHeight = paperHeight - (left + right);
			}
			if(imageableWidth <= 0 || imageableHeight <= 0){
				return false;
			}
			return true;
		}
	}

	

}
