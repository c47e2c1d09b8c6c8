package com.selnorio.common.viewer;

/**
 * What an AtStatusCell starts with: the label it shows, the label it shows while progressing, and
 * its tooltip.
 */
public class AtStatusCellData {
    protected String displayLabel;
    protected String progressLabel;
    public String tooltip;

    public AtStatusCellData(String displayLabel, String progressLabel, String tooltip) {
        this.displayLabel = displayLabel;
        this.progressLabel = progressLabel;
        this.tooltip = tooltip;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public String getProgressLabel() {
        return progressLabel;
    }
}
