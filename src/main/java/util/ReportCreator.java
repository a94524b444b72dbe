/*
 * Builds a PDF from the bundled JasperReports template on a new background thread. The template is
 * compiled on every call, filled with the caller's parameter map over an empty data source, and
 * written to the given file path. The listener then hears of success or failure from that worker
 * thread, not from the AWT event dispatching thread.
 */
package util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import main.WayBillConnect;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.util.JRProperties;

public class ReportCreator {
	
	public interface ReportCreationListener {
		void onReportCreated(boolean isSuccess);
	}
	
	/**
	 * Returns as soon as the thread starts, so the params map and filepath are read later on the
	 * worker thread.
	 */
	public static void createHwbPDF(final Map<String, Object> params, final String filepath, final ReportCreationListener reportCreationListener) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					// These font and encoding settings are global JRProperties values, and they
					// are set before compiling so that this report picks them up.
					JRProperties.setProperty("net.sf.jasperreports.default.font.name", "myarial");
					JRProperties.setProperty("net.sf.jasperreports.default.pdf.encoding", "UTF-8");
					JRPdfExporter exporter = new JRPdfExporter();
					exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");
					JasperReport jasperReport;
					// REPORT_TEMPLATE has no leading slash, so getResourceAsStream resolves it
					// against WayBillConnect's package. The try-with-resources block closes the
					// stream once compiling ends.
					try (InputStream templateStream = WayBillConnect.class.getResourceAsStream(Res.Const.REPORT_TEMPLATE)) {
						jasperReport = JasperCompileManager.compileReport(templateStream);
					}
					// combine template with data
					JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, new JREmptyDataSource());
					// export filled report to PDF file
					JasperExportManager.exportReportToPdfFile(jasperPrint, filepath);
					// Reached only after the PDF file has been written.
					reportCreationListener.onReportCreated(true);
				} catch (JRException | IOException e) {
					e.printStackTrace();
					reportCreationListener.onReportCreated(false);
				}
			}
		};
		thread.start();
	}
}
