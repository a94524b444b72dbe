/*
 * Carries one contact row between storage and the forms: setters fill it from a database read or
 * from typed input, and getters hand the values on to tables, dialogs and exports. The city is
 * held twice, as cityId for the stored link and as city, region and country names for display.
 * Nothing in this class keeps the two in step, so code that sets one must also set the other.
 */
package entities;

/**
 * One contact row of a company: contact, phone, address and index, the city row it points to by
 * id, and the city, region and country names read back with it.
 */
public class CompanyData {

    /**
     * Row id of this contact row; it can be set here but is not read back through this class.
     */
    private int id;
    /**
     * Id of the owning company row; it is a long while the other ids are int.
     */
    private long companyId;
    private String contact;
    private String phone;
    private String address;
    /**
     * Postal index, kept as text.
     */
    private String index;
    /**
     * Stored link to the city row; city, region and country below are names read together with it
     * and are not resolved from this id here.
     */
    private int cityId;
    private String city;
    private String region;
    private String country;

    public void setId(int id) {
        this.id = id;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
