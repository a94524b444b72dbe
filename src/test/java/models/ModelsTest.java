/*
 * Checks the archive table model's number, consignee and date filters on two sample waybills, and
 * that the catalog's company list model keeps its entries sorted. Each applyFilter call replaces
 * the previous filter rather than narrowing it, as the broader second number filter shows.
 */
package models;

import static org.junit.Assert.assertEquals;

import entities.Hwb;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import support.Samples;

/** The filters of the archive's table and the sorting of the catalog's company list. */
public class ModelsTest {

	/**
	 * Collects column 0 of each visible row, which holds the waybill number.
	 */
	private static List<Object> numbers(HwbTableModel model) {
		Object[] numbers = new Object[model.getRowCount()];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = model.getValueAt(i, 0);
		}
		return Arrays.asList(numbers);
	}

	@Test
	public void archiveFiltersMatchPartsOfNumberAndConsigneeAndTheWholeDay() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
		Hwb first = Samples.hwb("0440000155");
		first.setHwbDate(day.parse("01.12.2026"));
		Hwb second = Samples.hwb("0480000266");
		second.getConsignee().setTitle("Гамма");
		second.setHwbDate(day.parse("02.12.2026"));
		HwbTableModel model = new HwbTableModel();
		model.setData(Arrays.asList(first, second));

		// Numbers match by substring: 26 occurs only in the second number, 00 in both.
		model.applyFilter(HwbTableModel.FilterType.NUMBER, "26");
		assertEquals(Arrays.asList("0480000266"), numbers(model));
		model.applyFilter(HwbTableModel.FilterType.NUMBER, "00");
		assertEquals(Arrays.asList("0440000155", "0480000266"), numbers(model));
		model.applyFilter(HwbTableModel.FilterType.NAME, "ет");
		assertEquals(Arrays.asList("0440000155"), numbers(model));
		// The lowercase name matches nothing, so the consignee filter is case-sensitive.
		model.applyFilter(HwbTableModel.FilterType.NAME, "гамма");
		assertEquals(Arrays.asList(), numbers(model));
		// The date filter keeps the waybills dated on that day.
		model.applyFilter(HwbTableModel.FilterType.DATE, day.parse("02.12.2026"));
		assertEquals(Arrays.asList("0480000266"), numbers(model));
		model.removeAllFilters();
		assertEquals(2, model.getRowCount());
		assertEquals(Arrays.asList(first, second), Arrays.asList(model.getHwb(0), model.getHwb(1)));
	}

	@Test
	public void companyListStaysSortedWhenACompanyIsAdded() {
		// The array is given out of order; Ажур sorts before Альфа because ж precedes л.
		CompaniesListModel model = new CompaniesListModel(new String[] { "Бета", "Альфа" });
		model.addElement("Ажур");
		assertEquals(Arrays.asList("Ажур", "Альфа", "Бета"),
				Arrays.asList(model.getElementAt(0), model.getElementAt(1), model.getElementAt(2)));
		assertEquals(3, model.getSize());
	}
}
