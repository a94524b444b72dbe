/*
 * Read-only table model for waybills with five columns: number, formatted date, consignee title,
 * consignee city and status. It keeps the full list given to setData and a separate filtered list
 * that every row lookup uses. applyFilter rebuilds the filtered list from the full list by one
 * criterion: exact date, a substring of the number or a substring of the consignee title.
 * removeAllFilters restores every row, and each change fires a full data-changed event.
 */
package models;

import entities.Hwb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import util.Res;

public class HwbTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 3902842046985007420L;
	
	private final String columnsNames[] = new String[] {"Номер накладной", "Дата", "Получатель", "Город", "Статус отправления"};
	
	private List<Hwb> hwbs = new ArrayList<Hwb>();	
	private List<Hwb> filteredHwbs = new ArrayList<Hwb>();
	
	public static enum FilterType {
		DATE,
		NUMBER,
		NAME
	}
	
	public HwbTableModel() {
		
	}

	@Override
	public int getColumnCount() {
		return columnsNames.length;
	}

	@Override
	public String getColumnName(int index) {
		return columnsNames[index];
	}

	@Override
	public int getRowCount() {
		return filteredHwbs != null ? filteredHwbs.size() : 0;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Hwb hwb = filteredHwbs.get(row);
		
		switch (column) {
			case 0: 
				return hwb.getNumber(); 
			case 1: 
				return new SimpleDateFormat(Res.Const.DATE_PATTERN).format(hwb.getHwbDate()); 
			case 2: 
				return hwb.getConsignee().getTitle();
			case 3: 
				return hwb.getConsigneeData().getCity();
			case 4: 
				return hwb.getStatus();
			default: 
				throw new IllegalArgumentException("No such column index = " + column);
		}
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
	
	public void setData(List<Hwb> hwbs) {
		// The full list is the caller's own list while the filtered list is a copy, so clearing
		// the filtered list in applyFilter never empties the source.
		this.hwbs = hwbs;
		this.filteredHwbs = new ArrayList<Hwb>(hwbs);
		
		fireTableDataChanged();
	}
	
	public void applyFilter(FilterType type, Object param) {		
		filteredHwbs.clear();
		
		switch (type) {
		
			// The param must match the filter type, a Date for DATE and a String otherwise, or the
			// cast throws ClassCastException.
			case DATE: applyFilterByDate((Date)param);break;
			case NUMBER: applyFilterByNumber((String)param);break;
			case NAME: applyFilterByName((String)param);break;
		}
		
		fireTableDataChanged();
	}

	private void applyFilterByNumber(String param) {
		Hwb hwb;
		
		for (int i = 0, max = hwbs.size(); i < max; i++) {
			hwb = hwbs.get(i);
			
			if (hwb.getNumber().contains(param)) {
				filteredHwbs.add(hwb);
			}
		}
	}
	
	private void applyFilterByName(String param) {
		Hwb hwb;
		
		for (int i = 0, max = hwbs.size(); i < max; i++) {
			hwb = hwbs.get(i);
			
			if (hwb.getConsignee().getTitle().contains(param)) {
				filteredHwbs.add(hwb);
			}
		}
	}
	
	private void applyFilterByDate(Date param) {
		Hwb hwb;
		
		for (int i = 0, max = hwbs.size(); i < max; i++) {
			hwb = hwbs.get(i);
			
			// Date.equals compares exact milliseconds, so a stored date that carries a time of day
			// only matches the identical instant.
			if (hwb.getHwbDate().equals(param)) {
				filteredHwbs.add(hwb);
			}
		}		
	}
	
	public void removeAllFilters() {
		filteredHwbs.clear();
		filteredHwbs = new ArrayList<Hwb>(hwbs);
		
		fireTableDataChanged();
	}
	
	/**
	 * Reads the full list, not the filtered one, so every loaded waybill is included whatever
	 * filter is applied.
	 */
	public List<String> getAllHwbsNumbers() {
		List<String> result = new ArrayList<String>();
		
		for (int i = 0, max = hwbs.size(); i < max; i++) {
			result.add(hwbs.get(i).getNumber());
		}
		
		return result;
	}
	
	public Hwb getHwb(int index) {
		return filteredHwbs.get(index);
	}
	
}
