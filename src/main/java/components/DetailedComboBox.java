package components;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;

/**
 * Editable combo box whose rows are lists of strings, such as city, region and country. The box
 * shows the display column's value, and its popup shows the rows as a table under the column
 * names, each column in its given width. Text typed in the box that matches no row leaves the
 * selected index at -1.
 */
public class DetailedComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = -3190934327615727360L;

	private final int[] columnWidths;
	private final int displayColumn;
	private List<List<String>> tableData = new ArrayList<List<String>>();

	public DetailedComboBox(String[] columnNames, int[] columnWidths, int displayColumn) {
		this.columnWidths = columnWidths;
		this.displayColumn = displayColumn;
		// Editable before any decoration, so auto-completion keeps text that matches no row.
		setEditable(true);
		setRenderer(new RowRenderer());
		Object popup = getUI().getAccessibleChild(this, 0);
		if (popup instanceof JPopupMenu) {
			JPanel header = createRowPanel(Arrays.asList(columnNames));
			for (Component label : header.getComponents()) {
				label.setFont(label.getFont().deriveFont(Font.BOLD));
			}
			((JPopupMenu) popup).insert(header, 0);
		}
	}

	/**
	 * Replaces the rows; the first row becomes the selected one.
	 */
	public void setTableData(List<List<String>> tableData) {
		this.tableData = tableData;
		Object[] rows = new Object[tableData.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new Row(tableData.get(i));
		}
		setModel(new DefaultComboBoxModel<Object>(rows));
	}

	public List<List<String>> getTableData() {
		return tableData;
	}

	/**
	 * Returns the selected row, or null when the text in the box matches no row.
	 */
	public List<String> getSelectedRow() {
		int index = getSelectedIndex();
		return index < 0 ? null : tableData.get(index);
	}

	/**
	 * Selects the row equal to the given values, or nothing when no row is.
	 */
	public void setSelection(String... values) {
		setSelectedIndex(tableData.indexOf(Arrays.asList(values)));
	}

	private JPanel createRowPanel(List<String> values) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		for (int i = 0; i < columnWidths.length; i++) {
			JLabel label = new JLabel(i < values.size() ? values.get(i) : "");
			label.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
			label.setPreferredSize(new Dimension(columnWidths[i], label.getPreferredSize().height));
			panel.add(label);
		}
		return panel;
	}

	/**
	 * A row as an item of the box: auto-completion and the editor read its text through toString.
	 */
	private class Row {
		private final List<String> values;

		Row(List<String> values) {
			this.values = values;
		}

		@Override
		public String toString() {
			return values.get(displayColumn);
		}
	}

	private class RowRenderer implements ListCellRenderer<Object> {
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			List<String> values = value instanceof Row ? ((Row) value).values : Arrays.asList(String.valueOf(value));
			JPanel panel = createRowPanel(values);
			panel.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			for (Component label : panel.getComponents()) {
				label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			}
			return panel;
		}
	}
}
