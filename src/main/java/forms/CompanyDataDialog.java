/*
 * Shows a modal, read-only table of a company's stored contact rows and hands the chosen row back
 * through DataSelectedListener. The incoming list is turned into an array that feeds both the
 * table model and the lookup on selection, so table row i is data[i]. A double click, or Enter on
 * a selected row, reports that row and then disposes the dialog. Tab moves the selection down one
 * row.
 */
package forms;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import util.Dictionary;
import util.SwingHelper;

/**
 * Contains company's previous shipments data.
 * Selecting doubleclick on the line invoke Listener with data contained in line.
 *
 */

public class CompanyDataDialog extends JDialog {

    private static final long serialVersionUID = -5434148142207305929L;

    /**
     * Positions of fields within each row array and of columns in the table. Only the first five
     * are used below, to set minimum column widths.
     */
    public static final int CONTACT = 0;
    public static final int ADDRESS = 1;
    public static final int PHONE = 2;
    public static final int CITY = 3;
    public static final int REGION = 4;
    public static final int INDEX = 5;
    public static final int COUNTRY = 6;

    /**
     * Header labels in the order of the index constants. CustomerCatalog reuses them for its own
     * table.
     */
    public static final String[] COLUMN_NAMES = {Dictionary.get().COLUMN_CONTACT, Dictionary.get().COLUMN_ADDRESS,
            Dictionary.get().COLUMN_PHONE, Dictionary.get().COLUMN_CITY, Dictionary.get().COLUMN_REGION,
            Dictionary.get().COLUMN_INDEX};

    private DataSelectedListener dataSelectedListener;
    private JTable table;
    /**
     * The rows backing the table. No row sorter is set, so a view row index can be used directly
     * as an index into this array.
     */
    private String[][] data;

    public interface DataSelectedListener {
        public void onDataSelected(String[] data);
    }

    public CompanyDataDialog(String companyName, List<String[]> data, DataSelectedListener listener) {

        this.dataSelectedListener = listener;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(String.format(Dictionary.get().T_SELECT_COMPANY_DATA, companyName));
        setLayout(new BorderLayout());
        setModal(true);

        this.data = convert(data);

        table = new JTable();

        // Making every cell read-only keeps a double click from starting a cell edit, so the click
        // reaches MouseHandler instead.
        DefaultTableModel model = new DefaultTableModel(this.data, COLUMN_NAMES) {

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table.setModel(model);
        table.addMouseListener(new MouseHandler());

        table.requestFocusInWindow();

        // Tab no longer moves focus; it moves the selection instead. With nothing selected it
        // selects row 0. Otherwise it moves down one row and stays on the last one (with 3 rows,
        // row 2 stays selected).
        table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "tab");
        table.getActionMap().put("tab", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if(row >= 0) {
                    if(row < table.getRowCount() - 1)
                    table.setRowSelectionInterval(row + 1, row + 1);
                }
                else {
                    table.setRowSelectionInterval(0, 0);
                }
            }
        });

        // Enter reports the selected row, the same way a double click does.
        table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
        table.getActionMap().put("enter", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onDataSelected();
            }
        });

        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(CONTACT).setMinWidth(100);
        colModel.getColumn(ADDRESS).setMinWidth(100);
        colModel.getColumn(PHONE).setMinWidth(100);
        colModel.getColumn(CITY).setMinWidth(100);
        colModel.getColumn(REGION).setMinWidth(100);

        add(table.getTableHeader(), BorderLayout.NORTH);
        add(new JScrollPane(table));
        pack();
        SwingHelper.setDialogWindowToCenter(this);
    }

    /**
     * Copies references to the row arrays, not their contents, so data shares the arrays with the
     * caller's list.
     */
    private String[][] convert(List<String[]> data) {
        String[][] result = new String[data.size()][];
        for(int i = 0; i < result.length; i++) {
            result[i] = data.get(i);
        }
        return result;
    }

    /**
     * When nothing is selected (row -1) this does nothing and the dialog stays open. Otherwise the
     * listener runs first and the dialog is disposed afterwards.
     */
    private void onDataSelected() {
        int row = table.getSelectedRow();
        if (row >= 0) {
                dataSelectedListener.onDataSelected(data[row]);
                dispose();
            }
    }

    private class MouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                // Uses the row under the pointer rather than the selection. A click below the last
                // row gives -1 and is ignored.
                int row = table.rowAtPoint(e.getPoint());
                if(row >= 0) {
                    dataSelectedListener.onDataSelected(data[row]);
                    dispose();
                }
            }
        }
    }
}
