/*
 * Builds a titled panel of three grouped radio buttons (all pages, current page, page range) plus
 * a text field, and turns the chosen option into an array of 1-based page numbers to print. The
 * selection is first rendered as a range string: "1-N", the current page number, or the typed
 * text. That string is checked for doubled separators and for characters other than digits, '-',
 * ',' and space, then split on commas, expanded, and filtered to 1..pageCount. Each failure shows
 * an error dialog, resets the field text through setTotalPageCount and yields null.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtTextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * A subcomponent that handles range selection for the standard print dialog.
 *
 */
public class RangeSelectionPane extends JPanel {
    
    /**
     * Parent of the error dialogs raised during parsing, except the doubled-separator dialog,
     * which is parented to this panel.
     */
    protected Component owner;
    
    protected ButtonGroup rangeGroup;
    protected JRadioButton allRadioButton ;
    protected JRadioButton currentPageRadio ;
    protected JRadioButton rangeOfPagesRadio;
    
    protected AtTextField rangeOfPageEntry;
    
    /**
     * Characters allowed besides digits in the range string; any other character rejects the whole
     * input before parsing starts.
     */
    private char[] validChars = { '-', ',', ' ' };
    
    /**
     * Defaults used by getRangeOfPages() with no arguments; with the default count of 0, 'All
     * pages' yields "1-0", which expands to no pages and ends in the format error dialog.
     */
    protected int currentPageNumber = 1;
    protected int totalPageCount = 0;
    
    /**
     * Creates and initializes a RangeSelectionPane instance.
     */
    public RangeSelectionPane(Component owner) {
        this.owner = owner;
        
        // Order matters: the listener attaches to buttons created by setupContentPane, and
        // postInit disables the field to match the initially selected 'All pages' button.
        setupContentPane();
        addRangeButtonSelectionListener();
        postInit();
    }
    
    /**
     * Setup the content of this pane.
     */
    protected void setupContentPane() {
        setLayout(new GridBagLayout());
	setBorder(new TitledBorder(null,
				   AtCommonResource.MESSAGE_RESOURCE.getText("RANGE"),
				   TitledBorder.LEFT, TitledBorder.TOP, null));
        
        rangeGroup = new ButtonGroup();
        allRadioButton = new JRadioButton();
        // 'All pages' starts selected, which is why postInit disables the entry field.
        allRadioButton.setSelected(true);
        allRadioButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("ALL_PAGES"));
        allRadioButton.setText(AtCommonResource.MESSAGE_RESOURCE.getText("ALL_PAGES"));
        rangeGroup.add(allRadioButton);
        
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(0, 0, 0, 0);
	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(allRadioButton, gridBagConstraints);
        
	currentPageRadio = new JRadioButton();
        currentPageRadio.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("CURRENT_PAGE"));
        currentPageRadio.setText(AtCommonResource.MESSAGE_RESOURCE.getText("CURRENT_PAGE"));
        currentPageRadio.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_ONLY_CURRENT_PAGE"));
        rangeGroup.add(currentPageRadio);
        currentPageRadio.setActionCommand("CURRENT_PAGE");
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(currentPageRadio, gridBagConstraints);
        
	rangeOfPagesRadio = new JRadioButton();
        rangeOfPagesRadio.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("RANGE_OF_PAGES"));
        rangeOfPagesRadio.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("RANGE_HELP_TOOLTIP"));
        rangeGroup.add(rangeOfPagesRadio);
        rangeOfPagesRadio.setText(AtCommonResource.MESSAGE_RESOURCE.getText("RANGE_OF_PAGES"));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        add(rangeOfPagesRadio, gridBagConstraints);
        
        rangeOfPageEntry = new AtTextField()  ;
        rangeOfPageEntry.setColumns(20);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The text field takes all extra horizontal space, so the radio button column keeps its
        // preferred width.
        gridBagConstraints.weightx = 1.0;
        add(rangeOfPageEntry, gridBagConstraints);
    }
    
    protected void postInit() {
        rangeOfPageEntry.setEnabled(false);
    }
    
    protected void addRangeButtonSelectionListener() {
        ActionListener rangeSelListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
		// Runs only on user clicks; setSelected calls fire no action event, so
		// setRangeSelectionType syncs the field itself.
		ButtonModel bm = rangeOfPagesRadio.getModel();
		ButtonModel sm = rangeGroup.getSelection();
                // Enables the field only when the group's selected model is the range button's own
                // model.
                if(sm.isSelected() == true && sm == bm) {
                    rangeOfPageEntry.setEnabled(true);
                } else {
		    rangeOfPageEntry.setEnabled(false);
		}
            }
        };
        allRadioButton.addActionListener(rangeSelListener);
        currentPageRadio.addActionListener(rangeSelListener);
        rangeOfPagesRadio.addActionListener(rangeSelListener);
    }
    
    public void refresh() {
    }
    
    public void setCurrentPageNumber(int currPageNumber) {
        this.currentPageNumber = currPageNumber;
    }
    
    public int getCurrentPageNumber() {
        return currentPageNumber;
    }
    
    /**
     * Range types: 1 = all pages, 2 = current page, 3 = range of pages.
     */
    public void setRangeSelectionType(int rangeType) {
	if(rangeType == 1) {
	    allRadioButton.setSelected(true);
	} else if(rangeType == 2) {
	    currentPageRadio.setSelected(true);
	} else if(rangeType == 3) {
	    rangeOfPagesRadio.setSelected(true);
	}
	// Runs whichever branch was taken, because setSelected fires no action event; a value outside
	// 1..3 leaves the selection as it is and only resyncs the field.
	rangeOfPageEntry.setEnabled(rangeOfPagesRadio.isSelected());
    }
    
    public int getRangeSelectionType() {
	// Falls back to 1 when the group has no selection, since a null model matches none of the
	// three buttons.
	int rangeType = 1;
	ButtonModel sbm = rangeGroup.getSelection();
	if(sbm == allRadioButton.getModel()) {
	    rangeType = 1;
	} else if(sbm == currentPageRadio.getModel()) {
	    rangeType = 2;
	} else if(sbm == rangeOfPagesRadio.getModel()) {
	    rangeType = 3;
	}
	return rangeType;
    }
    
    public void setEnabled(boolean enabled) {
        // Only the three radio buttons follow the panel here; the text field keeps the enabled
        // state set by the radio selection.
        super.setEnabled(enabled);
	allRadioButton.setEnabled(enabled);
	currentPageRadio.setEnabled(enabled);
	rangeOfPagesRadio.setEnabled(enabled);
    }
    
    public void setAllPagesRadioButtonEnabled(boolean enabled) {
        allRadioButton.setEnabled(enabled);
    }
    
    public boolean isAllPagesRadioButtonEnabled() {
        return allRadioButton.isEnabled();
    }
    
    public boolean isAllPagesRadioButtonSelected() {
        return allRadioButton.isSelected();
    }
    
    public void setCurrentPageRadioButtonEnabled(boolean enabled) {
        currentPageRadio.setEnabled(enabled);
    }
    
    public boolean isCurrentPageRadioButtonEnabled() {
        return currentPageRadio.isEnabled();
    }
    
    public boolean isCurrentPageRadioButtonSelected() {
        return currentPageRadio.isSelected();
    }
    
    public void setTotalPageCount(int totalPageCount) {
        // Overwrites whatever range the user typed with a resource prefix followed by the count,
        // e.g. a count of 12 gives the ONE_DASH text then "12"; the error paths call this to
        // restore the field.
        String range = null;
        if(totalPageCount <= 0) {
            range = new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("ZERO_DASH")).append(totalPageCount).toString();
        } else {
            range = new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_DASH")).append(totalPageCount).toString();
        }
        this.totalPageCount = totalPageCount;
        this.rangeOfPageEntry.setText(range);
    }
    
    public int getTotalPageCount() {
        return totalPageCount;
    }
    
    public void setRangeOfPages(String rangeOfPages) {
        this.rangeOfPageEntry.setText(rangeOfPages);
    }
    
    public String getRangeOfPageString() {
        return this.rangeOfPageEntry.getText();
    }
    
    public void setRangeOfPagesRadioButtonEnabled(boolean enabled) {
        rangeOfPagesRadio.setEnabled(enabled);
    }
    
    public boolean isRangeOfPagesRadioButtonEnabled() {
        return rangeOfPagesRadio.isEnabled();
    }
    
    public boolean isRangeOfPagesRadioButtonSelected() {
        return rangeOfPagesRadio.isSelected();
    }
    
    public int[] getRangeOfPages() {
        int[] rangeOfPages = getRangeOfPages(totalPageCount, currentPageNumber);
        return rangeOfPages;
    }
    
    public int[] getRangeOfPages(int pageCount, int currPageNumber) {
	// The result is either null, after an error dialog has been shown, or an array holding at
	// least one page.
	if(this.validateRange(pageCount, currPageNumber) == false) {
	    return null;
	}
	
        int[] pagesToPrint = getSelectedPages(pageCount, currPageNumber);
	
	if(pagesToPrint == null) {
	    return null;
	}
	
	// An empty array means every listed page fell outside 1..pageCount, e.g. "40-50" with 10
	// pages, or that the string held no numbers at all, e.g. "" or ",,".
	if(pagesToPrint != null && pagesToPrint.length >= 1) {
	    return pagesToPrint;
	}
	
	JOptionPane.showMessageDialog(owner,
				      new StringBuffer().append("\"").append(this.getRangeOfPageString()).append("\"\n").append(AtCommonResource.MESSAGE_RESOURCE.getText("RANGE_FORMAT_ERROR_MSG")).toString(),
				      AtCommonResource.MESSAGE_RESOURCE.getText("Error"),JOptionPane.ERROR_MESSAGE);
	// Restores the field to the full-range text so the user starts again from a valid value.
	this.setTotalPageCount(this.getTotalPageCount());
	return null;
    }
    
    private String getRangeString(int pageCount, int currPageNumber) {
	String rangeStr = null;
	int rangeType = this.getRangeSelectionType();
	if(rangeType == 1) {
	    // A count of 0 gives "1-0", a reversed range that expands to nothing; a negative count
	    // gives "0-0", whose only page, 0, is later dropped by the 1..pageCount filter.
	    if(pageCount < 0) {
		rangeStr = "0-0";
	    } else {
		rangeStr = new StringBuffer().append("1-").append(pageCount).toString();
	    }
	} else if(rangeType == 2) {
	    // A current page of 0 or less becomes "0-0", which yields only page 0 and is then filtered
	    // out.
	    if(currPageNumber <= 0) {
              rangeStr = "0-0";
            } else {
              rangeStr = String.valueOf(currPageNumber);
            }
	} else if(rangeType == 3) {
	    // Only this branch reads user text; the other two build strings in a form the parser
	    // accepts.
	    rangeStr = this.rangeOfPageEntry.getText();
	}
	return rangeStr;
    }
    
    /**
     * Input order and duplicates are kept, e.g. "3,1-2,3" gives 3, 1, 2, 3. Pages outside
     * 1..pageCount are dropped, so the result can be empty but not null unless illegal characters
     * or unreadable numbers were found.
     */
    private int[] getSelectedPages(int pageCount, int currPageNumber) {
	String value = getRangeString(pageCount, currPageNumber);
	
	// Checked on the unfiltered string, where spaces are legal; they are stripped in the next
	// step.
	if(hasIllegalChars(value)) {
	    JOptionPane.showMessageDialog(owner,
					  new StringBuffer().append("\"").append(this.getRangeOfPageString()).append("\"\n").append(AtCommonResource.MESSAGE_RESOURCE.getText("STRING_HAS_ILLEGAL_CHARS")).toString(),
					  AtCommonResource.MESSAGE_RESOURCE.getText("Error"),JOptionPane.ERROR_MESSAGE);
	    this.setTotalPageCount(this.getTotalPageCount());
	    return null;
	}
        // The range string is rebuilt here without spaces, e.g. "1, 3 - 5" becomes "1,3-5".
        String pageString = getFilteredPageString(pageCount, currPageNumber);
	
        Vector allPages = new Vector();
        // The tokenizer skips empty pieces between commas, so ",1," reads as just 1, and an empty
        // string gives no tokens and an empty result.
        StringTokenizer tk = new StringTokenizer(pageString, ",");
        try {
        while(tk.hasMoreTokens()) {
            String token = tk.nextToken();
            // A token counts as a range only if it splits into two or more non-empty parts on '-'.
            // "5-" has one part and falls to parseInt, which throws. "-5" parses as -5 and is
            // dropped by the filter below.
            if(isRangeToken(token) == true) {
                Vector rangePages = getPagesFromRange(token, pageCount);
                allPages.addAll(rangePages);
            } else {
                // Numbers too large for an int also throw NumberFormatException, here and in
                // getPagesFromRange, and reach the catch below.
                int pageNo = Integer.parseInt(token);
                allPages.add(new Integer(pageNo));
            }
        }
        } catch(NumberFormatException e) {
	    JOptionPane.showMessageDialog(owner,
					  new StringBuffer().append("\"").append(this.getRangeOfPageString()).append("\"\n").append(AtCommonResource.MESSAGE_RESOURCE.getText("RANGE_FORMAT_ERROR_MSG")).toString(),
					  AtCommonResource.MESSAGE_RESOURCE.getText("Error"),JOptionPane.ERROR_MESSAGE);
	    this.setTotalPageCount(this.getTotalPageCount());
	    return null;
        }
        Vector pagesToPrint = allPages;
        int minPageNo = 1;
        int maxPageNo = pageCount;
        
        // keep only the pages that lie within 1..pageCount
        Vector filteredPages = new Vector();
        for(int i = 0; i < pagesToPrint.size(); i++) {
            Integer aPageNo = (Integer)pagesToPrint.get(i);
            if(aPageNo.intValue() >= minPageNo && aPageNo.intValue() <= maxPageNo) {
                filteredPages.add(aPageNo);
            }
        }
        // Copied into a plain int array in the same order, keeping duplicates.
        int[] range = new int[filteredPages.size()];
        for(int i = 0; i < filteredPages.size(); i++) {
            Integer x = (Integer)filteredPages.get(i);
            range[i] = x.intValue();
        }
        
        return range;
    }
    
    private boolean hasIllegalChars(String value) {
	// Empty input returns false, which leaves the empty-result check in getRangeOfPages to report
	// it.
	for(int i = 0; i < value.length(); i++) {
	    char ch = value.charAt(i);
	    boolean digit = Character.isDigit(ch);
	    boolean validChar = isValidChar(ch);
	    if((digit == false) && (validChar == false)) {
		return true;
	    }
	}
	return false;
    }
    
    private boolean isValidChar(char ch) {
	boolean matched = false;
	for(int i = 0; validChars != null && i < validChars.length; i++) {
	    if(ch == validChars[i]) {
		matched = true;
		break;
	    }
	}
	return matched;
    }
    
    private boolean isRangeToken(String token) {
        StringTokenizer tk = new StringTokenizer(token, "-");
        int tokenCount = tk.countTokens();
        // Only non-empty pieces are counted, so leading, trailing or doubled dashes add no pieces.
        if(tokenCount >= 2) {
            return true;
        }
        return false;
    }
    
    /**
     * Expands an inclusive range, e.g. "2-4" gives 2, 3, 4. A reversed range such as "5-3" gives
     * nothing. Only the first two numbers are read, so "1-3-5" gives 1..3. Pages past maxPage are
     * not built.
     */
    private Vector getPagesFromRange(String range, int maxPage) {
        StringTokenizer tk = new StringTokenizer(range, "-");
        String startToken = tk.nextToken();
        String endToken = tk.nextToken();
        int startPage = Integer.parseInt(startToken);
        // Capping the end at maxPage keeps a range such as "1-2000000000" from building a huge
        // list when there are only a few pages.
        int endPage = Math.min(Integer.parseInt(endToken), maxPage);
        Vector rangePages = new Vector();
        // The i >= startPage test stops the loop if i++ wraps past Integer.MAX_VALUE, which would
        // otherwise loop forever when endPage equals Integer.MAX_VALUE.
        for(int i = startPage; i <= endPage && i >= startPage; i++) {
            rangePages.add(new Integer(i));
        }
        return rangePages;
    }
    
    private boolean validateRange(int pageCount, int currPageIndex) {
	String filteredStr = getFilteredPageString(pageCount, currPageIndex);
	// Doubled separators are looked for only after spaces are removed, so "1, ,2" fails the same
	// way as "1,,2", and "1--3" fails as well.
	int idx1 = filteredStr.indexOf(",,");
	int idx2 = filteredStr.indexOf("--");
	if(idx1 < 0 && idx2 < 0) {
	    return true;
	}
	JOptionPane.showMessageDialog(this,new StringBuffer().append("\"").append(this.getRangeOfPageString()).append("\"\n").append(AtCommonResource.MESSAGE_RESOURCE.getText("RANGE_FORMAT_ERROR_MSG")).toString(),
				      AtCommonResource.MESSAGE_RESOURCE.getText("Error"),JOptionPane.ERROR_MESSAGE);
	this.setTotalPageCount(this.getTotalPageCount());
	return false;
    }
    
    private String getFilteredPageString(int pageCount, int currPageNumber) {
	String value = getRangeString(pageCount, currPageNumber);
	
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // Only the plain space is removed; tabs and other whitespace remain in the string and
            // are rejected earlier by hasIllegalChars.
            if(ch != ' ') {
                buf.append(ch);
            }
        }
        String filteredStr = buf.toString();
        return filteredStr;
    }
    
}
