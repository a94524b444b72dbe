/*
 * Abstract base for form panels that check their own input, copy it into a Hwb, react to the
 * owning dialog gaining or losing focus, and restore default input. Each panel keeps the
 * FormDataProvider it was built with and uses the modal dialog helpers here.
 */
package forms;

import entities.Hwb;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import util.Dictionary;

public abstract class AbstractPanel extends JPanel {

    private static final long serialVersionUID = -9031594624361108132L;
    /**
     * Source of lookup data for the subclass, fixed when the panel is constructed.
     */
    protected FormDataProvider dataProvider;

    public abstract boolean isFormFilledCorrectly();
    public abstract void fillParams(Hwb hwb);
    public abstract void onDialogFocusLost();
    public abstract void onDialogFocusGained();
    public abstract void setDefaultInput();


    /**
     * The field name is formatted into the localized empty-field template before the error dialog
     * is shown.
     */
    protected void showEmptyFieldDialog(String field) {
        String errorMsg = String.format(Dictionary.get().E_EMPTY_FIELD, field);
        JOptionPane.showMessageDialog(null, errorMsg, Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
    }

    protected AbstractPanel(FormDataProvider provider) {
        this.dataProvider = provider;
    }

    /**
     * Returns JOptionPane.YES_OPTION or NO_OPTION, or CLOSED_OPTION if the dialog is dismissed.
     */
    protected int showConfirmDialog(String message, String title) {
        return JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION );
    }

    /**
     * Returns null when the user cancels.
     */
    protected String showInputDialog(String message, String defaultInput) {
        return JOptionPane.showInputDialog(message, defaultInput);
    }
}
