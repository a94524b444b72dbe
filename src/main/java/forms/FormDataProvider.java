/*
 * Declares the data operations the form dialogs depend on: looking up, checking and inserting
 * companies and their data records, reading city, country and region lists, fetching a company's
 * previous shipment rows, editing company data and creating a city dialog. City lists come as
 * lists of string lists; company and company-data ids are longs while city ids are ints.
 */
package forms;

import ca.odell.glazedlists.EventList;

import entities.CompanyData;

import java.util.List;
import java.util.Vector;

public interface FormDataProvider {
  public long insertNewCompanyToDb(String companyName);

  public boolean checkCompanyExists(String companyName);

  public EventList<String> getCompanies();

  public List<List<String>> getAllCities();

  public List<List<String>> getDomesticCities();

  public List<List<String>> getCities(boolean senderForm);

  public List<String[]> getCompaniesPreviousShipmentsData(String companyName);

  public int getCityId(String cityName);

  public long getCompanyId(String companyName);

  public long getCompanyDataId(CompanyData companyData);

  public long insertCompanyData(CompanyData companyData);

  public String[] getAllCountries();

  public String[] getAllRegions();

  public NewCityDialog createNewCityDialog(
      boolean senderForm, 
      String cityChunk,
      NewCityDialog.CreateCityListener createCityListener);

  public void editCompanyData(long companyId, Vector<String> row, CompanyData editedData);

  /**
   * DomesticCityDialog passes its fixed country name here and puts the returned array straight
   * into its region combo model.
   */
  public String[] getCountryRegions(String country);

}
