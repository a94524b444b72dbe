/*
 * Imports company contact records from a text file through the DAOProvider passed in, one record
 * per line with eight '|'-separated fields. For each line it resolves or creates the company, the
 * country, the region within that country and the city, treating an id of -1 from a lookup as not
 * found. It then inserts the contact details unless their lookup returns an id, and returns how
 * many it inserted.
 */
package util;

import db.DAOProvider;

import entities.CompanyData;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

import org.apache.log4j.Logger;

public class DataFileReader {
	private static final int COMPANY = 0;
	private static final int CONTACT = 1;
	private static final int PHONE = 2;
	private static final int ADDRESS = 3;
	private static final int INDEX = 4;
	private static final int CITY = 5;
	private static final int REGION = 6;
	private static final int COUNTRY = 7;
	private static final Logger logger = Logger.getLogger(DataFileReader.class);
	private DAOProvider dao;

	public DataFileReader(DAOProvider dao) {
		this.dao = dao;
	}

	public int parse(File file) throws IOException {
		logger.info("parse...");
		Scanner scanner = new Scanner(file);
		int recordsImported = 0;
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine().trim();
			if (line.isEmpty()) {
				continue;
			}
			String[] data = line.split("\\|");
			// Lines with any other field count are skipped without logging. String.split drops
			// trailing empty fields, so "A|B|C|D|E|F|G|" yields 7 parts and is skipped, while an
			// empty field in the middle is kept.
			if (data.length!=8) {
				continue;
			}
			// search id of company, insert it if need
			String company = data[COMPANY];
			long companyId = dao.getCompanyId(company);
			if (companyId == -1) {
				companyId = dao.insertCompany(company);
				logger.info("New company inserted - " + company);
			}else{
				logger.info("Company " + company + " already in database.");
			}
			// search id of country, insert it if need
			String country = data[COUNTRY];
			long countryId = dao.getCountryId(country);
			if(countryId == -1){
				countryId = dao.insertCountry(country, "");
				logger.info("New country inserted - " + country);
			}else{
				logger.info("Country " + country + " already in database.");
			}
			// search id of region, insert it if need
			String region = data[REGION];
			// The region is looked up within its country, but the city below is looked up only by
			// name, so a stored city name is reused even when the line gives a different region.
			long regionId = dao.getRegionId(region,countryId);
			if(regionId == -1){
				regionId = dao.insertRegion(countryId,region);
				logger.info("New region inserted - " + region);
			}else{
				logger.info("Region " + region + " already in database.");
			}
			// search id of city, insert it if need
			String city = data[CITY];
			long cityId = dao.getCityId(city);
			if(cityId == -1){
				cityId = dao.insertCity(regionId, city);
				logger.info("New city inserted - " + city);
			}else{
				logger.info("City " + city + " already in database.");
			}
			// Reached only when insertCity itself returned -1; the line is then dropped after its
			// company, country and region rows have already been written.
			if(cityId == -1){
				continue;
			}
			CompanyData cData = new CompanyData();
			cData.setAddress(data[ADDRESS]);
			cData.setContact(data[CONTACT]);
			cData.setPhone(data[PHONE]);
			cData.setIndex(data[INDEX]);
			cData.setCityId((int)cityId);
			cData.setCompanyId(companyId);
			long cdataId = dao.getCompanyDataId(cData);
			if(cdataId == -1){
				dao.insertCompanyData(cData);
				// Counts only contact records inserted here, so duplicate lines add nothing to the
				// returned total.
				recordsImported++;
			}
		}
		scanner.close();
		return recordsImported;
	}
}
