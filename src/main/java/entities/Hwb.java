/*
 * Holds one waybill's shipment data as a mutable bean and turns it into two flat maps:
 * exportServerParams produces the string parameters keyed by SP, and getPDFParams produces the
 * template values keyed by PDF, with check boxes written as "X" or empty. Both exports read the
 * sender and consignee Company and CompanyData objects, hwbDate and createTime, so these must be
 * set before either export is called or the dereferences throw. Coded fields (payment type, payer,
 * delivery type) are stored as raw server codes and only mapped to PaymentForm, Payer and
 * ICPServices values at PDF export time.
 */
package entities;

import db.DAOProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import util.Dictionary;
import util.ICPServices;
import util.Payer;
import util.PaymentForm;
import util.Res;

public class Hwb {

    private int id;
    private String number;
    /**
     * Calendar date of the waybill; both exports format it with Res.Const.DATE_PATTERN, and a null
     * value makes SimpleDateFormat.format throw.
     */
    private Date hwbDate;
    private Company sender;
    private CompanyData senderData;
    private Company consignee;
    private CompanyData consigneeData;
    /**
     * Number of pieces; exported as a plain integer string in both maps, e.g. 3 becomes "3".
     */
    private int places;
    private float weight;
    /**
     * Dimensional weight; it reaches the PDF only when ltr is false and the value is above zero.
     * The server export does not send it.
     */
    private float dimenWeight;
    /**
     * When true, the PDF weight cell shows the Dictionary LTR text instead of a number and the
     * dimensional weight cell is left blank.
     */
    private boolean ltr;
    private boolean tohands;
    private boolean notify;
    /**
     * Server code for the delivery service; the PDF export resolves it through
     * ICPServices.getServiceByCode to get a printable name.
     */
    private int deliveryType;
    /**
     * Server code for the payment form; the PDF export marks bank only when it maps to
     * PaymentForm.BANK and marks cash for every other code.
     */
    private int paymentType;
    /**
     * Server code for who pays; any code that does not map to Payer.SENDER or Payer.CONSIGNEE is
     * printed as a third-party payment.
     */
    private int payer;
    private String thirdParty;
    private float insurance;
    /**
     * Declared value; sent to the server as AMOUNT and printed on the PDF as INSURANCE_SUM.
     */
    private float hwbSum;
    private String description;
    private boolean fromOfiice;
    /**
     * Drives the PDF LTR check box. That box depends on this flag, not on the ltr field.
     */
    private boolean documentsOnly;
    private int checkpoint;
    private String deliveryStatus;
    /**
     * Creation instant in epoch milliseconds; it supplies the time of day in both exports, while
     * the PDF date comes from hwbDate instead.
     */
    private long createTime;

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isDocumentsOnly() {
        return documentsOnly;
    }

    public void setDocumentsOnly(boolean documentsOnly) {
        this.documentsOnly = documentsOnly;
    }

    public boolean isFromOfiice() {
        return fromOfiice;
    }

    public void setFromOfiice(boolean fromOfiice) {
        this.fromOfiice = fromOfiice;
    }

    public int getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(int checkpoint) {
        this.checkpoint = checkpoint;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Date getHwbDate() {
        return hwbDate;
    }

    public void setHwbDate(Date hwbDate) {
        this.hwbDate = hwbDate;
    }

    public Company getSender() {
        return sender;
    }

    public void setSender(Company sender) {
        this.sender = sender;
    }

    public CompanyData getSenderData() {
        return senderData;
    }

    public void setSenderData(CompanyData senderData) {
        this.senderData = senderData;
    }

    public Company getConsignee() {
        return consignee;
    }

    public void setConsignee(Company consignee) {
        this.consignee = consignee;
    }

    public CompanyData getConsigneeData() {
        return consigneeData;
    }

    public void setConsigneeData(CompanyData consigneeData) {
        this.consigneeData = consigneeData;
    }

    public int getPlaces() {
        return places;
    }

    public void setPlaces(int places) {
        this.places = places;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getDimenWeight() {
        return dimenWeight;
    }

    public void setDimenWeight(float dimenWeight) {
        this.dimenWeight = dimenWeight;
    }

    public boolean isLtr() {
        return ltr;
    }

    public void setLtr(boolean ltr) {
        this.ltr = ltr;
    }

    public boolean isTohands() {
        return tohands;
    }

    public void setTohands(boolean tohands) {
        this.tohands = tohands;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getPayer() {
        return payer;
    }

    public void setPayer(int payer) {
        this.payer = payer;
    }

    public String getThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(String thirdParty) {
        this.thirdParty = thirdParty;
    }

    public float getInsurance() {
        return insurance;
    }

    public void setInsurance(float insurance) {
        this.insurance = insurance;
    }

    public float getHwbSum() {
        return hwbSum;
    }

    /**
     * Writes hwbSum even though the parameter is named insuranceSum; the insurance field is only
     * changed by setInsurance.
     */
    public void setHwbSum(float insuranceSum) {
        this.hwbSum = insuranceSum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Alias for getDeliveryStatus; both getter pairs read and write the same deliveryStatus field.
     */
    public String getStatus() {
        return deliveryStatus;
    }

    public void setStatus(String status) {
        this.deliveryStatus = status;
    }

    /**
     * Parameter names for the server request built by exportServerParams. The string literals, not
     * the constant names, are what end up as map keys, so renaming a constant is harmless but
     * editing a literal changes the request.
     */
    public static class SP {

        public static final String HWB_NUMBER = "hwb_number";
        public static final String HWB_DATE = "hwb_date";

        public static final String SENDER_NAME = "sender_name";
        public static final String SENDER_CITY = "sender_city";
        public static final String SENDER_REGION = "sender_region";
        public static final String SENDER_ADDRESS = "sender_address";
        public static final String SENDER_INDEX = "sender_index";
        public static final String SENDER_CONTACT = "sender_contact";
        public static final String SENDER_TELEPHONE = "sender_telephone";
        public static final String SENDER_COUNTRY = "sender_country";

        public static final String CONSIGNEE_NAME = "consignee_name";
        public static final String CONSIGNEE_CITY = "consignee_city";
        public static final String CONSIGNEE_REGION = "consignee_region";
        public static final String CONSIGNEE_ADDRESS = "consignee_address";
        public static final String CONSIGNEE_INDEX = "consignee_index";
        public static final String CONSIGNEE_CONTACT = "consignee_contact";
        public static final String CONSIGNEE_TELEPHONE = "consignee_telephone";
        public static final String CONSIGNEE_COUNTRY = "consignee_country";

        public static final String DELIVERY_TYPE = "delievery_type";
        public static final String NOTIFICATION = "notification";
        public static final String TO_HANDS = "to_hands";
        public static final String WEIGHT = "weight";
        public static final String PAYER = "payer";
        public static final String THIRD_PART = "third_part";
        public static final String PAYMENT_TYPE = "payment_type";
        public static final String PLACES = "places";
        public static final String AMOUNT = "amount";
        public static final String COMMENT = "comment";
    }

    /**
     * Builds a new map on every call with every SP key present and every value a String. Booleans
     * become "1" or "0", weight goes through Float.toString (2.5f gives "2.5"), and the amount
     * uses two decimals (12.5f gives "12.50"). A null sender, consignee or either CompanyData
     * throws a NullPointerException.
     */
    public Map<String,String> exportServerParams() {

        Map <String,String> params = new HashMap<String, String>();

        params.put(SP.HWB_NUMBER, this.number);
        // A fresh SimpleDateFormat is created per call because instances of that class are not
        // safe to share between threads.
        SimpleDateFormat sdfDate = new SimpleDateFormat(Res.Const.DATE_PATTERN);
        params.put(SP.HWB_DATE, sdfDate.format(this.hwbDate));

        params.put(SP.SENDER_NAME, this.sender.getTitle());
        params.put(SP.SENDER_CITY, this.senderData.getCity());
        params.put(SP.SENDER_REGION, this.senderData.getRegion());
        params.put(SP.SENDER_ADDRESS, this.senderData.getAddress());
        params.put(SP.SENDER_INDEX, this.senderData.getIndex());
        params.put(SP.SENDER_CONTACT, this.senderData.getContact());
        params.put(SP.SENDER_TELEPHONE, this.senderData.getPhone());
        params.put(SP.SENDER_COUNTRY, this.senderData.getCountry());

        params.put(SP.CONSIGNEE_NAME, this.consignee.getTitle());
        params.put(SP.CONSIGNEE_CITY, this.consigneeData.getCity());
        params.put(SP.CONSIGNEE_REGION, this.consigneeData.getRegion());
        params.put(SP.CONSIGNEE_ADDRESS, this.consigneeData.getAddress());
        params.put(SP.CONSIGNEE_INDEX, this.consigneeData.getIndex());
        params.put(SP.CONSIGNEE_CONTACT, this.consigneeData.getContact());
        params.put(SP.CONSIGNEE_TELEPHONE, this.consigneeData.getPhone());
        params.put(SP.CONSIGNEE_COUNTRY, this.consigneeData.getCountry());

        params.put(SP.DELIVERY_TYPE, Integer.toString(this.deliveryType));
        params.put(SP.NOTIFICATION, Integer.toString(this.notify ? 1 : 0));
        params.put(SP.TO_HANDS, Integer.toString(this.tohands ? 1 : 0));
        params.put(SP.WEIGHT, Float.toString(this.weight));
        params.put(SP.PAYER, Integer.toString(this.payer));
        // A null third party is sent as an empty string so the key always carries a value.
        params.put(SP.THIRD_PART, this.thirdParty == null ? "" : this.thirdParty);
        params.put(SP.PAYMENT_TYPE, Integer.toString(this.paymentType));
        params.put(SP.PLACES, Integer.toString(this.places));
        // String.format without a Locale uses the default format locale, so the decimal separator
        // follows the JVM settings.
        params.put(SP.AMOUNT, String.format("%.2f", this.hwbSum));

        // The Calendar only converts createTime to a Date in the default time zone, e.g. a
        // createTime of 0 formats as the epoch instant in that zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(this.createTime);
        SimpleDateFormat sdfComment = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        params.put(SP.COMMENT, sdfComment.format(c.getTime()));

        return params;
    }

    /**
     * Fills every PDF key on every call so the template never meets a missing field. Check boxes
     * are set to a mark or to an empty string, and each branch writes all keys of its group so the
     * alternatives are explicitly cleared.
     */
    public Map<String, Object> getPDFParams(DAOProvider dao) {

        Map<String, Object> params = new HashMap<String, Object>();

        params.put(PDF.HWB_NUMBER, this.number);

        PaymentForm paymentForm = PaymentForm.getPaymentFormByServerCode(this.paymentType);
        // Exactly one of the two payout boxes is marked: BANK marks PAYOUT_BANK, and every other
        // form marks PAYOUT_CASH.
        if(paymentForm.equals(PaymentForm.BANK)) {
            params.put(PDF.PAYOUT_BANK, "X");
            params.put(PDF.PAYOUT_CASH, "");
        } else {
            params.put(PDF.PAYOUT_CASH, "X");
            params.put(PDF.PAYOUT_BANK, "");
        }

        Payer payer = Payer.getPayerByServerCode(this.payer);
        // Each branch writes all four payer keys. Only the third-party branch fills
        // THIRD_PARTY_COMPANY, passing thirdParty through as stored, without the null-to-empty
        // substitution used by exportServerParams.
        if(payer.equals(Payer.SENDER)) {
            params.put(PDF.PAYER_SENDER, "X");
            params.put(PDF.PAYER_CONSIGNEE, "");
            params.put(PDF.THIRD_PARTY_PAYS, "");
            params.put(PDF.THIRD_PARTY_COMPANY, "");
        } else if (payer.equals(Payer.CONSIGNEE)) {
            params.put(PDF.PAYER_SENDER, "");
            params.put(PDF.PAYER_CONSIGNEE, "X");
            params.put(PDF.THIRD_PARTY_PAYS, "");
            params.put(PDF.THIRD_PARTY_COMPANY, "");
        } else {
            params.put(PDF.PAYER_SENDER, "");
            params.put(PDF.PAYER_CONSIGNEE, "");
            params.put(PDF.THIRD_PARTY_PAYS, "x");
            params.put(PDF.THIRD_PARTY_COMPANY, this.thirdParty);
        }

        params.put(PDF.TO_HANDS, this.tohands ? "X" : "");
        params.put(PDF.NOTIFY, this.notify ? "X" : "");

        // Prints the service's PDF name rather than the numeric code stored in deliveryType.
        params.put(PDF.DELIVERY_TYPE, ICPServices.getServiceByCode(this.deliveryType).getPdfName());

        params.put(PDF.SENDER_CONTACT, this.senderData.getContact());
        params.put(PDF.SENDER_PHONE, this.senderData.getPhone());
        params.put(PDF.SENDER_COMPANY, this.sender.getTitle());
        params.put(PDF.SENDER_ADDRESS, this.senderData.getAddress());
        params.put(PDF.SENDER_CITY, this.senderData.getCity());
        // The region text gets a fixed suffix appended, so a stored region R prints as "R
        // область". The consignee block below does the same.
        params.put(PDF.SENDER_REGION, this.senderData.getRegion() + " область");
        params.put(PDF.SENDER_COUNTRY, this.senderData.getCountry());
        params.put(PDF.SENDER_INDEX, this.senderData.getIndex());
        params.put(PDF.SENDER_FROM_OFFICE, this.fromOfiice ? "x" : "");

        params.put(PDF.CONSIGNEE_CONTACT, this.consigneeData.getContact());
        params.put(PDF.CONSIGNEE_PHONE, this.consigneeData.getPhone());
        params.put(PDF.CONSIGNEE_COMPANY, this.consignee.getTitle());
        params.put(PDF.CONSIGNEE_ADDRESS, this.consigneeData.getAddress());
        params.put(PDF.CONSIGNEE_CITY, this.consigneeData.getCity());
        params.put(PDF.CONSIGNEE_REGION, this.consigneeData.getRegion() + " область");
        params.put(PDF.CONSIGNEE_COUNTRY, this.consigneeData.getCountry());
        params.put(PDF.CONSIGNEE_INDEX, this.consigneeData.getIndex());

        // Money fields print with two decimals only when positive; zero or a negative value leaves
        // the cell blank, e.g. 0 gives "" and 150 gives "150.00".
        params.put(PDF.INSURANCE, this.insurance > 0 ? String.format("%.2f", this.insurance) : "");
        params.put(PDF.INSURANCE_SUM, this.hwbSum > 0 ? String.format("%.2f", this.hwbSum) : "");
        // With ltr set, the numeric weight is replaced by the dictionary text; otherwise weight
        // prints via Float.toString, so 3f shows as "3.0".
        if(this.ltr) {
            params.put(PDF.WEIGHT, Dictionary.get().LTR);
            params.put(PDF.WEIGHT_DIMEN, "");
        } else {
            params.put(PDF.WEIGHT, Float.valueOf(this.weight).toString());
            params.put(PDF.WEIGHT_DIMEN, this.dimenWeight > 0 ?
                    Float.valueOf(this.dimenWeight).toString() : "");
        }
        params.put(PDF.LTR, this.documentsOnly ? "X" : "");
        params.put(PDF.PLACES, Integer.valueOf(this.places).toString());
        // A null description prints as an empty cell rather than the text "null".
        params.put(PDF.DESCRIPTION, this.description != null ? this.description : "");

        // DATE comes from hwbDate while TIME comes from createTime formatted as hours and minutes,
        // so the two printed values have different sources.
        SimpleDateFormat sdfDate = new SimpleDateFormat(Res.Const.DATE_PATTERN);
        params.put(PDF.DATE, sdfDate.format(this.hwbDate));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(this.createTime);
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        params.put(PDF.TIME, sdfTime.format(c.getTime()));

        return params;
    }

    /**
     * Field names of the PDF template that getPDFParams fills. The class is private, so these keys
     * are used only inside this class, and each literal must match a field name in the template.
     */
    private class PDF {
        private static final String HWB_NUMBER = "HWB_NUMBER";
        private static final String PAYOUT_CASH = "PAYOUT_CASH";
        private static final String PAYOUT_BANK = "PAYOUT_BANK";
        private static final String PAYER_SENDER = "PAYER_SENDER";
        private static final String PAYER_CONSIGNEE = "PAYER_CONSIGNEE";
        private static final String TO_HANDS = "TO_HANDS";
        private static final String NOTIFY = "NOTIFY";
        private static final String DELIVERY_TYPE = "DELIVERY_TYPE";
        private static final String SENDER_CONTACT = "SENDER_CONTACT";
        private static final String SENDER_PHONE = "SENDER_PHONE";
        private static final String SENDER_COMPANY = "SENDER_COMPANY";
        private static final String SENDER_ADDRESS = "SENDER_ADDRESS";
        private static final String SENDER_CITY = "SENDER_CITY";
        private static final String SENDER_REGION = "SENDER_REGION";
        private static final String SENDER_COUNTRY = "SENDER_COUNTRY";
        private static final String SENDER_INDEX = "SENDER_INDEX";
        private static final String SENDER_FROM_OFFICE = "SENDER_FROM_OFFICE";
        private static final String CONSIGNEE_CONTACT = "CONSIGNEE_CONTACT";
        private static final String CONSIGNEE_PHONE = "CONSIGNEE_PHONE";
        private static final String CONSIGNEE_COMPANY = "CONSIGNEE_COMPANY";
        private static final String CONSIGNEE_ADDRESS = "CONSIGNEE_ADDRESS";
        private static final String CONSIGNEE_CITY = "CONSIGNEE_CITY";
        private static final String CONSIGNEE_REGION = "CONSIGNEE_REGION";
        private static final String CONSIGNEE_COUNTRY = "CONSIGNEE_COUNTRY";
        private static final String CONSIGNEE_INDEX = "CONSIGNEE_INDEX";
        private static final String THIRD_PARTY_COMPANY = "THIRD_PARTY_COMPANY";
        private static final String THIRD_PARTY_PAYS = "THIRD_PARTY_PAYS";
        private static final String INSURANCE = "INSURANCE";
        private static final String INSURANCE_SUM = "INSURANCE_SUM";
        private static final String WEIGHT = "WEIGHT";
        private static final String WEIGHT_DIMEN = "WEIGHT_DIMEN";
        private static final String PLACES = "PLACES";
        private static final String LTR = "LTR";
        private static final String DESCRIPTION = "DESCRIPTION";
        private static final String DATE = "DATE";
        private static final String TIME = "TIME";
    }
}
