/*
 * Shows the user's Hwb records in a maximized window with a filter panel and a print button, and
 * keeps that list in step with the database and the network API. The constructor registers the
 * frame with the API, and closing the window undoes that registration; the constructor then starts
 * a background database load. Loaded rows reach the table model on the event thread, and the first
 * load also asks the API to refresh the states of every listed number. The radio buttons only
 * choose the filter type kept in a field; Apply then reads the matching input and hands it to the
 * model. Printing builds a PDF for the selected row and opens it in HwbViewDialog.
 */
package forms;

import db.DAOProvider;
import db.SQLiteDAO;

import entities.Hwb;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import models.HwbTableModel;

import newtwork.InterCityPostAPI;

import org.jdesktop.swingx.JXDatePicker;

import util.Dictionary;
import util.ReportCreator;
import util.Res;

public class HwbTable extends JFrame implements ActionListener, HwbTableUIListener {

	private static final long serialVersionUID = 8572036114431802450L;
	private JTable hwbTable;
	private JLabel statusLabel;
	private JProgressBar progressBar;
	/**
	 * The network layer, shared with other code; this frame is its table listener from
	 * construction until windowClosed clears it.
	 */
	private InterCityPostAPI api;
	// filter controls
	private JRadioButton rbFilterByNumber, rbFilterByName, rbFilterByDate;
	private JTextField tfNumberFilter, tfNameFilter;
	private JXDatePicker dpFilterDate;
	private JButton btnFilter, btnRemoveFilter;
	// types
	private HwbTableModel.FilterType filterType;

	public HwbTable(InterCityPostAPI api) throws Exception {
		this.api = api;
		// Registered before the first load, so API callbacks can reach onHwbDataLoadingFinished
		// once a state refresh has been requested.
		this.api.setHwbTableUI(this);
		// Starts as NUMBER to match rbFilterByNumber, which createFilterPanel selects by default;
		// filterTable reads only this field, so the two must stay in step.
		filterType = HwbTableModel.FilterType.NUMBER;
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout(5, 5));
		setTitle(Dictionary.get().T_APP_NAME);
		setExtendedState(JFrame.MAXIMIZED_BOTH);

		JPanel root = new JPanel(new BorderLayout());
		root.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		root.add(createContentTable(), BorderLayout.CENTER);
		root.add(createProgressBar(), BorderLayout.SOUTH);
		root.add(createFilterPanel(), BorderLayout.EAST); // right border
		add(root);
		// DISPOSE_ON_CLOSE makes windowClosed fire after disposal, so the API no longer holds this
		// frame as its listener once it is gone.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				HwbTable.this.api.setHwbTableUI(null); // unsubscribe from
														// listener
				super.windowClosed(e);
			}
		});
		// true means this first load is followed by a state refresh through the API.
		loadHwbsFromDb(true);
	}

	/**
	 * Reads the user's records on a new thread so the event thread stays responsive; each call
	 * opens and disposes its own SQLiteDAO, and refreshState goes to onLoadHwbFinished unchanged.
	 */
	private void loadHwbsFromDb(final boolean refreshState) {
		showProgressBar(Dictionary.get().M_RETRIEVING_HWB_FROM_DB);
		new Thread() {
			@Override
			public void run() {
				DAOProvider dao = null;
				try {
					dao = new SQLiteDAO(new File(Res.Const.DB_FILE), false, Res.Const.DB_VERSION);
					final List<Hwb> hwbs = dao.getUserHwbs();
					// Disposed before the UI hand-off, so the database file is released even
					// though the table update runs later on the event thread.
					dao.dispose();
					onLoadHwbFinished(hwbs, refreshState);
				} catch (Exception e) {
					e.printStackTrace();
					if (dao != null) {
						dao.dispose();
					}
					// The table keeps what it shows; only the progress bar goes.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							hideProgressBar();
						}
					});
				}
			}
		}.start();
	}

	@SuppressWarnings("rawtypes")
	private void onLoadHwbFinished(final List<Hwb> hwbs, final boolean refreshState) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((HwbTableModel) hwbTable.getModel()).setData(hwbs);
				hideProgressBar();
				if (refreshState && hwbs.size() > 0) {
					showProgressBar(Dictionary.get().M_REFRESHING_HWB_STATE);
					// Numbers are read back from the model after setData, so they match exactly
					// the rows just loaded.
					List<String> numbers = ((HwbTableModel) hwbTable.getModel()).getAllHwbsNumbers();
					api.refreshHwbState(numbers);
				}
			}
		});
	}

	private JScrollPane createContentTable() {
		// Other methods cast getModel() back to HwbTableModel, so the table must keep this model
		// type.
		hwbTable = new JTable(new HwbTableModel());
		return new JScrollPane(hwbTable);
	}

	/**
	 * Label and bar start hidden and are shown only by showProgressBar.
	 */
	private JPanel createProgressBar() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(2, 2));
		statusLabel = new JLabel();
		statusLabel.setVisible(false);
		panel.add(statusLabel, BorderLayout.WEST);
		progressBar = new JProgressBar();
		progressBar.setVisible(false);
		panel.add(progressBar, BorderLayout.EAST);
		return panel;
	}

	private JPanel createFilterPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		// create border for panel
		Border inner = BorderFactory.createEmptyBorder(3, 3, 3, 3);
		Border outer = BorderFactory.createTitledBorder(Dictionary.get().BUTTON_FILTER);
		Border compound = BorderFactory.createCompoundBorder(outer, inner);
		panel.setBorder(compound);
		// some border for text fields
		Border outside = BorderFactory.createLineBorder(Color.GRAY);
		Border inside = BorderFactory.createEmptyBorder(4, 4, 4, 4);
		CompoundBorder tfBorder = BorderFactory.createCompoundBorder(outside, inside);
		GridBagConstraints gbc = new GridBagConstraints();
		// The same constraints object is reused for every row; only gridy changes, so anchor and
		// fill apply to all components.
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		rbFilterByNumber = new JRadioButton(Dictionary.get().BUTTON_FILTER_BY_NUMBER);
		rbFilterByNumber.addActionListener(this);
		rbFilterByNumber.setActionCommand(Res.Actions.FILTER_BY_NUMBER);
		rbFilterByNumber.setSelected(true); // default
		panel.add(rbFilterByNumber, gbc);
		gbc.gridy = 1;
		tfNumberFilter = new JTextField(10);
		tfNumberFilter.setBorder(tfBorder);
		// Focusing the field clicks its radio button, which fires actionPerformed and sets
		// filterType, so typing a number selects the number filter without a separate click.
		tfNumberFilter.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}

			public void focusGained(FocusEvent e) {
				rbFilterByNumber.doClick();
			}
		});
		panel.add(tfNumberFilter, gbc);
		gbc.gridy = 2;
		rbFilterByName = new JRadioButton(Dictionary.get().BUTTON_FILTER_BY_CONSIGNEE);
		rbFilterByName.addActionListener(this);
		rbFilterByName.setActionCommand(Res.Actions.FILTER_BY_NAME);
		panel.add(rbFilterByName, gbc);
		gbc.gridy = 3;
		tfNameFilter = new JTextField(10);
		tfNameFilter.setBorder(tfBorder);
		tfNameFilter.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}

			public void focusGained(FocusEvent e) {
				rbFilterByName.doClick();
			}
		});
		panel.add(tfNameFilter, gbc);
		gbc.gridy = 4;
		rbFilterByDate = new JRadioButton(Dictionary.get().BUTTON_FILTER_BY_DATE);
		rbFilterByDate.addActionListener(this);
		rbFilterByDate.setActionCommand(Res.Actions.FILTER_BY_DATE);
		panel.add(rbFilterByDate, gbc);
		gbc.gridy = 5;
		dpFilterDate = new JXDatePicker();
		dpFilterDate.setFormats(new SimpleDateFormat(Res.Const.DATE_PATTERN));
		// The picker starts on today's date, so the date filter has a value even if the user never
		// opens it.
		dpFilterDate.setDate(Calendar.getInstance().getTime()); // set current
																// date
		dpFilterDate.getEditor().addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}

			public void focusGained(FocusEvent e) {
				rbFilterByDate.doClick();
			}
		});
		panel.add(dpFilterDate, gbc);
		gbc.gridy = 6;
		// Because gbc is reused, these insets also apply to the remove button in the next row.
		gbc.insets = new Insets(25, 0, 0, 0); // pushes down all, that below
		btnFilter = new JButton(Dictionary.get().BUTTON_APPLY_FILTER);
		btnFilter.addActionListener(this);
		btnFilter.setActionCommand(Res.Actions.FILTER);
		panel.add(btnFilter, gbc);
		gbc.gridy = 7;
		btnRemoveFilter = new JButton(Dictionary.get().BUTTON_REMOVE_FILTER);
		btnRemoveFilter.addActionListener(this);
		btnRemoveFilter.setActionCommand(Res.Actions.REMOVE_FILTER);
		panel.add(btnRemoveFilter, gbc);
		// add radio buttons to group
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbFilterByDate);
		bg.add(rbFilterByName);
		bg.add(rbFilterByNumber);
		// add print panel
		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.add(panel, BorderLayout.NORTH);
		rightPanel.add(createPrintPanel(), BorderLayout.CENTER);
		// return
		JPanel wrapper = new JPanel(new BorderLayout());
		wrapper.add(rightPanel, BorderLayout.NORTH);
		return wrapper;
	}

	private JPanel createPrintPanel() {
		JPanel printPanel = new JPanel(new GridBagLayout());
		Border inner = BorderFactory.createEmptyBorder(3, 3, 3, 3);
		Border outer = BorderFactory.createTitledBorder(Dictionary.get().LABEL_PRINT);
		printPanel.setBorder(BorderFactory.createCompoundBorder(outer, inner));
		// add buttons for printing
		GridBagConstraints printGBC = new GridBagConstraints();
		printGBC.anchor = GridBagConstraints.FIRST_LINE_START;
		printGBC.fill = GridBagConstraints.HORIZONTAL;
		JButton printButton = new JButton(Dictionary.get().BUTTON_PRINT_HWB);
		printButton.addActionListener(this);
		printButton.setActionCommand(Res.Actions.PRINT_HWB);
		printPanel.add(printButton, printGBC);
		return printPanel;
	}

	private void showProgressBar(String message) {
		statusLabel.setText(message);
		statusLabel.setVisible(true);
		// Indeterminate because no step count is known for any of the tasks shown.
		progressBar.setIndeterminate(true);
		progressBar.setVisible(true);
	}

	private void hideProgressBar() {
		statusLabel.setText("");
		statusLabel.setVisible(false);
		progressBar.setIndeterminate(false);
		progressBar.setVisible(false);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		if (cmd.equals(Res.Actions.FILTER)) {
			filterTable();
		} else if (cmd.equals(Res.Actions.REMOVE_FILTER)) {
			((HwbTableModel) hwbTable.getModel()).removeAllFilters();
		} else if (cmd.equals(Res.Actions.FILTER_BY_DATE))
			filterType = HwbTableModel.FilterType.DATE;
		else if (cmd.equals(Res.Actions.FILTER_BY_NAME))
			filterType = HwbTableModel.FilterType.NAME;
		else if (cmd.equals(Res.Actions.FILTER_BY_NUMBER))
			filterType = HwbTableModel.FilterType.NUMBER;
		else if (cmd.equals(Res.Actions.PRINT_HWB))
			printSelectedHwb();
	}

	@SuppressWarnings("rawtypes")
	private void printSelectedHwb() {
		int row = hwbTable.getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected, which leads to the prompt in the else
		// branch.
		if (row >= 0) {
			Hwb hwb = ((HwbTableModel) hwbTable.getModel()).getHwb(row);
			// The file name comes from the record's create time, so printing the same record again
			// writes to the same PDF path.
			final String reportPath = Res.Const.REPORTS_PATH + hwb.getCreateTime() + ".pdf";
			showProgressBar(Dictionary.get().M_HWB_GENERATING);
			DAOProvider dao = null;
			try {
				// This runs on the event thread; the DAO is opened only to collect the report
				// parameters.
				dao = new SQLiteDAO(new File(Res.Const.DB_FILE), false, Res.Const.DB_VERSION);
				Map<String, Object> params = hwb.getPDFParams(dao);
				dao.dispose();
				ReportCreator.createHwbPDF(params, reportPath, new ReportCreator.ReportCreationListener() {
					@Override
					public void onReportCreated(boolean success) {
						hideProgressBar();
						if (success) {
							// Opened with isEdit false and no listener: only Print and Close
							// buttons, and no callbacks.
							new HwbViewDialog(reportPath, false, null).setVisible(true);
						} else
							JOptionPane.showMessageDialog(null, Dictionary.get().E_REPORT_CREATION_FAIL,
									Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
					}
				});
			} catch (Exception e) {
				// A failure while reading parameters or starting the report disposes the DAO if it
				// was opened, hides the bar and shows the same error as a failed report.
				e.printStackTrace();
				if (dao != null) {
					dao.dispose();
				}
				hideProgressBar();
				JOptionPane.showMessageDialog(null, Dictionary.get().E_REPORT_CREATION_FAIL,
						Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
			}
		} else
			JOptionPane.showMessageDialog(null, Dictionary.get().M_SELECT_HWB_TO_PRINT);
	}

	/**
	 * Picks the input reader for the current filterType; the three cases cover the values this
	 * class assigns, so the default is not reached from here.
	 */
	private void filterTable() {
		switch (filterType) {
		case DATE:
			filterTableByDate();
			break;
		case NUMBER:
			filterTableByNumber();
			break;
		case NAME:
			filterTableByName();
			break;
		default:
			throw new IllegalArgumentException("No such filter type - " + filterType);
		}
	}

	@SuppressWarnings("rawtypes")
	private void filterTableByNumber() {
		// Blank or whitespace-only input is ignored and leaves the model's current filter in
		// place; input such as "  42 " is applied as "42".
		String number = tfNumberFilter.getText().trim();
		if (!number.isEmpty())
			((HwbTableModel) hwbTable.getModel()).applyFilter(filterType, number);
	}

	@SuppressWarnings("rawtypes")
	private void filterTableByName() {
		String name = tfNameFilter.getText().trim();
		if (!name.isEmpty())
			((HwbTableModel) hwbTable.getModel()).applyFilter(filterType, name);
	}

	@SuppressWarnings("rawtypes")
	private void filterTableByDate() {
		Date date = dpFilterDate.getDate();
		// A null date, for example from a cleared editor, is ignored the same way.
		if (date != null)
			((HwbTableModel) hwbTable.getModel()).applyFilter(filterType, date);
	}

	@Override
	public void onHwbDataLoadingFinished(String[][] data) {
		// The passed array is not used; the table rereads the database instead. false means this
		// reload never requests another state refresh, and it replaces the refreshing message
		// before hiding the bar.
		loadHwbsFromDb(false);
	}
}
