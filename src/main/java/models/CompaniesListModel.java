/*
 * List model that keeps a sorted full list of company names and shows only those that contain the
 * current filter text. The constructor and addElement re-sort the full list and rebuild the
 * filtered list, while applyStringFilter rebuilds it and then fires removal of all old rows and
 * addition of all new ones.
 */
package models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;

public class CompaniesListModel extends DefaultListModel {

	private List<String> companies;
	private List<String> companiesFiltered;
	
	private String filterString = "";
	
	private static final long serialVersionUID = -8969937412289160230L;
	
	public CompaniesListModel(String[] data) {
		companies = new ArrayList<String>(Arrays.asList(data));
		companiesFiltered = new ArrayList<String>();
		Collections.sort(companies);
		refreshFilteredSet();
	}
	
	@Override
	public void addElement(Object obj) {
		companies.add((String)obj);
		Collections.sort(companies);
		refreshFilteredSet();
		super.addElement(obj);
	}
	
	@Override
	public Object getElementAt(int index) {
		return companiesFiltered != null && companiesFiltered.size() > 0 ? companiesFiltered.get(index) : "";
	}
	
	@Override
	public int getSize() {
		return companiesFiltered != null ? companiesFiltered.size() : 0;
	}
	
	public void applyStringFilter(String filterString) {
		this.filterString = filterString;
		int oldSize = getSize();
		refreshFilteredSet();
		// The rows shown are replaced, so the list and its selection drop the old ones first.
		if (oldSize > 0) {
			fireIntervalRemoved(this, 0, oldSize - 1);
		}
		if (getSize() > 0) {
			fireIntervalAdded(this, 0, getSize() - 1);
		}
	}
	
	private void refreshFilteredSet() {
		companiesFiltered.clear();
		
		for (String str : companies) {
			// The match is a case-sensitive substring test, and the initial empty filter matches
			// every name; for example, filter "Co" keeps "Acme Co" but not "acme co".
			if (str.contains(filterString)) {
				companiesFiltered.add(str);
			}
		}
	}

}
