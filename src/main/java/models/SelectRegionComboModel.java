/*
 * Combo box model over rows of {region name, region code}: the name is what is shown, and the code
 * is read by row position. Until an item is selected, the first row's name counts as the
 * selection.
 */
package models;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class SelectRegionComboModel implements ComboBoxModel {
	
	private String[][] data;
	
	private Object selectedItem;

	public SelectRegionComboModel(String[][] data) {
		this.data = data;
	}
	
	@Override
	public void addListDataListener(ListDataListener listener) {}

	@Override
	public Object getElementAt(int index) {
		return data[index][0];
	}

	@Override
	public int getSize() {
		return data != null ? data.length : 0;
	}

	@Override
	public void removeListDataListener(ListDataListener listener) {}

	@Override
	public Object getSelectedItem() {
		return selectedItem != null ? selectedItem : data[0][0];
	}

	@Override
	public void setSelectedItem(Object value) {
		this.selectedItem = value;
	}
	
	public String getSelectedRegionCode(int position) {
		return data[position][1];
	}
	
	/**
	 * Returns the last row whose code equals the argument, or 0 when no row matches.
	 */
	public int getPositionByCode(String code) {
		int result = 0;
		
		for (int i = 0, max = data.length; i < max; i++) {
			if (data[i][1].equals(code)) {
				result = i;
			}
		}
		
		return result;
	}
}
