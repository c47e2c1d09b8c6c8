package com.selnorio.common.viewer;

import com.selnorio.common.doc.DefaultDocListener;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtComponentUtil;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class UIDocListener extends DefaultDocListener implements ProgressStatusListener
{
    public static final String closeText = AtCommonResource.MESSAGE_RESOURCE.getText("Close");
    public static final String cancelText = AtCommonResource.MESSAGE_RESOURCE.getText("Cancel");
    protected AtProgressDialog progressWindow = null;
    protected int totalCount = -1;
    protected boolean cancelled = false;

    public void start(java.awt.Component parent, String title, String text, boolean blocking, boolean showDetails, boolean windowDisposeOnSuccess, int numOfTasks)
    {
        // totalCount feeds the page-percentage math. cancelled must be cleared here, or a listener
        // reused after a cancel would abort the next job at its first event.
        totalCount = numOfTasks;
        cancelled = false;
        Window window = AtComponentUtil.getWindowForComponent(parent);
        // A Frame or Dialog owner keeps the requested modality. With no window ancestor, the
        // dialog is ownerless and never modal, whatever blocking says.
        if(window instanceof java.awt.Frame)
            progressWindow = new AtProgressDialog(title, text, (Frame)window, blocking, showDetails);
        else if (window instanceof java.awt.Dialog)
            progressWindow = new AtProgressDialog(title, text, (Dialog)window, blocking, showDetails);
        else
            progressWindow = new AtProgressDialog(title, text, (Frame)null, false, showDetails);

        // Registration must happen before start() so a Cancel click made right after the dialog
        // appears reaches progressReported.
        progressWindow.addProgressStatusListener(this);
        progressWindow.setWindowDisposableOnSuccess(windowDisposeOnSuccess);
        progressWindow.start();
    }

    public Window getProgressWindow()
    {
        return progressWindow;
    }

    public void progressReported(ProgressStatusEvent evt)
    {
        // status 2: cancelled, 3: closed, 1: completed
        if(evt.getStatus() == 2)
        {
            cancel();
        }
        else if(evt.getStatus() == 3)
        {
            close();
        }
        else if(evt.getStatus() == 1)
        {
        }
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void cancel()
    {
        cancelled = true;
        close();
    }

    /**
     * clean() detaches every listener, so later button clicks or completion notify no one.
     * totalCount goes back to -1, the "no job" value. start() must have run first, since
     * progressWindow is used unguarded.
     */
    public void close()
    {
        progressWindow.clean();
        progressWindow.dispose();
        totalCount = -1;
    }


    /**
     * Render, load and count events carry no progress text. They exist only to stop work promptly
     * once cancelled.
     */
    protected void pageRenderedForViewer(DocEvent evt, int pageIndex)
    {
        checkIfCancelled();
    }

    protected void pageRenderedForThumbnailView(DocEvent evt, int thumbnailIndex)
    {
        checkIfCancelled();
    }

    protected void pageLoaded(DocEvent evt, int pageIndex)
    {
        checkIfCancelled();
    }

    protected void pageCount(DocEvent evt, int pageCount)
    {
        checkIfCancelled();
    }

    protected void pageConverted(DocEvent evt, int pageCount)
    {
        checkIfCancelled();
    }

    /**
     * A String source is used as the document name, any other non-null source uses its toString(),
     * and a null source adds no document line.
     */
    protected void printStarting(DocEvent evt, Object source, String printerName)
    {
        checkIfCancelled();
        String printing = AtCommonResource.MESSAGE_RESOURCE.getText("PRINTING");
        String to = AtCommonResource.MESSAGE_RESOURCE.getText("to");

        String msg = printing +" "+to+": "+printerName;

        String docName = null;
        if(source instanceof java.lang.String)
        {
            docName = (String)source;
        }
        else if (source != null)
            docName = source.toString();

        progressWindow.appendMessage(msg);
        if(docName != null)
        {
            String document = AtCommonResource.MESSAGE_RESOURCE.getText("Document");
            progressWindow.appendMessage(document+": " + docName);
        }
    }

    protected void printableCalled(DocEvent evt, int pageIndex)
    {
        checkIfCancelled();
    }

    protected void pagePrinted(DocEvent evt, int pageCount)
    {
        checkIfCancelled();
        String printed = AtCommonResource.MESSAGE_RESOURCE.getText("PRINTED");
        String of = AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF");
        String total = AtCommonResource.MESSAGE_RESOURCE.getText("Total");
        // Example: 3 of 12 pages gives 0.25, so the bar shows 25%. If totalCount is -1 (no job, or
        // after close), the result is negative. If it is 0, the result casts to 0 or
        // Integer.MAX_VALUE. setProgress ignores all of these.
        double progress = (double)pageCount/(double)totalCount;
        int progressPercent = (int)(progress*100);
        String msg = printed+" "+pageCount+" "+of+" "+total+" "+totalCount+" ("+progressPercent+"%)";
        progressWindow.setProgress(progressPercent);
        progressWindow.setHeaderMessage(msg);
    }

    protected void printFinished(DocEvent evt, Object source, String printerName)
    {
        checkIfCancelled();
        String printed_to = AtCommonResource.MESSAGE_RESOURCE.getText("Printed_to");
        String total = AtCommonResource.MESSAGE_RESOURCE.getText("Total");
        String pages = AtCommonResource.MESSAGE_RESOURCE.getText("PAGES_MSG");
        // This reports totalCount, the page count passed to start(), not a count of pagePrinted
        // events.
        String msg = printed_to+": "+printerName+" ("+total+" "+totalCount+" "+pages+")";
        progressWindow.appendMessage(msg);
        progressWindow.setProgress(100);

    }

    protected void docError(DocEvent evt, Object failedDoc, int value, Object details)
    {
        checkIfCancelled();
        String print_error = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_ERROR");
        // Error text is split over three lines: the failed document, the numeric value, then the
        // details.
        String msg = print_error+": " + failedDoc+ "\n" + value + "\n"+details;
        progressWindow.appendMessage(msg);
    }

    protected void jobFinished(DocEvent evt)
    {
        checkIfCancelled();
    }

    protected void checkIfCancelled()
    {
        // Throwing from inside a document callback is how a user's Cancel aborts the running job,
        // since every event handler calls this first. The message is the localized Cancel text.
        if(cancelled)
            throw new RuntimeException(cancelText);
    }

    class AtProgressDialog extends JDialog
    {
        private javax.swing.JProgressBar progressBar;
        private javax.swing.JCheckBox checkBox;
        private javax.swing.JCheckBox showDetails;
        private javax.swing.JScrollPane scroller;
        private javax.swing.JTextArea textArea;
        private Vector clients = new Vector();

        private String message;
        private javax.swing.JButton cancel;
        private javax.swing.JLabel headerLabel;

        /**
         * Creates a dialog with the specified title, message, parent window, and modality.
         * @param title text to be displayed as the dialog title
         * @param message text will be displayed at the top of the dialog string
         * @param parent parent Dialog object
         * @param modal the modality of the Dialog
         * @param showDetailsBox whether to display the showDetails checkbox
         */
        public AtProgressDialog(String title, String message, Dialog parent, boolean modal, boolean showDetailsBox)
        {
            super(parent, title, modal);
            this.message = message;
            setupContentPane(parent, showDetailsBox);
        }

        /**
         * Creates a dialog with the specified title, message, parent window, and modality.
         * @param title text to be displayed as the dialog title
         * @param message text will be displayed at the top of the dialog
         * @param parent parent Frame object
         * @param modal the modality of the Dialog
         * @param showDetailsBox whether to display the showDetails checkbox
         */
        public AtProgressDialog(String title, String message, Frame parent, boolean modal, boolean showDetailsBox)
        {
            super(parent, title, modal);
            this.message = message;
            setupContentPane(parent, showDetailsBox);
        }

        public void clean()
        {
            // This can be called repeatedly. Once clients is null, add and remove become no-ops
            // and notifyClients sends nothing.
            if(clients != null)
            {
                clients.clear();
                clients = null;
            }
        }
        /**
         * Sets the enable state of the close dialog button.
         * @param enable If <code>true</code>, this component is enabled; otherwise this
         * component is disabled.
         */
        public void setCloseEnabled(boolean enable)
        {
            cancel.setEnabled(enable);
        }

        private void setupContentPane(Container parent, boolean showDetailsBox)
        {
            headerLabel = new javax.swing.JLabel(message);
            progressBar = new javax.swing.JProgressBar(0,100);
            progressBar.setBorderPainted(true);
            progressBar.setValue(0);
            progressBar.setString("0"+AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT"));
            progressBar.setStringPainted(true);
            textArea = new javax.swing.JTextArea(5, 30);
            textArea.setBackground(java.awt.SystemColor.white);
            textArea.setEditable(false);
            scroller = new javax.swing.JScrollPane(textArea);

            checkBox = new javax.swing.JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("CLOSE_WINDOW_WHEN_COMPLETED"), false);
            checkBox.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("CLOSE_WINDOW_WHEN_COMPLETED"));

            showDetails = new javax.swing.JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("SHOW_DETAILS"), showDetailsBox);
            showDetails.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("SHOW_DETAILS"));
            scroller.setVisible(showDetailsBox);
            showDetails.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    showDetailsActionPerformed(evt);
                }
            });

            cancel = new javax.swing.JButton(cancelText);
            cancel.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Cancel"));
            cancel.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    cancelActionPerformed(evt);
                }
            });

            JPanel cbPane = new JPanel(new GridBagLayout());
            cbPane.add(checkBox,
                       new GridBagConstraints(0,0,1,1,1,1,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0,0,0,5),
                                              0,0));
            cbPane.add(showDetails,
                       new GridBagConstraints(1,0,1,1,0,1,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0,0,0,0),
                                              0,0));
            JPanel top = new JPanel(new GridBagLayout());
            top.add(headerLabel,
                    new GridBagConstraints(0, 0, 1, 1, 1, 0,
                                           GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 0, 5),
                                           0, 0));
            top.add(progressBar,
                    new GridBagConstraints(0, 1, 1, 1, 1, 0,
                                           GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 0, 5),
                                           0, 0));
            top.add(scroller,
                    new GridBagConstraints(0, 2, 1, 1, 1, 1,
                                           GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.BOTH,
                                           new Insets(5, 5, 0, 5),
                                           0, 0));
            top.add(cbPane,
                    new GridBagConstraints(0, 3, 1, 1, 1, 0,
                                           GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 0, 5),
                                           0, 0));
            top.add(cancel,
                    new GridBagConstraints(0, 4, 1, 1, 0, 0,
                                           GridBagConstraints.NORTHEAST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5),
                                           0, 0));

            setSize(new java.awt.Dimension(500, 280));
            setContentPane(top);
            // The title-bar close button is ignored. Only the Cancel/Close button hides the dialog
            // and reports to listeners.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            // pack() sizes the dialog to its layout's preferred size. Centering comes after so it
            // uses that final size.
            pack();
            AtComponentUtil.centerOnContainer(parent, this);
        }

        /**
         * Resets the message.
         * @param msg The message to be displayed at the top of the dialog
         */
        public void setHeaderMessage(final String msg)
        {
            // Header, progress, text and checkbox updates are queued on the event dispatch thread.
            // They may be called from the job's thread and apply in call order.
            Runnable r = new Runnable(){
                public void run()
                {
                    headerLabel.setText(msg);
                }
            };

            SwingUtilities.invokeLater(r);
        }

        /**
         * Returns the message displayed at the top of the dialog.
         * @return the message displayed at the top of the dialog
         */
        public String setHeaderMessage()
        {
            // This reads the label directly rather than through the event thread, so a header
            // change still queued by setHeaderMessage(String) is not yet visible.
            return headerLabel.getText();
        }

        /**
         * Registers a listener with the AtProgressDialog.
         * If the listener has already been added, then this method does nothing.
         * @param l the ProgressStatusListener whose ProgressStatusEvent will be fired whenever one occurs
         */
        public void addProgressStatusListener(ProgressStatusListener l)
        {
            if(clients != null && !clients.contains(l))
            clients.add(l);
        }

        /**
         * Removes a listener with the AtProgressDialog.
         * @param l the ProgressStatusListener whose ProgressStatusEvent will be fired whenever one occurs
         */
        public void removeProgressStatusListener(ProgressStatusListener l)
        {
            if(clients != null)
                clients.remove(l);
        }

        /**
         * Sets the state of the showDetails CheckBox.
         * @param show If <code>true</code>, this component is selected; otherwise
         * this component is not selected.
         */
        public void setShowDetails(boolean show)
        {
            showDetails.setSelected(show);
        }

        void showDetailsActionPerformed(ActionEvent evt)
        {
            Runnable runner = new Runnable(){
                public void run()
                {
                    // Hiding the scroller and calling pack() shrinks the dialog to the remaining
                    // controls. Showing it again grows the dialog back.
                    if(!showDetails.isSelected())
                        scroller.setVisible(false);
                    else
                        scroller.setVisible(true);

                    pack();
                }
            };

            SwingUtilities.invokeLater(runner);
        }

        void cancelActionPerformed(ActionEvent evt)
        {
            String text = evt.getActionCommand();
            // The dialog is hidden before listeners run, so it is already gone when close()
            // disposes it.
            setVisible(false);
            // The button's label alone decides the event. Before completion it reads cancelText
            // and sends status 2 (cancel). Once setProgress(100) relabels it to closeText, it
            // sends status 3 (close). A label set through setCancelText that differs from
            // cancelText always sends 3.
            if(text.equalsIgnoreCase(cancelText))
            {
                notifyClients(new ProgressStatusEvent(this, 2));
            }
            else
                notifyClients(new ProgressStatusEvent(this, 3));
        }

        /**
         * Sets whether the window should be disposable upon successful progress completion.
         * @param disposableOnSuccess if <code>true</code> the window will be disposable upon success; otherwise not
         */
        public void setWindowDisposableOnSuccess(final boolean disposableOnSuccess)
        {
            Runnable runner = new Runnable(){
                public void run()
                {
                    checkBox.setSelected(disposableOnSuccess);
                }
            };

            SwingUtilities.invokeLater(runner);
         }

         /**
          * Returns whether the window will be disposable upon successful progress completion.
          * @return <code>true</code> the window will be disposable upon success; otherwise <code>false</code>
          */
         public boolean isWindowDisposableOnSuccess()
         {
            return checkBox.isSelected();
         }

         /**
         *  Sets the disposable on completion checkbox with the provided text with its mnemonic
         *  @param text String to be displayed as the new text for the dispose on completion checkbox
         *  @param mnemonic char to be used as the mnemonic for the new text of the checkbox
         */
        public void setTextForTaskCompletionCheckBox(final String text, final char mnemonic)
        {
            Runnable runner = new Runnable(){
                public void run()
                {
                    checkBox.setText(text);
                    checkBox.setMnemonic(mnemonic);
                    checkBox.repaint();
                }
            };

            SwingUtilities.invokeLater(runner);
        }

         /**
         *  Sets the show details checkbox with the provided text with its mnemonic
         *  @param text String to be displayed as the new text for the show details checkbox
         *  @param mnemonic char to be used as the mnemonic for the new text of the checkbox
         */
        public void setTextForShowDetailsCheckBox(final String text, final char mnemonic)
        {
            Runnable runner = new Runnable(){
                public void run()
                {
                    showDetails.setText(text);
                    showDetails.setMnemonic(mnemonic);
                    showDetails.repaint();
                }
            };

            SwingUtilities.invokeLater(runner);
        }
        private void notifyClients(ProgressStatusEvent e)
        {
            // clients is re-checked on every pass because a listener may run close(), and clean()
            // nulls the list mid-loop. Without the check, the next iteration would throw a
            // NullPointerException.
            for(int i = 0; (clients != null && i < clients.size()); i++)
                ((ProgressStatusListener)clients.get(i)).progressReported(e);
        }

        /**
         * Sets the text of the cancel button.
         * @param text String to be used as the text for the button
         */
        public void setCancelText(String text)
        {
            // Unlike most setters, this and setCloseEnabled change the button directly rather than
            // via invokeLater. They should be called on the event dispatch thread.
            cancel.setText(text);
        }

        /**
         * Sets the value of the progress bar.
         * @param progress percentage of progress
         */
        public void setProgress(final int progress)
        {
            Runnable runner = new Runnable(){

                public void run()
                {
                    // Only 1..99 update the bar. Zero, negatives and values above 100 are dropped,
                    // and exactly 100 is the completion step.
                    if(progress < 100 && progress > 0)
                    {
                        progressBar.setValue(progress);
                        progressBar.setString(progress+"%");
                        progressBar.setStringPainted(true);
                    }
                    else if(progress == 100)
                    {
                        progressBar.setValue(progress);
                        progressBar.setString(progress+"%");
                        progressBar.setStringPainted(true);
                        cancel.setText(closeText);
                        cancel.setEnabled(true);
                        // Inside this Runnable, this is the Runnable itself, so it is the event's
                        // source rather than the dialog. Listeners see status 1 before any
                        // auto-dispose below.
                        notifyClients(new ProgressStatusEvent(this, 1));
                        // The "close when completed" box is read at completion time, so the user
                        // can still change it while the job runs.
                        if(checkBox.isSelected())
                        {
                            setVisible(false);
                            dispose();
                        }
                    }
                }
            };

            SwingUtilities.invokeLater(runner);
        }

         /**
          * Sets the detail message at the area at the bottom of the dialog.
          * @param msg String to be appended to the displayed message
          */
        public void appendMessage(final String msg)
        {
            Runnable r = new Runnable(){
                public void run()
                {
                    textArea.append(msg+"\n");
                    // Moving the caret to the end keeps the newest line scrolled into view.
                    textArea.setCaretPosition(textArea.getDocument().getLength());
                }
            };
            SwingUtilities.invokeLater(r);
        }

         /**
          * Resets the detail message at the area at the bottom of the dialog.
          * @param msg String to be displayed as the new text
          */
        public void setMessage(final String msg)
        {
            Runnable r = new Runnable(){
                public void run()
                {
                    textArea.setText(msg);
                    textArea.setCaretPosition(textArea.getDocument().getLength());
                }
            };
             SwingUtilities.invokeLater(r);
        }


        /**
        * Shows the AtProgressDialog
        */
        public void start()
        {
            Runnable runner = new Runnable(){
               public void run()
               {
                   setVisible(true);
               }
            };
            // setVisible(true) on a modal dialog blocks its calling thread until the dialog is
            // hidden. Running it on a new thread lets start() return at once, so the job can
            // proceed while the dialog is up.
            Thread t = new Thread(runner);
            t.start();
        }
    }
}
