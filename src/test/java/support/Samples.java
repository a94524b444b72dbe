package support;

import entities.Company;
import entities.CompanyData;
import entities.Hwb;

import java.util.Date;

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
