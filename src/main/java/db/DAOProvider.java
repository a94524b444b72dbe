/*
 * Declares the data-access contract the program relies on for companies and their data records, a
 * country, region and city catalogue with region codes, HWB records, and a stored database version
 * number. Lookups return lists or string arrays, and the insert and id methods return numeric ids.
 */
package db;

import entities.Company;
import entities.CompanyData;
import entities.Hwb;

import java.util.List;
import java.util.Vector;

public interface DAOProvider {
	
	public List<Company> getCompanies();
	public String[] getCompaniesNames();
	public String[] getCompaniesNames(String filter);
	public List<List<String>> getCities();
	public void dispose();
	public boolean isCompanyExists(String company);
	public long insertCompany(String name);
	public List<String[]> getCompaniesData(String companyName);
	public String[] getAllRegions();
	public String[] getAllCountries();
	public void addCity(String cityName, String regionName, String countryName);
	public void storeCitiesCatalog(String citiesJSON);
	/**
	 * Countries, regions and cities form a chain: the long from a country insert or lookup is what
	 * insertRegion takes, and a region id is what insertCity takes, so parents must exist first.
	 */
	public long insertCountry(String name, String code);
	public long insertRegion(long countryId, String region);
	public long insertCity(long regionId, String city);
	
	public int getRegionId(String region, long countryId);
	public int getCountryId(String name);
	public int getCityId(String city);
	
	/**
	 * The only method here that declares a checked exception, so every caller must catch or
	 * rethrow Exception.
	 */
	public List<Hwb> getUserHwbs() throws Exception;
	public String[] getCountryRegions(String country);
	public long insertHwb(Hwb hwb);
	public long getCompanyDataId(CompanyData data);
	public long insertCompanyData(CompanyData companyData);
	public long getCompanyId(String title);
	public String[] getAllHwbsNumbers();
	public String[][] getRegionCodes();
	public void storeRegionCodes(String[][] data);
	public void updateHwbState(String[][] states);
	public int getDatabaseVersion();
	public void updateDatabaseVersion(int newVersion);
	public void insertDbVersion(int version);
	public void clearCitiesData();
	public void clearRegionCodes();
	public List<List<String>> getCountryCities(String countryName);
	public int getCountCitiesLike(String filter);
	public int getCountCompaniesLike(String filter);
	public String[] getCompaniesLikeThis(String filter);
	public String[] getCitiesLikeThis(String filter);
	public void deleteDeliveredHwbs();
	public String getHwbCodeForCity(String city);
	public void updateCompanyName(String title, String newTitle);
	public void deleteCompany(String title);
	public void deleteCompanyData(long companyId, Vector<String> data);
	/**
	 * The existing row is identified by its old values as a string Vector, and the replacement
	 * comes as a CompanyData object.
	 */
	public void editCompanyData(long companyId, Vector<String> old, CompanyData edited);
	public String getCountryCodeByTitle(String country);

	public void updateHwbServerStatus(String hwbNumber, boolean saved);
	public List<Hwb> getUnsavedHwbs();
	public Hwb getHwbByNumber(String hwbNumber);
	
}
