/*
 * Stores and queries shipping data in an SQLite file through the one sqlite4java connection that
 * the constructor opens: companies, company contact records, a country/region/city catalog, region
 * codes, hwb records and a schema version. Most methods fill a Structure query template with
 * String.format, first doubling single quotes in text arguments. They then step the statement,
 * read columns by index and dispose the statement in a finally block. An SQLiteException is
 * printed and replaced by a fallback: -1 for ids, 0 for counts and the version, empty or partly
 * filled collections, or null for single strings. Inserts usually look up an existing row first,
 * so insertHwb resolves companies, contact records and city ids before it writes the hwb row.
 */
package db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;

import entities.Company;
import entities.CompanyData;
import entities.Hwb;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import util.Res;

/**
 * Every method runs on the connection opened by the constructor, and keeps using it until dispose
 * closes it.
 */
public class SQLiteDAO implements DAOProvider {

    /**
     * sqlite4java confines a connection to the thread that opened it, so calls on this DAO belong
     * on the thread that constructed it.
     */
    private SQLiteConnection connection;

    /**
     * open() creates the database file when it is missing, and an error from it propagates to the
     * caller. Errors while building or checking the schema are only printed. Pass createStructure
     * as true for a fresh file and false for an existing one.
     */
    public SQLiteDAO(File databaseFile, boolean createStructure, int createdDatabaseVersion) throws Exception {
        connection = new SQLiteConnection(databaseFile);
        connection.open();
        createOrUpgradeStructure(createStructure, createdDatabaseVersion);
    }

    /**
     * A fresh file gets tables plus a version row. An existing file only has its stored version
     * compared with the one the application expects.
     */
    private void createOrUpgradeStructure(boolean createStructure, int createdDatabaseVersion) {
        if (createStructure) {
            createBasicDbStructure();
        } else {
            checkIsNeedToUpgradeDB(createdDatabaseVersion);
        }
    }

    /**
     * getDatabaseVersion yields 0 when the read fails, so an unreadable version also counts as a
     * mismatch. For example, stored 2 against expected 3 calls upgradeDatabase(2, 3), and equal
     * values do nothing.
     */
    private void checkIsNeedToUpgradeDB(int createdDatabaseVersion) {
        int currentVersion = getDatabaseVersion();

        if (createdDatabaseVersion != currentVersion) {
            upgradeDatabase(currentVersion, createdDatabaseVersion);
        }

    }

    // Only reports the version mismatch; no migration is performed
    private void upgradeDatabase(int currentDbVersion, int appDbVersion) {
        System.out.println("upgrade DB request! From " + currentDbVersion + " to " + appDbVersion);
    }

    // Doubles single quotes so the value can be placed inside an SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

    /**
     * One try block covers all the execs, so a failing CREATE skips every later table and the
     * version row. The version is written last, only after all eight tables exist. It is
     * Res.Const.DB_VERSION, not the constructor's version argument.
     */
    private void createBasicDbStructure() {
        try {
            connection.exec(Structure.CREATE_COMPANIES_TABLE);
            connection.exec(Structure.CREATE_CUSTOMERS_DATA_TABLE);
            connection.exec(Structure.CREATE_COUNTRIES_TABLE);
            connection.exec(Structure.CREATE_REGIONS_TABLE);
            connection.exec(Structure.CREATE_CITIES_TABLE);
            connection.exec(Structure.CREATE_HWB_TABLE);
            connection.exec(Structure.CREATE_CODES_TABLE);
            connection.exec(Structure.CREATE_SERVICE_TABLE);
            insertDbVersion(Res.Const.DB_VERSION);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<Company> getCompanies() {
        List<Company> result = new ArrayList<>();
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_GET_ALL_COMPANIES_NAMES);
            while (st.step()) {
                result.add(new Company(st.columnInt(0), st.columnString(1)));
            }
            st.dispose();
            return result;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return result;

        } finally {
            if (st != null) {
                st.dispose();
            }
        }

    }

    @Override
    public List<List<String>> getCities() {

        List<List<String>> result = new ArrayList<>();
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_GET_CITIES_FULL_INFO);
            while (st.step()) {
                List<String> row = new ArrayList<>();
                row.add(st.columnString(0));
                row.add(st.columnString(1));
                row.add(st.columnString(2));
                result.add(row);
            }
            st.dispose();
            return result;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return result;

        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public void dispose() {
        connection.dispose();

    }

    @Override
    public String[] getCompaniesNames() {
        List<String> result = new ArrayList<>();
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_GET_ALL_COMPANIES_NAMES);
            while (st.step()) {
                result.add(st.columnString(1));
            }
            st.dispose();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        String[] names = new String[result.size()];
        result.toArray(names);
        return names;
    }

    @Override
    public boolean isCompanyExists(String companyTitle) {
        if (getCompanyId(companyTitle) > -1) {
            return true;
        }
        return false;
    }

    @Override
    public long insertCompany(String companyTitle) {

        if (isCompanyExists(companyTitle)) {
            return getCompanyId(companyTitle);
        }
        // The existence check above runs on the raw title because getCompanyId doubles quotes
        // itself. Escaping only here keeps quotes from being doubled twice. Because escaping
        // happens before toUpperCase, the upper-case copy is escaped as well.
        companyTitle = companyTitle.replaceAll("'", "''");

        SQLiteStatement st = null;
        try {
            String query = String.format(Structure.Q_INSERT_NEW_COMPANY, companyTitle, companyTitle.toUpperCase());
            st = connection.prepare(query);
            st.step();
            return connection.getLastInsertId();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

    }

    @Override
    public List<String[]> getCompaniesData(String name) {
        name = name.replaceAll("'", "''");
        List<String[]> result = new ArrayList<>();
        SQLiteStatement st = null;
        try {
            String query = String.format(Structure.Q_GET_COMPANY_DATA, name);
            st = connection.prepare(query);
            while (st.step()) {
                String[] row = new String[7];
                row[0] = st.columnString(0);
                row[1] = st.columnString(1);
                row[2] = st.columnString(2);
                row[3] = st.columnString(3);
                row[4] = st.columnString(4);
                row[5] = st.columnString(5);
                row[6] = st.columnString(6);

                result.add(row);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result;
    }

    @Override
    public String[] getAllRegions() {
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_GET_ALL_REGIONS);
            List<String> result = new ArrayList<>();
            while (st.step()) {
                result.add(st.columnString(0));
            }
            return result.toArray(new String[result.size()]);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return new String[0];
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

    }

    @Override
    public String[] getAllCountries() {

        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_GET_ALL_COUNTRIES);
            List<String> result = new ArrayList<>();
            while (st.step()) {
                result.add(st.columnString(0));
            }
            return result.toArray(new String[result.size()]);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return new String[0];
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

    }

    @Override
    public void addCity(String city, String region, String country) {
        // The lookups and inserts below double quotes themselves, so the raw names are passed on.
        long countryId = getCountryId(country);
        if (countryId == -1) {
            // Such country have no cities
            countryId = insertCountry(country, "");
            long regionId = insertRegion(countryId, region);
            insertCity(regionId, city);
        } else {
            // Country already persist in db
            long regionId = getRegionId(region, countryId);
            if (regionId == -1) {
                // Country is present but such region not exists
                regionId = insertRegion(countryId, region);
            }

            insertCity(regionId, city);

        }

    }

    @Override
    public void storeCitiesCatalog(String citiesJSON) {
        JSONArray countries = (JSONArray) JSONValue.parse(citiesJSON);
        int max = countries.size();
        for (int i = 0; i < max; i++) {
            JSONObject country = (JSONObject) countries.get(i);
            insertCountry((String) country.get("country_name"), (String) country.get("code"));
            try {
                // This reads the country's id because insertCountry was the last insert on the
                // connection. A failure here skips only this country's regions, and the loop goes
                // on with the next country.
                long countryId = connection.getLastInsertId();

                JSONArray regions = (JSONArray) country.get("regions");
                int maxRegions = regions.size();
                for (int j = 0; j < maxRegions; j++) {
                    JSONObject region = (JSONObject) regions.get(j);

                    insertRegion(countryId, (String) region.get("region_name"));
                    // The region just inserted is the last insert, so its id becomes the parent id
                    // for this region's cities.
                    long regionId = connection.getLastInsertId();

                    JSONArray cities = (JSONArray) region.get("cities");
                    int maxCities = cities.size();
                    for (int k = 0; k < maxCities; k++) {
                        JSONObject city = (JSONObject) cities.get(k);
                        insertCity(regionId, (String) city.get("city_name"));
                    }

                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public long insertCountry(String name, String code) {
        name = name.replaceAll("'", "''");
        code = code.replaceAll("'", "''");
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_INSERT_COUNTRY, name, code));
            st.step();
            return connection.getLastInsertId();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public long insertRegion(long countryId, String region) {
        region = region.replaceAll("'", "''");
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_INSERT_REGION, countryId, region));
            st.step();
            return connection.getLastInsertId();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public long insertCity(long regionId, String city) {
        city = city.replaceAll("'", "''");
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_INSERT_CITY, regionId, city));
            st.step();
            return connection.getLastInsertId();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public int getRegionId(String region, long countryId) {
        region = region.replaceAll("'", "''");
        int result = -1;
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_REGION_ID, region, countryId));
            while (st.step()) {
                result = st.columnInt(0);
            }
            return result;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return result;
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public int getCountryId(String name) {
        name = name.replaceAll("'", "''");
        int result = -1;
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_COUNTRY_ID, name));
            while (st.step()) {
                result = st.columnInt(0);
            }
            return result;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return result;
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public int getCityId(String city) {
        city = city.replaceAll("'", "''");
        int result = -1;
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_CITY_ID, city));
            while (st.step()) {
                result = st.columnInt(0);
            }
            return result;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return result;
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public List<Hwb> getUserHwbs() throws Exception {
        List<Hwb> result = new ArrayList<>();
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_GET_ALL_HWBS);

            while (st.step()) {
                Hwb hwb = getHwbFromStatement(st);
                result.add(hwb);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result;
    }

    // Column positions follow the joined row layout of the hwb queries
    private Hwb getHwbFromStatement(SQLiteStatement st) throws SQLiteException, ParseException {
        Hwb hwb = new Hwb();
        hwb.setId(st.columnInt(0));
        hwb.setNumber(st.columnString(1));
        // The date is parsed with the same Res.Const.DATE_PATTERN that insertHwb uses to format
        // it, so the stored text round-trips. Text in any other format throws ParseException.
        hwb.setHwbDate(new SimpleDateFormat(Res.Const.DATE_PATTERN).parse(st.columnString(2)));
        // Indices 1 to 24 read fields in the same order as the column list in insertHwb's INSERT,
        // from number through createtime. Index 16 is skipped.
        hwb.setPlaces(st.columnInt(7));
        hwb.setWeight((float) st.columnDouble(8));
        hwb.setDimenWeight((float) st.columnDouble(9));
        // Flags are stored as integers, and only the value 1 maps to true, so 0 or any other
        // number becomes false.
        hwb.setLtr(st.columnInt(10) == 1);
        hwb.setTohands(st.columnInt(11) == 1);
        hwb.setNotify(st.columnInt(12) == 1);
        hwb.setDeliveryType(st.columnInt(13));
        hwb.setPaymentType(st.columnInt(14));
        hwb.setPayer(st.columnInt(15));
        // insertHwb writes insurance as quoted text that is empty when the amount is 0 or less. A
        // null or empty value therefore leaves the Hwb's insurance unset instead of parsing. For
        // example, '12.5' becomes 12.5f.
        String insuranceSum = st.columnString(17);
        if (insuranceSum != null && !insuranceSum.isEmpty()) {
            hwb.setInsurance(Float.parseFloat(insuranceSum));
        }

        hwb.setHwbSum((float) st.columnDouble(18));
        hwb.setDescription(st.columnString(19));
        hwb.setFromOfiice(st.columnInt(20) == 1);
        hwb.setDocumentsOnly(st.columnInt(21) == 1);
        hwb.setCheckpoint(st.columnInt(22));
        hwb.setStatus(st.columnString(23));
        // createtime is stored as quoted text of a long. Text that is not a number throws
        // NumberFormatException, which is not caught by any caller here.
        hwb.setCreateTime(Long.valueOf(st.columnString(24)));

        // Only the id and title of each company are filled in. The sender's id and title come from
        // 26 and 27 and the consignee's from 29 and 30.
        Company senderCompany = new Company();
        senderCompany.setId(st.columnInt(26));
        senderCompany.setTitle(st.columnString(27));
        hwb.setSender(senderCompany);

        Company consigneeCompany = new Company();
        consigneeCompany.setId(st.columnInt(29));
        consigneeCompany.setTitle(st.columnString(30));
        hwb.setConsignee(consigneeCompany);

        // Contact fields come from 34 to 38 for the sender and 41 to 45 for the consignee. City,
        // region and country names come from 48, 54 and 59 for the sender and 51, 57 and 62 for
        // the consignee.
        CompanyData senderData = new CompanyData();
        senderData.setId(st.columnInt(32));
        senderData.setContact(st.columnString(34));
        senderData.setPhone(st.columnString(35));
        senderData.setAddress(st.columnString(36));
        senderData.setIndex(st.columnString(38));
        senderData.setCity(st.columnString(48));
        senderData.setRegion(st.columnString(54));
        senderData.setCountry(st.columnString(59));
        hwb.setSenderData(senderData);

        CompanyData consigneeData = new CompanyData();
        consigneeData.setId(st.columnInt(39));
        consigneeData.setContact(st.columnString(41));
        consigneeData.setPhone(st.columnString(42));
        consigneeData.setAddress(st.columnString(43));
        consigneeData.setIndex(st.columnString(45));
        consigneeData.setCity(st.columnString(51));
        consigneeData.setRegion(st.columnString(57));
        consigneeData.setCountry(st.columnString(62));
        hwb.setConsigneeData(consigneeData);

        // The third party is read back as text from index 65, the highest index mapped.
        hwb.setThirdParty(st.columnString(65));
        return hwb;
    }

    @Override
    public String[] getCountryRegions(String countryName) {

        countryName = countryName.replaceAll("'", "''");
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_COUNTRY_REGIONS, countryName));
            List<String> result = new ArrayList<>();
            while (st.step()) {
                result.add(st.columnString(0));
            }
            return result.toArray(new String[result.size()]);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return new String[0];
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public long insertHwb(Hwb hwb) {

        Company senderCompany = hwb.getSender();
        long senderCompanyId = getCompanyId(senderCompany.getTitle());
        if (senderCompanyId == -1) {
            senderCompanyId = insertCompany(senderCompany.getTitle());
        }

        CompanyData senderCompanyData = hwb.getSenderData();
        senderCompanyData.setCompanyId(senderCompanyId);
        int senderCityId = getCityId(senderCompanyData.getCity());
        senderCompanyData.setCityId(senderCityId);

        long senderCompanyDataId = getCompanyDataId(senderCompanyData);
        if (senderCompanyDataId == -1) {
            senderCompanyDataId = insertCompanyData(senderCompanyData);
        }

        Company consigneeCompany = hwb.getConsignee();
        long consigneeCompanyId = getCompanyId(consigneeCompany.getTitle());
        if (consigneeCompanyId == -1) {
            consigneeCompanyId = insertCompany(consigneeCompany.getTitle());
        }

        CompanyData consigneeCompanyData = hwb.getConsigneeData();
        consigneeCompanyData.setCompanyId(consigneeCompanyId);
        int consigneeCityId = getCityId(consigneeCompanyData.getCity());
        consigneeCompanyData.setCityId(consigneeCityId);

        long consigneeCompanyDataId = getCompanyDataId(consigneeCompanyData);
        if (consigneeCompanyDataId == -1) {
            consigneeCompanyDataId = insertCompanyData(consigneeCompanyData);
        }

        String thirdPartyCompany = hwb.getThirdParty();
        long thirdPartyId = -1;
        if (thirdPartyCompany != null) {
            thirdPartyId = getCompanyId(thirdPartyCompany);
            if (thirdPartyId == -1) {
                thirdPartyId = insertCompany(thirdPartyCompany);
            }
        }

        // Text values are quoted and have their quotes doubled, while ids, counts and floats are
        // written raw. Float concatenation uses Float.toString, which always uses a dot, so 2.5f
        // becomes 2.5 regardless of locale. Insurance becomes '' when 0 or less and, for example,
        // '12.5' otherwise. A null description becomes ''. checkpoint starts at Res.Const.DEF_CP,
        // statedesc is a fixed literal, and createtime is quoted text of the long value.
        String sql = new StringBuilder("INSERT INTO hwbs(number, date, sender, sender_data_id, consignee, consignee_data_id, places, weight, dimen_weight, ltr, tohands, notify, delivery, ptype, payer, third_party, insurance, insurance_sum, desc, fromoffice, docsonly, checkpoint, statedesc, createtime) VALUES ('")
                .append(escapeQuotes(hwb.getNumber())).append("',").append("'")
                .append(new SimpleDateFormat(Res.Const.DATE_PATTERN).format(hwb.getHwbDate())).append("',")
                .append(senderCompanyId).append(",").append(senderCompanyDataId).append(",").append(consigneeCompanyId)
                .append(",").append(consigneeCompanyDataId).append(",").append(hwb.getPlaces()).append(",")
                .append(hwb.getWeight()).append(",").append(hwb.getDimenWeight()).append(",")
                .append((hwb.isLtr() ? 1 : 0)).append(",").append((hwb.isTohands() ? 1 : 0)).append(",")
                .append((hwb.isNotify() ? 1 : 0)).append(",").append(hwb.getDeliveryType()).append(",")
                .append(hwb.getPaymentType()).append(",").append(hwb.getPayer()).append(",").append(thirdPartyId)
                .append(",").append("'").append(hwb.getInsurance() > 0 ? hwb.getInsurance() : "").append("',")
                .append(hwb.getHwbSum()).append(",").append("'")
                .append(hwb.getDescription() == null ? "" : escapeQuotes(hwb.getDescription())).append("',")
                .append(hwb.isFromOfiice() ? 1 : 0).append(",").append(hwb.isDocumentsOnly() ? 1 : 0).append(",")
                .append(Res.Const.DEF_CP).append(",").append("'")
                .append("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u0435\u043b\u044c \u0437\u0430\u043f\u043e\u043b\u043d\u0438\u043b \u043d\u0430\u043a\u043b\u0430\u0434\u043d\u0443\u044e")
                .append("',").append("'")
                .append(Long.toString(hwb.getCreateTime())).append("'").append(")").toString();
        SQLiteStatement st = null;
        long result = -1;
        try {
            st = connection.prepare(sql);
            st.step();
            // The insert just stepped is the last one on this connection, so this id belongs to
            // the new hwb row.
            result = connection.getLastInsertId();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result;

    }

    @Override
    public long getCompanyDataId(CompanyData cData) {
        SQLiteStatement st = null;
        long id = -1;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_COMPANY_DATA_ID, cData.getCompanyId(),
                    escapeQuotes(cData.getContact()), escapeQuotes(cData.getPhone()),
                    escapeQuotes(cData.getAddress()), cData.getCityId(), escapeQuotes(cData.getIndex())));
            while (st.step()) {
                id = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return id;
    }

    @Override
    public long insertCompanyData(CompanyData cData) {
        SQLiteStatement st = null;

        long companyId = cData.getCompanyId();

        String contact = cData.getContact() == null ? "" : escapeQuotes(cData.getContact());
        String phone = cData.getPhone() == null ? "" : escapeQuotes(cData.getPhone());
        String address = cData.getAddress() == null ? "" : escapeQuotes(cData.getAddress());
        int cityId = cData.getCityId();
        String index = cData.getIndex() == null ? "" : escapeQuotes(cData.getIndex());

        long result = -1;
        try {
            st = connection.prepare(
                    String.format(Structure.Q_INSERT_COMPANY_DATA, companyId, contact, phone, address, cityId, index));

            st.step();
            result = connection.getLastInsertId();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result;
    }

    @Override
    public long getCompanyId(String title) {
        title = title.replaceAll("'", "''");
        SQLiteStatement st = null;

        long id = -1;

        try {
            String query = String.format(Structure.Q_GET_COMPANY_BY_NAME, title);
            st = connection.prepare(query);
            while (st.step()) {
                id = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return id;
    }

    @Override
    public String[] getAllHwbsNumbers() {
        List<String> result = new ArrayList<>();
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_GET_ALL_HWBS_NUMBERS);
            while (st.step()) {
                result.add(st.columnString(0));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result.toArray(new String[result.size()]);
    }

    @Override
    public String[][] getRegionCodes() {
        SQLiteStatement st = null;
        List<String[]> result = new ArrayList<>();
        try {
            st = connection.prepare(Structure.Q_GET_REGION_CODES);
            while (st.step()) {
                String[] row = new String[] { st.columnString(0), st.columnString(1) };
                result.add(row);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result.toArray(new String[result.size()][]);
    }

    @Override
    public void storeRegionCodes(String[][] regionCodes) {
        for (String[] row : regionCodes) {
            insertRegionCode(row[0], row[1]);
        }
    }

    private void insertRegionCode(String region, String code) {
        region = region.replaceAll("'", "''");
        code = code.replaceAll("'", "''");
        SQLiteStatement st = null;

        try {
            st = connection.prepare(String.format(Structure.Q_INSERT_REGION_CODE, region, code));
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public void updateHwbState(String[][] freshHwbData) {
        for (String[] row : freshHwbData) {
            updateHwbState(row);
        }

    }

    /**
     * This private overload takes one row (String[]) and differs from the public method only by
     * parameter type.
     */
    private void updateHwbState(String[] data) {
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_UPDATE_HWB_DATA, escapeQuotes(data[1]),
                    escapeQuotes(data[2]), escapeQuotes(data[0])));
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public int getDatabaseVersion() {
        int result = 0;
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_GET_DB_VERSION);
            st.step();
            result = st.columnInt(0);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result;
    }

    @Override
    public void updateDatabaseVersion(int newVersion) {
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_SET_DB_VERSION, newVersion));
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public void insertDbVersion(int version) {
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_INSERT_DB_VERSION, version));
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public void clearCitiesData() {
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_CLEAR_CITIES);
            st.step();
            st.dispose();
            st = connection.prepare(Structure.Q_CLEAR_REGIONS);
            st.step();
            st.dispose();
            st = connection.prepare(Structure.Q_CLEAR_COUNTRIES);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

    }

    @Override
    public void clearRegionCodes() {
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_CLEAR_CODES);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

    }

    @Override
    public List<List<String>> getCountryCities(String countryName) {
        countryName = countryName.replaceAll("'", "''");
        List<List<String>> result = new ArrayList<>();
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_COUNTRY_CITIES, countryName));
            while (st.step()) {
                List<String> row = new ArrayList<>();
                row.add(st.columnString(0));
                row.add(st.columnString(1));
                row.add(st.columnString(2));
                result.add(row);
            }
            st.dispose();
            return result;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return result;

        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public int getCountCitiesLike(String like) {
        like = like.replaceAll("'", "''");
        int result = 0;
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_COUNT_CITIES_LIKE_THIS, like));
            st.step();
            result = st.columnInt(0);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result;
    }

    @Override
    public int getCountCompaniesLike(String like) {
        like = like.replaceAll("'", "''");
        int result = 0;
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_COUNT_COMPANIES_LIKE_THIS, like));
            st.step();
            result = st.columnInt(0);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result;
    }

    @Override
    public String[] getCompaniesLikeThis(String like) {
        like = like.replaceAll("'", "''");

        List<String> result = new ArrayList<>();
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_COMPANIES_LIKE_THIS, like));
            st.step();
            result.add(st.columnString(0));
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

        return result.toArray(new String[result.size()]);
    }

    @Override
    public String[] getCitiesLikeThis(String citiesLike) {
        return null;
    }

    @Override
    public void deleteDeliveredHwbs() {
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_DELETE_DELIVERED_HWBS);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

    }

    @Override
    public String getHwbCodeForCity(String city) {
        city = city.replaceAll("'", "''");
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_HWB_CODE_FOR_CITY, city));
            st.step();
            return st.columnString(0);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public void updateCompanyName(String title, String newTitle) {
        title = title.replaceAll("'", "''");
        newTitle = newTitle.replaceAll("'", "''");

        String sql = String.format(Structure.Q_UPDATE_COMPANY, newTitle, newTitle.toUpperCase(), title);
        SQLiteStatement st = null;
        try {
            st = connection.prepare(sql);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

    }

    @Override
    public void deleteCompany(String title) {
        title = title.replaceAll("'", "''");
        String sql = String.format(Structure.Q_DELETE_COMPANY, title);
        SQLiteStatement st = null;
        try {
            st = connection.prepare(sql);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public void deleteCompanyData(long companyId, Vector<String> data) {
        String address = escapeQuotes(data.get(1));
        String contact = escapeQuotes(data.get(0));
        String phone = escapeQuotes(data.get(2));
        String index = escapeQuotes(data.get(5));
        String city = data.get(3);
        int cityId = getCityId(city);

        String sql = String.format(Structure.Q_DELETE_COMPANY_DATA, companyId, contact, phone, address, cityId, index);
        SQLiteStatement st = null;
        try {
            st = connection.prepare(sql);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

    }

    @Override
    public void editCompanyData(long companyId, Vector<String> old, CompanyData edited) {
        String oldAddress = escapeQuotes(old.get(1));
        String oldContact = escapeQuotes(old.get(0));
        String oldPhone = escapeQuotes(old.get(2));
        String oldIndex = escapeQuotes(old.get(5));
        String oldCity = old.get(3);
        int oldCityId = getCityId(oldCity);

        String editedAddress = escapeQuotes(edited.getAddress());
        String editedContact = escapeQuotes(edited.getContact());
        String editedPhone = escapeQuotes(edited.getPhone());
        String editedIndex = escapeQuotes(edited.getIndex());
        int editedCityId = edited.getCityId();

        String sql = String.format(Structure.Q_UPDATE_COMPANY_DATA, companyId, editedContact, editedPhone,
                editedAddress, editedCityId, editedIndex, companyId, oldContact, oldPhone, oldAddress, oldCityId,
                oldIndex);
        SQLiteStatement st = null;
        try {
            st = connection.prepare(sql);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

    }

    @Override
    public String getCountryCodeByTitle(String countryTitle) {
        countryTitle = countryTitle.replaceAll("'", "''");
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_COUNTRY_CODE_BY_TITLE, countryTitle));
            st.step();
            return st.columnString(0);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return null;
    }

    @Override
    public void updateHwbServerStatus(String hwbNumber, boolean saved) {
        int serverSent = saved ? 1 : 0;
        String sql = String.format(Structure.Q_UPDATE_HWB_SERVER_STATUS, serverSent, escapeQuotes(hwbNumber));
        SQLiteStatement st = null;
        try {
            st = connection.prepare(sql);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

    @Override
    public List<Hwb> getUnsavedHwbs() {
        List<Hwb> result = new ArrayList<>();
        SQLiteStatement st = null;
        try {
            st = connection.prepare(Structure.Q_GET_UNSAVED_HWBS);

            while (st.step()) {
                Hwb hwb = getHwbFromStatement(st);
                result.add(hwb);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result;
    }

    @Override
    public Hwb getHwbByNumber(String hwbNumber) {
        Hwb result = null;
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_HWB_BY_NUMBER, escapeQuotes(hwbNumber)));

            while (st.step()) {
                result = getHwbFromStatement(st);
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        return result;
    }

    @Override
    public String[] getCompaniesNames(String like) {
        like = like.replaceAll("'", "''");
        List<String> result = new ArrayList<>();
        SQLiteStatement st = null;
        try {
            st = connection.prepare(String.format(Structure.Q_GET_ALL_COMPANIES_NAMES_LIKE, like.toUpperCase()));
            while (st.step()) {
                result.add(st.columnString(1));
            }
            st.dispose();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
        String[] names = new String[result.size()];
        result.toArray(names);
        return names;
    }

}
