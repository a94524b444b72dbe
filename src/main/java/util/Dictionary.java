/*
 * Holds the user-interface texts of one language as public String fields, filled from a JSON file
 * by Gson. init must run first: it reads the given Locale's file as UTF-8, builds a new instance
 * and stores it in a static field, which get then hands to every caller. Each field starts out as
 * its own name, so a key absent from the file keeps that name as its text. Field names are the
 * JSON keys, so renaming a field needs the same rename in every locale file.
 */
package util;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class Dictionary {
	/**
	 * The one shared instance. It is null until init succeeds and is replaced whole by each later
	 * init. Gson skips static fields, so this field is never read from or written to the JSON.
	 */
	private static Dictionary dictionary;

	/**
	 * Any failure propagates as an exception and leaves the previous instance in place. A missing
	 * file gives a null stream, and building the reader on it fails; malformed JSON fails in
	 * fromJson.
	 */
	public static void init(Locale locale) throws Exception {
		InputStream localeFileStream = locale.getDictionaryFileStream();
		Reader fileReader = new BufferedReader(new InputStreamReader(
				localeFileStream, "utf8"));
		// Gson creates the object through the implicit no-argument constructor, so the field
		// initializers run first and only keys present in the JSON overwrite them; JSON keys with
		// no matching field are ignored.
		dictionary = new Gson().fromJson(fileReader, Dictionary.class);
		localeFileStream.close();
	}

	/**
	 * Returns null if called before init. Callers read texts as fields, e.g.
	 * Dictionary.get().CANCEL.
	 */
	public static Dictionary get() {
		return dictionary;
	}

	/**
	 * Each default value equals the field name. For example, CANCEL stays "CANCEL" when the loaded
	 * JSON has no CANCEL key, which leaves the key itself as the text.
	 */
	public String NEW_HWB = "NEW_HWB";
	public String HWB_ARCHIVE = "HWB_ARCHIVE";
	public String SETTINGS = "SETTINGS";
	public String EXIT = "EXIT";
	public String CANCEL = "CANCEL";
	public String BACK = "BACK";
	public String NEXT = "NEXT";
	public String CREATE = "CREATE";
	public String CONTACT = "CONTACT";
	public String PHONE = "PHONE";
	public String ADDRESS = "ADDRESS";
	public String CITY = "CITY";
	public String COMPANY = "COMPANY";
	public String INDEX = "INDEX";
	public String SCREEN_TITLE_SENDER = "SCREEN_TITLE_SENDER";
	public String SCREEN_TITLE_CONSIGNEE = "SCREEN_TITLE_CONSIGNEE";
	public String SCREEN_TITLE_SERVICE = "SCREEN_TITLE_SERVICE";
	public String SCREEN_TITLE_PAYOUT = "SCREEN_TITLE_PAYOUT";
	public String SCREEN_TITLE_DESCRIPTION = "SCREEN_TITLE_DESCRIPTION";
	public String SERVICE_TYPE = "SERVICE_TYPE";
	public String SERVICE_EXPRESS_12 = "SERVICE_EXPRESS_12";
	public String SERVICE_EXPRESS_10 = "SERVICE_EXPRESS_10";
	public String SERVICE_STANDARD = "SERVICE_STANDARD";
	public String SERVICE_ON_DEMAND = "SERVICE_ON_DEMAND";
	public String SERVICE_SATURDAY = "SERVICE_SATURDAY";
	public String SERVICE_INTERNATIONAL = "SERVICE_INTERNATIONAL";
	public String SERVICE_STOCK_STOCK = "SERVICE_STOCK_STOCK";
	public String SERVICE_STOCK_DOOR = "SERVICE_STOCK_DOOR";
	public String SERVICE_DOOR_STOCK = "SERVICE_DOOR_STOCK";
	public String SERVICE_DOOR_DOOR = "SERVICE_DOOR_DOOR";
	public String SERVICE_TO_HANDS = "SERVICE_TO_HANDS";
	public String SERVICE_NOTIFY = "SERVICE_NOTIFY";
	public String SERVICE_ADDITIONAL_INFO = "SERVICE_ADDITIONAL_INFO";
	public String PAYMENT = "PAYMENT";
	public String PAYER_SENDER = "PAYER_SENDER";
	public String PAYER_CONSIGNEE = "PAYER_CONSIGNEE";
	public String PAYER_THIRD_PARTY = "PAYER_THIRD_PARTY";
	public String PAY_CASH = "PAY_CASH";
	public String PAY_BANK = "PAY_BANK";
	public String ADDITIONAL_INFO = "ADDITIONAL_INFO";
	public String ADDITIONAL_INFO_INSURANCE = "ADDITIONAL_INFO_INSURANCE";
	public String ADDITIONAL_INFO_INSURANCE_SUM = "ADDITIONAL_INFO_INSURANCE_SUM";
	public String DESC_DOCUMENTS_ONLY = "DESC_DOCUMENTS_ONLY";
	public String DESC_PLACES = "DESC_PLACES";
	public String DESC_WEIGHT = "DESC_WEIGHT";
	public String DESC_TOTAL_WEIGHT = "DESC_TOTAL_WEIGHT";
	public String DESC_DATE = "DESC_DATE";
	public String COLUMN_CONTACT = "COLUMN_CONTACT";
	public String COLUMN_ADDRESS = "COLUMN_ADDRESS";
	public String COLUMN_PHONE = "COLUMN_PHONE";
	public String COLUMN_CITY = "COLUMN_CITY";
	public String COLUMN_REGION = "COLUMN_REGION";
	public String COLUMN_INDEX = "COLUMN_INDEX";
	public String LABEL_CITY = "LABEL_CITY";
	public String LABEL_REGION = "LABEL_REGION";
	public String LABEL_COUNTRY = "LABEL_COUNTRY";
	public String LABEL_CREATE_CITY = "LABEL_CREATE_CITY";
	public String LABEL_HWB_CODE = "LABEL_HWB_CODE";
	public String BUTTON_LOAD_CITIES = "BUTTON_LOAD_CITIES";
	public String BUTTON_SAVE = "BUTTON_SAVE";
	public String NOT_DEFINED = "NOT_DEFINED";
	public String CHK_FROM_ICP_OFFICE = "CHK_FROM_ICP_OFFICE";
	public String LTR = "LTR";
	public String LABEL_DOMESTIC = "LABEL_DOMESTIC";
	public String LABEL_INTERNATIONAL = "LABEL_INTERNATIONAL";
	public String BUTTON_FILTER = "BUTTON_FILTER";
	public String BUTTON_FILTER_BY_NUMBER = "BUTTON_FILTER_BY_NUMBER";
	public String BUTTON_FILTER_BY_CONSIGNEE = "BUTTON_FILTER_BY_CONSIGNEE";
	public String BUTTON_FILTER_BY_DATE = "BUTTON_FILTER_BY_DATE";
	public String BUTTON_APPLY_FILTER = "BUTTON_APPLY_FILTER";
	public String BUTTON_REMOVE_FILTER = "BUTTON_REMOVE_FILTER";
	public String LABEL_PRINT = "LABEL_PRINT";
	public String BUTTON_PRINT_HWB = "BUTTON_PRINT_HWB";
	public String MENU_EXIT = "MENU_EXIT";
	public String MENU_FILE = "MENU_FILE";
	public String MENU_CHANGE_DEF_CITY = "MENU_CHANGE_DEF_CITY";
	public String MENU_CHANGE_REGION = "MENU_CHANGE_REGION";
	public String MENU_REMOVE_DELIVERED = "MENU_REMOVE_DELIVERED";
	public String MENU_FUNCTIONS = "MENU_FUNCTIONS";
	public String MENU_CATALOGS = "MENU_CATALOGS";
	public String MENU_CATALOG_CUSTOMERS = "MENU_CATALOG_CUSTOMERS";
	public String BTN_CREATE = "BTN_CREATE";
	public String BTN_CANCEL = "BTN_CANCEL";
	public String M_SELECT_YOUR_REGION = "M_SELECT_YOUR_REGION";
	public String T_APP_NAME = "T_APP_NAME";
	public String Q_ADD_NEW_COMPANY = "Q_ADD_NEW_COMPANY";
	public String M_CREATE_NEW_COMPANY = "M_CREATE_NEW_COMPANY";
	public String T_ERROR = "T_ERROR";
	public String M_ERROR_CREATE_COMPANY = "M_ERROR_CREATE_COMPANY";
	public String T_SELECT_COMPANY_DATA = "T_SELECT_COMPANY_DATA";
	public String E_EMPTY_FIELD = "E_EMPTY_FIELD";
	public String E_HWB_CODE_FORMAT_ERROR = "E_HWB_CODE_FORMAT_ERROR";
	public String M_LOADING_CITIES_DATA = "M_LOADING_CITIES_DATA";
	public String M_ICP_SERVER_CONNECTION_ERROR = "M_ICP_SERVER_CONNECTION_ERROR";
	public String T_CREATE_NEW_CITY = "T_CREATE_NEW_CITY";
	public String M_HELLO = "M_HELLO";
	public String T_HELLO = "T_HELLO";
	public String M_LOAD_CITIES = "M_LOAD_CITIES";
	public String M_LOAD_CITIES_SUCCESS = "M_LOAD_CITIES_SUCCESS";
	public String T_HWB_PARAMS = "T_HWB_PARAMS";
	public String M_HWB_WIZARD = "M_HWB_WIZARD";
	public String E_ILLEGAL_PLACES_FORMAT = "E_ILLEGAL_PLACES_FORMAT";
	public String E_ILLEGAL_WEIGHT_FORMAT = "E_ILLEGAL_WEIGHT_FORMAT";
	public String E_DATE_TOO_LARGE = "E_DATE_TOO_LARGE";
	public String E_INSURANCE_SUM_EMPTY = "E_INSURANCE_SUM_EMPTY";
	public String E_ILLEGAL_INSURANCE_FORMAT = "E_ILLEGAL_INSURANCE_FORMAT";
	public String E_SEND_HWB_TO_SERVER = "E_SEND_HWB_TO_SERVER";
	public String E_CONNECTION_SERVER_FAILED = "E_CONNECTION_SERVER_FAILED";
	public String E_STORE_HWB_TO_DB_FAILED = "E_STORE_HWB_TO_DB_FAILED";
	public String T_HWB_MASTER = "T_HWB_MASTER";
	public String M_AGETNS_DATA_LOADING = "M_AGETNS_DATA_LOADING";
	public String M_NO_ZIP_CODE = "M_NO_ZIP_CODE";
	public String M_SELECT_SHIPMENT_TYPE = "M_SELECT_SHIPMENT_TYPE";
	public String M_REQUESTING_HWB_NUMBER = "M_REQUESTING_HWB_NUMBER";
	public String M_HWB_GENERATING = "M_HWB_GENERATING";
	public String E_REPORT_CREATION_FAIL = "E_REPORT_CREATION_FAIL";
	public String M_RETRIEVING_HWB_FROM_DB = "M_RETRIEVING_HWB_FROM_DB";
	public String M_REFRESHING_HWB_STATE = "M_REFRESHING_HWB_STATE";
	public String E_GET_HWB_NUMBER_FAILED = "E_GET_HWB_NUMBER_FAILED";
	public String E_GET_CITIES_FAILED = "E_GET_CITIES_FAILED";
	public String E_GET_REGION_CODES_FAILED = "E_GET_REGION_CODES_FAILED";
	public String M_FILL_ANOTHER_ONE_HWB = "M_FILL_ANOTHER_ONE_HWB";
	public String T_SELECT_DEFAULT_SENDER_CITY = "T_SELECT_DEFAULT_SENDER_CITY";
	public String M_ARE_YOU_SURE = "M_ARE_YOU_SURE";
	public String T_NEW_RECORD = "T_NEW_RECORD";
	public String M_ARE_YOU_SURE_DELETE_COMPANY = "M_ARE_YOU_SURE_DELETE_COMPANY";
	public String T_CONFIRM = "T_CONFIRM";
	public String M_ARE_YOU_SURE_DELETE_COMPANY_DATA = "M_ARE_YOU_SURE_DELETE_COMPANY_DATA";
	public String MENU_LANGUAGE = "MENU_LANGUAGE";
	public String MENU_LANGUAGE_RU = "MENU_LANGUAGE_RU";
	public String MENU_LANGUAGE_UA = "MENU_LANGUAGE_UA";
	public String M_CHANGES_WILL_APPLY_AFTER_RESTART = "M_CHANGES_WILL_APPLY_AFTER_RESTART";
	public String M_SELECT_HWB_TO_PRINT = "M_SELECT_HWB_TO_PRINT";
	public String TIP_NEW_COMPANY = "TIP_NEW_COMPANY";
	public String TIP_EDIT_COMPANY = "TIP_EDIT_COMPANY";
	public String TIP_DELETE_COMPANY = "TIP_DELETE_COMPANY";
	public String TIP_NEW_COMPANY_DATA = "TIP_NEW_COMPANY_DATA";
	public String TIP_EDIT_COMPANY_DATA = "TIP_EDIT_COMPANY_DATA";
	public String TIP_DELETE_COMPANY_DATA = "TIP_DELETE_COMPANY_DATA";
	public String TIP_NEW_COMPANY_BUTTON = "TIP_NEW_COMPANY_BUTTON";
	public String TIP_FORM_IS_LOADING = "TIP_FORM_IS_LOADING";
	public String TIP_PREVIOUS_SHIPMENTS = "TIP_PREVIOUS_SHIPMENTS";
	public String M_COMPANY_ALREADY_EXISTS = "M_COMPANY_ALREADY_EXISTS";
	public String M_LOADING = "M_LOADING";
	public String MENU_IMPORT = "MENU_IMPORT";
	public String M_IMPORT_SUCCESSFULL = "M_IMPORT_SUCCESSFULL";
	public String M_IMPORT_FAILED = "M_IMPORT_FAILED";
	public String M_SELECT_PRINTER = "M_SELECT_PRINTER";
	public String M_ILLEGAL_FLOAT_FORMAT = "M_ILLEGAL_FLOAT_FORMAT";
	public String M_SENT_HWB_TO_SERVER_ERROR = "M_SENT_HWB_TO_SERVER_ERROR";
	public String M_RESEND_HWB_INFO = "M_RESEND_HWB_INFO";
	/**
	 * New texts go in as further String fields like these. Gson skips static fields, so a static
	 * one would never receive its JSON value.
	 */
	public String MENU_EXPORT = "MENU_EXPORT";
}
