/*
 * Shows a generated PDF in a modal dialog with Print, Close and, when editing, a back-to-edit
 * button, and reports how it was left through HwbViewDialogListener. Closing through the window
 * frame reaches onDialogClosed via DialogListener, while both buttons detach that listener before
 * dispose, so each exit sends only one callback. Print asks for a copy count, lets the user pick a
 * printer, stores that choice in properties and sends each copy as a separate ICEpdf print job.
 */
package forms;

import components.PDFView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrintQuality;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.icepdf.core.exceptions.PDFException;
import org.icepdf.core.exceptions.PDFSecurityException;
import org.icepdf.core.pobjects.Document;
import org.icepdf.ri.common.PrintHelper;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.views.DocumentViewController;
import org.icepdf.ri.common.views.DocumentViewControllerImpl;

import util.Dictionary;
import util.PropertyManager;
import util.Res;
import util.SwingHelper;

public class HwbViewDialog extends JDialog implements ActionListener {
    private static final Logger logger = Logger.getLogger(HwbViewDialog.class);
    private static final String COPIES_TO_PRINT = "Количество копий:";
    /**
     * Initial value shown in the copy-count prompt.
     */
    private static final int DEFAULT_COPIES = 4;
    private static final String PRINT_PDF_VIEW = "Печать";
    private static final String CLOSE_PDF_VIEW = "Закрыть";
    private static final String BACK_TO_EDIT = "Вернуться к редактированию";

    /**
     * onDialogClosed follows the Close button or closing the window frame; onBackToEdit follows
     * only the back-to-edit button.
     */
    public interface HwbViewDialogListener {
        void onDialogClosed();

        void onBackToEdit();
    }

    /**
     * Removes itself on the first windowClosed, so it sends onDialogClosed at most once.
     */
    private class DialogListener extends WindowAdapter {
        @Override
        public void windowClosed(WindowEvent e) {
            logger.info("WindowListener - window closed");
            removeWindowListener(this);
            if (dialogListener != null) {
                logger.info("sending callback message about window is closed");
                dialogListener.onDialogClosed();
            }
        }
    }

    private static final long serialVersionUID = -2953668303477251547L;
    private HwbViewDialogListener dialogListener;
    private String pdfPath;
    /**
     * Kept as a field so the button handlers can remove this same instance before disposing.
     */
    private DialogListener windowListener;

    /**
     * dialogListener may be null, as HwbTable passes it; then no callbacks are sent. isEdit adds
     * the third button.
     */
    public HwbViewDialog(String pdfPath, boolean isEdit, HwbViewDialogListener dialogListener) {
        logger.info("construct");
        this.dialogListener = dialogListener;
        this.pdfPath = pdfPath;
        windowListener = new DialogListener();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout(2, 2));
        // Being modal, setVisible(true) returns to the caller only after the dialog is closed.
        setModal(true);
        addWindowListener(windowListener);
        add(initButtons(isEdit), BorderLayout.NORTH);
        JScrollPane pane = new JScrollPane(new PDFView(pdfPath));
        add(pane, BorderLayout.CENTER);
        // pack sets the size from the buttons and the PDF view before centering, which uses that
        // size.
        pack();
        SwingHelper.setDialogWindowToCenter(this);
    }

    private JPanel initButtons(boolean isEdit) {
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // print button
        JButton btnPrint = new JButton(PRINT_PDF_VIEW);
        btnPanel.add(btnPrint);
        btnPrint.setActionCommand(Res.Actions.HWB_VIEW_PRINT);
        btnPrint.addActionListener(this);
        // close button
        JButton btnClose = new JButton(CLOSE_PDF_VIEW);
        btnPanel.add(btnClose);
        btnClose.setActionCommand(Res.Actions.HWB_VIEW_CLOSE);
        btnClose.addActionListener(this);
        if (isEdit) {
            JButton btnBackToEdit = new JButton(BACK_TO_EDIT);
            btnPanel.add(btnBackToEdit);
            btnBackToEdit.setActionCommand(Res.Actions.HWB_VIEW_BACK_TO_EDIT);
            btnBackToEdit.addActionListener(this);
        }
        return btnPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        logger.info(new StringBuilder("action performed - ").append(e.getActionCommand()).toString());
        String command = e.getActionCommand();
        if (command.equals(Res.Actions.HWB_VIEW_BACK_TO_EDIT)) {
            // Removing the listener first stops the windowClosed event caused by dispose from also
            // sending onDialogClosed, so only onBackToEdit is sent.
            removeWindowListener(windowListener);
            dispose();
            if (dialogListener != null)
                dialogListener.onBackToEdit();
        } else if (command.equals(Res.Actions.HWB_VIEW_CLOSE)) {
            // Same detach-first order, so Close sends onDialogClosed exactly once instead of
            // twice.
            removeWindowListener(windowListener);
            dispose();
            if (dialogListener != null)
                dialogListener.onDialogClosed();
        } else if (command.equals(Res.Actions.HWB_VIEW_PRINT))
            getCopiesAndSendToPrinter();
    }

    private void getCopiesAndSendToPrinter() {
        // Returns null on cancel, which ends printing. Text that is not an integer, such as "abc",
        // prompts again by recursion; 0 or a negative number parses, and the print loop then sends
        // no job.
        String count = JOptionPane.showInputDialog(null, COPIES_TO_PRINT, DEFAULT_COPIES);
        if (count != null) {
            try {
                int copies = Integer.parseInt(count);
                printICEPDF(copies);
            } catch (NumberFormatException e) {
                // ask again until a valid number is entered or the dialog is cancelled
                getCopiesAndSendToPrinter();
            }
        }
    }

    private void printICEPDF(final int copies) {
        DocFlavor psInFormat = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        // Finds services that accept auto-sensed input streams, with no extra attribute
        // constraints.
        PrintService[] pservices = PrintServiceLookup.lookupPrintServices(psInFormat, aset);
        if (pservices.length > 0) {
            // Names are kept in the same order as pservices, so the combo box index selects the
            // matching service.
            String[] printers = new String[pservices.length];
            for (int i = 0, max = pservices.length; i < max; ++i)
                printers[i] = pservices[i].getName();
            // will show in a dialog window
            JComboBox<String> cmbPrinters = new JComboBox<String>(printers);
            // find previously saved printer name from properties
            String savedPrinter = PropertyManager.getProperty(PropertyManager.PRINTER, null);
            // A saved name that is no longer among the printers leaves the non-editable combo box
            // on its default first entry.
            if (savedPrinter != null)
                cmbPrinters.setSelectedItem(savedPrinter);
            // the printer combo box is shown as the dialog message
            Object[] inputs = new Object[] { cmbPrinters };
            // The message dialog has only an OK option, so the selected printer is used however
            // the dialog is closed.
            JOptionPane.showMessageDialog(null, inputs, Dictionary.get().M_SELECT_PRINTER, JOptionPane.QUESTION_MESSAGE);
            int selectedIndex = cmbPrinters.getSelectedIndex();
            if (selectedIndex >= 0) {
                PrintService myPrinter = pservices[selectedIndex];
                // now store that printer name to properties file
                PropertyManager.storeProperty(PropertyManager.PRINTER, myPrinter.getName());
                File fileToPrint = new File(pdfPath);
                Document pdf = new Document();
                try {
                    pdf.setFile(fileToPrint.getCanonicalPath());
                    SwingController sc = new SwingController();
                    DocumentViewController vc = new DocumentViewControllerImpl(sc);
                    vc.setDocument(pdf);
                    HashPrintRequestAttributeSet printRequestAttributes = new HashPrintRequestAttributeSet();
                    // set orientation
                    printRequestAttributes.add(OrientationRequested.PORTRAIT);
                    // quality
                    printRequestAttributes.add(PrintQuality.HIGH);
                    // page size
                    printRequestAttributes.add(MediaSizeName.ISO_A4);
                    // job name
                    printRequestAttributes.add(new JobName(fileToPrint.getName(), Locale.UK));
                    // The print job works from the document's page tree and carries the A4,
                    // portrait and high-quality attributes set above.
                    PrintHelper printHelper = new PrintHelper(vc.getViewContainer(), pdf.getPageTree(), 0, null, printRequestAttributes);
                    // one copy per print job; copies are sent as separate jobs below
                    printHelper.setupPrintService(myPrinter, 0, pdf.getNumberOfPages(), 1, false);
                    // With copies 4 this makes four print() calls, each a separate one-copy job.
                    for (int i = 0; i < copies; i++)
                        printHelper.print();
                } catch (IOException e1) {
                    // Each exception type prints its stack trace and shows its message in an error
                    // dialog; an exception inside the loop stops the remaining copies.
                    e1.printStackTrace();
                    JOptionPane.showMessageDialog(null, e1.getMessage(), Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
                } catch (PDFSecurityException e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, e.getMessage(), Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
                } catch (PDFException e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, e.getMessage(), Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
                } catch (PrintException e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, e.getMessage(), Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
                } finally {
                    // Runs after success or failure, so the loaded document is always disposed.
                    pdf.dispose();
                }
            }
        } else
            JOptionPane.showMessageDialog(null, "Не найдено подходящего принтера!");
    }
}
