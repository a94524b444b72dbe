package support;

import entities.Company;
import entities.CompanyData;
import entities.Hwb;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import util.ReportCreator;

/** A waybill as the wizard fills it, from Киев to Одесса. */
public final class Samples {

	private Samples() {
	}

	public static Hwb hwb(String number) {
		Hwb hwb = new Hwb();
		hwb.setNumber(number);
		hwb.setHwbDate(new Date());
		hwb.setCreateTime(System.currentTimeMillis());
		hwb.setSender(company("Альфа"));
		hwb.setSenderData(data("Иван Петров", "+38(044)123-4567", "ул. Крещатик, 1", "01001", "Киев", "Киевская"));
		hwb.setConsignee(company("Бета"));
		hwb.setConsigneeData(data("Олена Коваль", "+38(048)765-4321", "ул. Дерибасовская, 5", "65000", "Одесса",
				"Одесская"));
		hwb.setPlaces(2);
		hwb.setWeight(3.5f);
		hwb.setDeliveryType(1);
		hwb.setPaymentType(1);
		hwb.setPayer(1);
		hwb.setDescription("Документы");
		return hwb;
	}

	/** Makes the waybill's PDF as the program does and returns its path. */
	public static String pdf(Hwb hwb, String name) throws Exception {
		File pdf = new File("reports", name);
		pdf.getParentFile().mkdirs();
		BlockingQueue<Boolean> done = new ArrayBlockingQueue<Boolean>(1);
		ReportCreator.createHwbPDF(new HashMap<String, Object>(hwb.getPDFParams(null)), pdf.getPath(), done::add);
		if (!Boolean.TRUE.equals(done.poll(60, TimeUnit.SECONDS))) {
			throw new IllegalStateException("report failed");
		}
		return pdf.getPath();
	}

	private static Company company(String title) {
		Company company = new Company();
		company.setTitle(title);
		return company;
	}

	private static CompanyData data(String contact, String phone, String address, String index, String city,
			String region) {
		CompanyData data = new CompanyData();
		data.setContact(contact);
		data.setPhone(phone);
		data.setAddress(address);
		data.setIndex(index);
		data.setCity(city);
		data.setRegion(region);
		data.setCountry("Украина");
		return data;
	}
}
