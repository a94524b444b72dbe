package util;

import static org.junit.Assert.assertTrue;

import entities.Hwb;

import java.util.Map;

import org.icepdf.core.pobjects.Document;
import org.junit.Test;

import support.Samples;

/** The waybill's PDF, made from the template with the report font, read back as text. */
public class ReportCreatorTest {

	@Test
	public void pdfShowsEveryFieldOfTheWaybillInCyrillic() throws Exception {
		Dictionary.init(Locale.UA);
		Hwb hwb = Samples.hwb("0440000123");
		hwb.setPayer(Payer.THIRD_PARTY.getServerCode());
		hwb.setThirdParty("Гамма");
		hwb.setInsurance(150f);
		hwb.setHwbSum(2000f);
		hwb.setDimenWeight(4.25f);
		Map<String, Object> params = hwb.getPDFParams(null);
		String pdf = Samples.pdf(hwb, "report-test.pdf");

		Document document = new Document();
		document.setFile(pdf);
		String text = document.getPageText(0).toString().replaceAll("\\s", "");
		document.dispose();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			String value = String.valueOf(param.getValue()).replaceAll("\\s", "");
			assertTrue(param.getKey() + " \"" + value + "\" not in " + text, text.contains(value));
		}
	}
}
