package db;

import util.Res;

public class Structure {
	
	/** Таблица версии БД*/
	public static final String SERVICE_TABLE = "service";
	/** номер версии БД*/
	public static final String SERVICE_VERSION = "version";
	/** запрос создания таблицы версии БД*/
	public static final String CREATE_SERVICE_TABLE = 
		"CREATE table "+SERVICE_TABLE+"("+SERVICE_VERSION+" integer)";
	
	/** Таблица с названиями компаний*/
	public static final String COMPANIES_TABLE = "customers";
	/** ИД компании*/
	public static final String COMPANY_ID = "customer_id";
	/** Название компании*/
	public static final String COMPANY_TITLE = "customer_title";
	/** В прописном написании*/
	public static final String COMPANY_TITLE_UPPER = "customer_title_upper";
	/** Запрос создания таблицы наименований компаний*/
	public static final String CREATE_COMPANIES_TABLE = "CREATE TABLE "
			+ COMPANIES_TABLE + "(" 
			+ COMPANY_ID+" integer primary key autoincrement,"
			+ COMPANY_TITLE + " text not null, "
			+ COMPANY_TITLE_UPPER + " text not null" 
			+ ")";
	
	/** Таблица с адресными данными по компаниям*/
	public static final String C_DATA_TABLE = "customers_data";
	/** ИД в таблице компаний с адресами, и контактами*/
	public static final String C_DATA_ID = "customer_data_id";
	/** ИД компании, к которой относятся данные*/
	public static final String C_DATA_COMPANY_ID = "customer_id";
	/** Контактное лицо*/
	public static final String C_DATA_CONTACT = "contact";
	/** Телефон*/
	public static final String C_DATA_PHONE = "phone";
	/** Адрес*/
	public static final String C_DATA_ADDRESS = "address";
	/** Город*/
	public static final String C_DATA_CITY = "city";
	/** Индекс*/
	public static final String C_DATA_INDEX = "address_index";
	/** запрос создания таблицы с адресными данными*/
	public static final String CREATE_CUSTOMERS_DATA_TABLE = "CREATE TABLE "
			+ C_DATA_TABLE + "("
			+ C_DATA_ID + " integer primary key autoincrement,"
			+ C_DATA_COMPANY_ID + " integer not null,"
			+ C_DATA_CONTACT + " text,"
			+ C_DATA_PHONE + " text,"
			+ C_DATA_ADDRESS + " text,"
			+ C_DATA_CITY + " integer not null,"
			+ C_DATA_INDEX + " text" 
			+ ")";
	
	/** Таблица с данными АН*/
	public static final String HWB_TABLE = "hwbs";
	/** Ид в БД*/
	public static final String HWB_ID = "hwb_id";
	/** номер*/
	public static final String HWB_NUMBER = "number";
	/** Дата*/
	public static final String HWB_DATE = "date";
	/** Счет отправителя*/
	public static final String HWB_SENDER = "sender";
	/** ИД данных о компании отправителя*/
	public static final String HWB_SENDER_DATA_ID = "sender_data_id";
	/** Счет получателя*/
	public static final String HWB_CONSIGNEE = "consignee";
	/** ИД данных о получателе*/
	public static final String HWB_CONSIGNEE_DATA_ID = "consignee_data_id";
	/** кол-во мест*/
	public static final String HWB_PLACES = "places";
	/** Реальный вес*/
	public static final String HWB_WEIGHT = "weight";
	/** Объемный вес*/
	public static final String HWB_DIMENSIONAL_WEIGHT = "dimen_weight";
	/** Признак изъятия ЛТР*/
	public static final String HWB_LTR = "ltr";
	/** Признак изъятия письма на руки*/
	public static final String HWB_TOHANDS = "tohands";
	/** Уведомление*/
	public static final String HWB_NOTIFY = "notify";
	/** Тип доставки*/
	public static final String HWB_DELIVERY_TYPE = "delivery";
	/** Тип оплаты*/
	public static final String HWB_PAYMENT_TYPE = "ptype";
	/** Кто платит*/
	public static final String HWB_PAYER = "payer";
	/** Номер счета третьей стороны*/
	public static final String HWB_THIRD_PARTY = "third_party";
	/** Номер страховки*/
	public static final String HWB_INSURANCE = "insurance";
	/** Сумма страховки*/
	public static final String HWB_INSURANCE_SUM = "insurance_sum";
	/** Описание отправления*/
	public static final String HWB_DESCRIPTION = "desc";
	/** Признак сдачи в офисе*/
	public static final String HWB_FROM_OFFICE = "fromoffice";
	/** Признак отправки только документов*/
	public static final String HWB_DOCUMENTS_ONLY = "docsonly";
	/** Состояние в пути*/
	public static final String HWB_STATE_CP = "checkpoint";
	/** Описание состояния*/
	public static final String HWB_STATE_DESC = "statedesc";
	/**Время создания*/
	public static final String HWB_CREATE_TIME = "createtime";
	/**Признак отправки на сервер*/
	public static final String HWB_SERVER_SENT = "serversent";
	/** запрос на создание таблицы данных по АН*/
	public static final String CREATE_HWB_TABLE = "CREATE TABLE " 
			+ HWB_TABLE + "(" 
			+ HWB_ID + " integer primary key autoincrement,"
			+ HWB_NUMBER + " text not null," 
			+ HWB_DATE + " text not null," 
			+ HWB_SENDER+ " integer not null references " + COMPANIES_TABLE + "(" + COMPANY_ID + ") ON DELETE CASCADE, "
			+ HWB_SENDER_DATA_ID	+ " integer not null references " + C_DATA_TABLE + "(" + C_DATA_ID + ") ON DELETE CASCADE, "
			+ HWB_CONSIGNEE	+ " integer not null references " + COMPANIES_TABLE + "(" + COMPANY_ID + ") ON DELETE CASCADE, "
			+ HWB_CONSIGNEE_DATA_ID + " integer not null references " + C_DATA_TABLE + "(" + C_DATA_ID + ") ON DELETE CASCADE, "
			+ HWB_PLACES + " integer not null,"
			+ HWB_WEIGHT + " real,"
			+ HWB_DIMENSIONAL_WEIGHT + " real,"
			+ HWB_LTR + " integer default 0,"
			+ HWB_TOHANDS + " integer default 0,"
			+ HWB_NOTIFY + " integer default 0,"
			+ HWB_DELIVERY_TYPE + " integer not null,"
			+ HWB_PAYMENT_TYPE + " integer not null,"
			+ HWB_PAYER	+ " integer not null,"
			+ HWB_THIRD_PARTY + " integer,"
			+ HWB_INSURANCE + " text,"
			+ HWB_INSURANCE_SUM + " real,"
			+ HWB_DESCRIPTION + " text,"
			+ HWB_FROM_OFFICE + " integer,"
			+ HWB_DOCUMENTS_ONLY + " integer,"
			+ HWB_STATE_CP + " integer,"
			+ HWB_STATE_DESC + " text,"
			+ HWB_CREATE_TIME + " text,"
			+ HWB_SERVER_SENT + " integer default 0" 
			+ ")";
	
	/** Таблица с городами*/
	public static final String CITIES_TABLE = "cities";
	/** ИД города*/
	public static final String CITY_ID = "city_id";
	/** ИД региона, в котором город*/
	public static final String CITY_REGION_ID = "region_id_fk";
	/** Название города*/
	public static final String CITY_TITLE = "city_title";
	/** Запрос на создание таблицы городов*/
	public static final String CREATE_CITIES_TABLE = "CREATE TABLE "
			+ CITIES_TABLE + "("
			+ CITY_ID + " integer primary key autoincrement ,"
			+ CITY_REGION_ID + " integer not null,"
			+ CITY_TITLE + " text not null" 
			+ ")";
		
	/** Таблица регионов*/
	public static final String REGIONS_TABLE = "regions";
	/** ИД региона*/
	public static final String REGION_ID = "region_id";
	/** ИД страны, в котором регион*/
	public static final String REGION_COUNTRY_ID = "country_id_fk";
	/** Название региона*/
	public static final String REGION_TITLE = "region_title";
	/** Запрос на создание таблицы регионов*/
	public static final String CREATE_REGIONS_TABLE = "CREATE TABLE "
			+ REGIONS_TABLE + "("
			+ REGION_ID + " integer primary key autoincrement,"
			+ REGION_COUNTRY_ID + " integer not null,"
			+ REGION_TITLE + " text not null" 
			+ ")";
	
	/** Таблица со странами*/
	public static final String COUNTRIES_TABLE = "countries";
	/** Ид страны*/
	public static final String COUNTRY_ID = "country_id";
	/** название страны*/
	public static final String COUNTRY_TITLE = "country_title";
	/** код страны*/
	public static final String COUNTRY_CODE = "country_code";
	/** запрос на создание таблицы стран*/
	public static final String CREATE_COUNTRIES_TABLE = "CREATE TABLE "
			+ COUNTRIES_TABLE + "("
			+ COUNTRY_ID + " integer primary key autoincrement,"
			+ COUNTRY_TITLE + " text not null, "
			+ COUNTRY_CODE + " text" 
			+ ")";
	
	/** Таблица кодов регионов*/
	public static final String CODES_TABLE = "codes";
	/** Название региона, к которому относится код*/
	public static final String CODE_REGION = "code_region";
	/** Код региона*/
	public static final String CODE_NAME = "code";
	/** запрос на создание таблицы регионов с кодами*/
	public static final String CREATE_CODES_TABLE =
			"CREATE TABLE " +CODES_TABLE + "(" +CODE_REGION+" text primary key, "+CODE_NAME+" text)";
	
	
	/** Запрос получения всех компаний*/
	public static final String Q_GET_ALL_COMPANIES_NAMES =
			new StringBuffer().append("SELECT * FROM ").append(COMPANIES_TABLE).append(" ORDER BY ").append(COMPANY_TITLE)
				.append(" ASC")
				.toString();
	/** Запрос получения компаний с похожим названием*/
	public static final String Q_GET_ALL_COMPANIES_NAMES_LIKE=	
		new StringBuffer().append("SELECT * FROM ").append(COMPANIES_TABLE)
			.append(" WHERE ").append(COMPANY_TITLE_UPPER).append(" LIKE ").append("\'%%%s%%\'")
			.append(" ORDER BY ").append(COMPANY_TITLE).append(" ASC")
			.toString();
	
	/** Запрос получения данных по городам (Город+регион+страна)*/			
	public static final String Q_GET_CITIES_FULL_INFO =
			new StringBuilder("SELECT ").append(CITY_TITLE).append(",")
				.append(REGION_TITLE).append(",").append(COUNTRY_TITLE)
				.append(" FROM ").append(CITIES_TABLE).append(" INNER JOIN ").append(REGIONS_TABLE)
					.append(" ON ").append(CITY_REGION_ID).append("=").append(REGION_ID)
				.append(" INNER JOIN ").append(COUNTRIES_TABLE).append(" ON ").append(REGION_COUNTRY_ID)
					.append("=").append(COUNTRY_ID)
					.toString();
	
	/** Запрос получить компанию по названию*/		
	public static final String Q_GET_COMPANY_BY_NAME = new StringBuilder(
			"SELECT * FROM ").append(COMPANIES_TABLE).append(" WHERE ").append(COMPANY_TITLE).append("='%s'")
			.toString();
	
	/** Запрос добавления новой компании*/
	public static final String Q_INSERT_NEW_COMPANY = new StringBuilder ("INSERT INTO ")
			.append(COMPANIES_TABLE).append("(").append(COMPANY_TITLE).append(", ").append(COMPANY_TITLE_UPPER)
			.append(")").append(" VALUES ").append("('%s'").append(",").append("'%s'")
			.append(")").toString();
	
	/** Запрос получить данные компании (контакты, адреса, города)*/		
	public static final String Q_GET_COMPANY_DATA = new StringBuilder(
			"SELECT ").append(C_DATA_CONTACT).append(",").append(C_DATA_ADDRESS)
			.append(",").append(C_DATA_PHONE).append(",").append(CITY_TITLE)
			.append(",").append(REGION_TITLE).append(",").append(C_DATA_INDEX)
			.append(",").append(COUNTRY_TITLE).append(" FROM ").append(C_DATA_TABLE)
			.append(" INNER JOIN ").append(COMPANIES_TABLE).append(" ON ")
			.append(C_DATA_TABLE).append(".").append(C_DATA_COMPANY_ID).append("=")
			.append(COMPANIES_TABLE).append(".").append(COMPANY_ID)
			.append(" INNER JOIN ").append(CITIES_TABLE).append(" ON ").append(C_DATA_TABLE)
			.append(".").append(C_DATA_CITY).append("=").append(CITIES_TABLE)
			.append(".").append(CITY_ID)
			.append(" INNER JOIN ").append(REGIONS_TABLE).append(" ON ").append(CITIES_TABLE)
			.append(".").append(CITY_REGION_ID).append("=").append(REGIONS_TABLE)
			.append(".").append(REGION_ID)
			.append(" INNER JOIN ").append(COUNTRIES_TABLE).append(" ON ").append(REGIONS_TABLE)
			.append(".").append(REGION_COUNTRY_ID).append("=").append(COUNTRIES_TABLE)
			.append(".").append(COUNTRY_ID)
			.append(" WHERE ").append(COMPANY_TITLE).append("=").append("'%s'")
			.toString();
	
	/** Запрос на получение всех регионов*/
	public static final String Q_GET_ALL_REGIONS = new StringBuilder(
			"SELECT ").append(REGION_TITLE).append(" FROM ").append(REGIONS_TABLE).toString();
	
	/** Запрос на получение всех стран*/
	public static final String Q_GET_ALL_COUNTRIES = new StringBuilder(
			"SELECT ").append(COUNTRY_TITLE).append(" FROM ").append(COUNTRIES_TABLE).toString();
	
	/** Запрос на вставку записи в таблицу стран*/
	public static final String Q_INSERT_COUNTRY =
				new StringBuilder("INSERT INTO ").append(COUNTRIES_TABLE)
			.append("(").append(COUNTRY_TITLE).append(", ").append(COUNTRY_CODE).append(") VALUES ")
			.append("('%s'").append(",").append("'%s')").toString();
	
	/** Запрос на вставку записи в таблицу регионов*/
	public static final String Q_INSERT_REGION = new StringBuilder(
			"INSERT INTO ").append(REGIONS_TABLE).append("(").append(REGION_COUNTRY_ID)
			.append(",").append(REGION_TITLE).append(") VALUES (%s,'%s')").toString();
	
	/** Запрос на вставку записи в таблицу городов*/
	public static final String Q_INSERT_CITY = new StringBuilder(
			"INSERT INTO ").append(CITIES_TABLE).append("(").append(CITY_REGION_ID)
			.append(",").append(CITY_TITLE).append(") VALUES (%s,'%s')").toString();
	
	/** Запрос на получения ИД региона по названию и стране*/
	public static final String Q_GET_REGION_ID = new StringBuilder(
			"SELECT ").append(REGION_ID).append(" FROM ").append(REGIONS_TABLE)
			.append(" WHERE ").append(REGION_TITLE).append("='%s' AND ")
			.append(REGION_COUNTRY_ID).append("='%s'").toString();
	
	/** Запрос на получения ИД страны по названию*/
	public static final String Q_GET_COUNTRY_ID = new StringBuilder(
			"SELECT ").append(COUNTRY_ID).append(" FROM ").append(COUNTRIES_TABLE)
			.append(" WHERE ").append(COUNTRY_TITLE).append("='%s'").toString();
	
	/** Запрос на получения кода страны по названию*/
	public static final String Q_GET_COUNTRY_CODE_BY_TITLE = new StringBuilder(
			"SELECT ").append(COUNTRY_CODE).append(" FROM ").append(COUNTRIES_TABLE)
			.append(" WHERE ").append(COUNTRY_TITLE).append("='%s'").toString();
	
	/** Запрос на получения ИД города по названию*/
	public static final String Q_GET_CITY_ID = new StringBuilder(
			"SELECT ").append(CITY_ID).append(" FROM ").append(CITIES_TABLE)
			.append(" WHERE ").append(CITY_TITLE).append("='%s'").toString();
	
	/** Запрос на получение всех накладных*/
	public static final String Q_GET_ALL_HWBS = "SELECT * FROM "+HWB_TABLE
			+" INNER JOIN "+COMPANIES_TABLE+" AS SENDER_COMPANY " +
					"ON "+HWB_TABLE+"."+HWB_SENDER+"="+"SENDER_COMPANY."+COMPANY_ID
			+ " INNER JOIN "+COMPANIES_TABLE+" AS CONSIGNEE_COMPANY " +
					"ON "+HWB_TABLE+"."+HWB_CONSIGNEE+"="+"CONSIGNEE_COMPANY."+COMPANY_ID
			+" INNER JOIN "+C_DATA_TABLE+" AS SENDER_DATA ON "+HWB_TABLE+"."+HWB_SENDER_DATA_ID+"="+"SENDER_DATA."+C_DATA_ID
			+ " INNER JOIN "+C_DATA_TABLE+" AS CONSIGNEE_DATA ON "+HWB_TABLE+"."+HWB_CONSIGNEE_DATA_ID+"="+"CONSIGNEE_DATA."+C_DATA_ID
			+" INNER JOIN "+CITIES_TABLE+" AS SENDER_CITY " +
						"ON SENDER_DATA."+C_DATA_CITY+"="+"SENDER_CITY."+CITY_ID
			+ " INNER JOIN "+CITIES_TABLE+" AS CONSIGNEE_CITY " +
						"ON CONSIGNEE_DATA."+C_DATA_CITY+"="+"CONSIGNEE_CITY."+CITY_ID
			+" INNER JOIN "+REGIONS_TABLE+" AS SENDER_REGION " +
						"ON SENDER_CITY."+CITY_REGION_ID+"="+"SENDER_REGION."+REGION_ID
			+ " INNER JOIN "+REGIONS_TABLE+" AS CONSIGNEE_REGION " +
						"ON CONSIGNEE_CITY."+CITY_REGION_ID+"="+"CONSIGNEE_REGION."+REGION_ID
			
			+ " INNER JOIN "+COUNTRIES_TABLE+" AS SENDER_COUNTRY " +
					"ON SENDER_REGION."+REGION_COUNTRY_ID+"="+"SENDER_COUNTRY."+COUNTRY_ID
			+" INNER JOIN "+COUNTRIES_TABLE+" AS CONSIGNEE_COUNTRY " +
					"ON CONSIGNEE_REGION."+REGION_COUNTRY_ID+"="+"CONSIGNEE_COUNTRY."+COUNTRY_ID
			+" LEFT JOIN "+COMPANIES_TABLE+" ON "+HWB_TABLE+"."+HWB_THIRD_PARTY+"="+COMPANIES_TABLE+"."+COMPANY_ID
			+" ORDER BY "+HWB_CREATE_TIME+" DESC";
	
	/** Запрос на получение списка регионов в стране*/
	public static final String Q_GET_COUNTRY_REGIONS = new StringBuilder(
			"SELECT "+REGION_TITLE+" FROM "+REGIONS_TABLE).append(" INNER JOIN ").append(
					COUNTRIES_TABLE).append(" ON ").append(REGIONS_TABLE).append(".").append(REGION_COUNTRY_ID)
					.append("=").append(COUNTRIES_TABLE).append(".").append(COUNTRY_ID)
					.append(" WHERE ").append(COUNTRY_TITLE).append("='%s'").toString();
	/** Запрос на получение данных компании по всем полям*/
	public static final String Q_GET_COMPANY_DATA_ID = new StringBuilder(
			"SELECT * FROM "+C_DATA_TABLE)
				.append(" WHERE ").append(C_DATA_COMPANY_ID).append("=%s AND ")
				.append(C_DATA_CONTACT).append("=\'%s\' AND ").append(C_DATA_PHONE).append("=\'%s\' AND ")
				.append(C_DATA_ADDRESS).append("=\'%s\' AND ")
				.append(C_DATA_CITY).append("=%s AND ")
				.append(C_DATA_INDEX).append("=\'%s\'").toString();
	/** Запрос на создание новых данных компании*/
	public static final String Q_INSERT_COMPANY_DATA = new StringBuilder(
			"INSERT INTO "+C_DATA_TABLE)
				.append("(").append(C_DATA_COMPANY_ID).append(",").append(C_DATA_CONTACT)
				.append(",").append(C_DATA_PHONE).append(",").append(C_DATA_ADDRESS)
				.append(",").append(C_DATA_CITY).append(",").append(C_DATA_INDEX)
				.append(") VALUES (")
				.append("%s, '%s', '%s', '%s', %s, '%s'").append(")").toString();
	
	/** Запрос получения всех номеров АН*/
	public static final String Q_GET_ALL_HWBS_NUMBERS = "SELECT "+HWB_NUMBER+" FROM "+HWB_TABLE;
	
	/** Запрос на добавление кода в таблицу кодов*/
	public static final String Q_INSERT_REGION_CODE = "INSERT INTO "+CODES_TABLE+" VALUES (\'%s\', \'%s\')";
	
	/** Запрос всех кодов*/
	public static final String Q_GET_REGION_CODES = "SELECT * FROM "+CODES_TABLE+" ORDER BY "+CODE_REGION+" ASC";
	
	/** Запрос обновления данных состояния накладной*/
	public static final String Q_UPDATE_HWB_DATA = "UPDATE "+HWB_TABLE+" SET "+
				HWB_STATE_CP+"=%s, "+HWB_STATE_DESC+"=\'%s\'" +" WHERE "+HWB_NUMBER+"=\'%s\'";
	/** Запрос получения версии БД*/
	public static final String Q_GET_DB_VERSION = "SELECT DISTINCT "+SERVICE_VERSION+" FROM "+SERVICE_TABLE;
	/** Запрос установки версии БД*/
	public static final String Q_SET_DB_VERSION = "UPDATE "+SERVICE_TABLE+" SET "+SERVICE_VERSION+"=%s";
	/** Запрос вставка версии БД*/
	public static final String Q_INSERT_DB_VERSION = "INSERT INTO "+SERVICE_TABLE+"("+SERVICE_VERSION
					+") VALUES (%s)";
	
	/** Запрос очистки стран*/
	public static final String Q_CLEAR_COUNTRIES = "DELETE FROM "+COUNTRIES_TABLE;
	/** Запрос очистки регионов*/
	public static final String Q_CLEAR_REGIONS = "DELETE FROM "+REGIONS_TABLE;
	/** Запрос очистки городов*/
	public static final String Q_CLEAR_CITIES = "DELETE FROM "+CITIES_TABLE;
	/** Запрос очистки кодов*/
	public static final String Q_CLEAR_CODES = "DELETE FROM "+CODES_TABLE;
	/** Запрос получения городов в стране*/
	public static final String Q_GET_COUNTRY_CITIES = new StringBuilder(Q_GET_CITIES_FULL_INFO)
			.append(" WHERE ").append(COUNTRY_TITLE).append("='%s'").toString();
	
	/** Запрос получения количества городов, начинающихся на строку*/
	public static final String Q_GET_COUNT_CITIES_LIKE_THIS = "SELECT COUNT(*) FROM "+
							CITIES_TABLE+" WHERE "+CITY_TITLE+" LIKE '%s%%'";
	/** Запрос получения количества названий компаний, начинающихся на строку*/
	public static final String Q_GET_COUNT_COMPANIES_LIKE_THIS = "SELECT COUNT(*) FROM "+
			COMPANIES_TABLE+" WHERE "+COMPANY_TITLE+" LIKE\'%s%%\'";
	/** Запрос получения названий компаний, начинающихся на строку*/
	public static final String Q_GET_COMPANIES_LIKE_THIS = "SELECT "+COMPANY_TITLE+" FROM "+
			COMPANIES_TABLE+" WHERE "+COMPANY_TITLE+" LIKE\'%s%%\'";
	/** Запрос получения названий городов, начинающихся на строку*/
	public static final String Q_GET_CITIES_LIKE_THIS = new StringBuilder(Q_GET_CITIES_FULL_INFO)
									.append(" WHERE ").append(CITY_TITLE).append(" LIKE '%s%%'")
									.toString();
	
	/** Запрос удаления доставленных накладных*/
	public static final String Q_DELETE_DELIVERED_HWBS = "DELETE FROM "+HWB_TABLE+" WHERE "+HWB_STATE_CP+"="+Res.Const.DELIVERED_CP_ID;

	/** Запрос получения кода города*/
	public static final String Q_GET_HWB_CODE_FOR_CITY = "SELECT " + CODE_NAME + " FROM " +
		CITIES_TABLE + " INNER JOIN " + REGIONS_TABLE + " ON " + CITIES_TABLE + "." + CITY_REGION_ID
		+ "=" + REGIONS_TABLE + "." + REGION_ID + " INNER JOIN " + CODES_TABLE + " ON " +
			REGIONS_TABLE + "." + REGION_TITLE + "=" + CODES_TABLE + "." + CODE_REGION
		+ " WHERE " + CITY_TITLE + "=\'%s\'";
	
	/** Запрос на обновление существующей компании*/
	public static final String Q_UPDATE_COMPANY = "UPDATE "+COMPANIES_TABLE+" SET "+COMPANY_TITLE+"='%s', "
			+COMPANY_TITLE_UPPER+"='%s'"+" WHERE "+COMPANY_TITLE
			+"='%s'";
	
	/** Запрос на удаление компании*/
	public static final String Q_DELETE_COMPANY = "DELETE FROM "+COMPANIES_TABLE+" WHERE "+COMPANY_TITLE
		+"=\'%s\'";
	
	/** Запрос на удаление существующих данных компании*/
	public static final String Q_DELETE_COMPANY_DATA = "DELETE FROM "+C_DATA_TABLE+" WHERE "+C_DATA_COMPANY_ID
			+"=%s AND "+C_DATA_CONTACT+"=\'%s\' AND "+C_DATA_PHONE+"=\'%s\' AND "+C_DATA_ADDRESS
			+"=\'%s\' AND "+C_DATA_CITY+"=%s AND "+C_DATA_INDEX+"=\'%s\'";
	
	/** Запрос на обновление существующих данных компании*/
	public static final String Q_UPDATE_COMPANY_DATA = "UPDATE "+C_DATA_TABLE+" SET "+
			C_DATA_COMPANY_ID+"=%s, "+C_DATA_CONTACT+"=\'%s\', "+C_DATA_PHONE+"=\'%s\', "+
			C_DATA_ADDRESS+"=\'%s\', "+C_DATA_CITY+"=%s, "+C_DATA_INDEX+"=\'%s\'"+
			" WHERE "+C_DATA_COMPANY_ID+"=%s AND "+C_DATA_CONTACT+"=\'%s\' AND "+C_DATA_PHONE+
			"=\'%s\' AND "+C_DATA_ADDRESS+"=\'%s\' AND "+C_DATA_CITY+"=%s AND "+C_DATA_INDEX+"=\'%s\'";


	/** Запрос обновления статуса отправки на сервер*/
	public static final String Q_UPDATE_HWB_SERVER_STATUS = "UPDATE "+HWB_TABLE+" SET "
			+HWB_SERVER_SENT+"='%s'"+" WHERE "+
				HWB_NUMBER+"=\'%s\'";
	
	/** Запрос недотправленных накладных*/
	public static final String Q_GET_UNSAVED_HWBS = "SELECT * FROM "+HWB_TABLE
		+" INNER JOIN "+COMPANIES_TABLE+" AS SENDER_COMPANY " +
				"ON "+HWB_TABLE+"."+HWB_SENDER+"="+"SENDER_COMPANY."+COMPANY_ID
		+ " INNER JOIN "+COMPANIES_TABLE+" AS CONSIGNEE_COMPANY " +
				"ON "+HWB_TABLE+"."+HWB_CONSIGNEE+"="+"CONSIGNEE_COMPANY."+COMPANY_ID
		+" INNER JOIN "+C_DATA_TABLE+" AS SENDER_DATA ON "+HWB_TABLE+"."+HWB_SENDER_DATA_ID+"="+"SENDER_DATA."+C_DATA_ID
		+ " INNER JOIN "+C_DATA_TABLE+" AS CONSIGNEE_DATA ON "+HWB_TABLE+"."+HWB_CONSIGNEE_DATA_ID+"="+"CONSIGNEE_DATA."+C_DATA_ID
		+" INNER JOIN "+CITIES_TABLE+" AS SENDER_CITY " +
					"ON SENDER_DATA."+C_DATA_CITY+"="+"SENDER_CITY."+CITY_ID
		+ " INNER JOIN "+CITIES_TABLE+" AS CONSIGNEE_CITY " +
					"ON CONSIGNEE_DATA."+C_DATA_CITY+"="+"CONSIGNEE_CITY."+CITY_ID
		+" INNER JOIN "+REGIONS_TABLE+" AS SENDER_REGION " +
					"ON SENDER_CITY."+CITY_REGION_ID+"="+"SENDER_REGION."+REGION_ID
		+ " INNER JOIN "+REGIONS_TABLE+" AS CONSIGNEE_REGION " +
					"ON CONSIGNEE_CITY."+CITY_REGION_ID+"="+"CONSIGNEE_REGION."+REGION_ID
		
		+ " INNER JOIN "+COUNTRIES_TABLE+" AS SENDER_COUNTRY " +
				"ON SENDER_REGION."+REGION_COUNTRY_ID+"="+"SENDER_COUNTRY."+COUNTRY_ID
		+" INNER JOIN "+COUNTRIES_TABLE+" AS CONSIGNEE_COUNTRY " +
				"ON CONSIGNEE_REGION."+REGION_COUNTRY_ID+"="+"CONSIGNEE_COUNTRY."+COUNTRY_ID
		+" LEFT JOIN "+COMPANIES_TABLE+" ON "+HWB_TABLE+"."+HWB_THIRD_PARTY+"="+COMPANIES_TABLE+"."+COMPANY_ID
				+" WHERE "+HWB_SERVER_SENT+"=0"
				+" ORDER BY "+HWB_CREATE_TIME+" DESC";
	
	/** получение накладной по номеру*/
	public static final String Q_GET_HWB_BY_NUMBER = "SELECT * FROM "+HWB_TABLE
			+" INNER JOIN "+COMPANIES_TABLE+" AS SENDER_COMPANY " +
					"ON "+HWB_TABLE+"."+HWB_SENDER+"="+"SENDER_COMPANY."+COMPANY_ID
			+ " INNER JOIN "+COMPANIES_TABLE+" AS CONSIGNEE_COMPANY " +
					"ON "+HWB_TABLE+"."+HWB_CONSIGNEE+"="+"CONSIGNEE_COMPANY."+COMPANY_ID
			+" INNER JOIN "+C_DATA_TABLE+" AS SENDER_DATA ON "+HWB_TABLE+"."+HWB_SENDER_DATA_ID+"="+"SENDER_DATA."+C_DATA_ID
			+ " INNER JOIN "+C_DATA_TABLE+" AS CONSIGNEE_DATA ON "+HWB_TABLE+"."+HWB_CONSIGNEE_DATA_ID+"="+"CONSIGNEE_DATA."+C_DATA_ID
			+" INNER JOIN "+CITIES_TABLE+" AS SENDER_CITY " +
						"ON SENDER_DATA."+C_DATA_CITY+"="+"SENDER_CITY."+CITY_ID
			+ " INNER JOIN "+CITIES_TABLE+" AS CONSIGNEE_CITY " +
						"ON CONSIGNEE_DATA."+C_DATA_CITY+"="+"CONSIGNEE_CITY."+CITY_ID
			+" INNER JOIN "+REGIONS_TABLE+" AS SENDER_REGION " +
						"ON SENDER_CITY."+CITY_REGION_ID+"="+"SENDER_REGION."+REGION_ID
			+ " INNER JOIN "+REGIONS_TABLE+" AS CONSIGNEE_REGION " +
						"ON CONSIGNEE_CITY."+CITY_REGION_ID+"="+"CONSIGNEE_REGION."+REGION_ID
			
			+ " INNER JOIN "+COUNTRIES_TABLE+" AS SENDER_COUNTRY " +
					"ON SENDER_REGION."+REGION_COUNTRY_ID+"="+"SENDER_COUNTRY."+COUNTRY_ID
			+" INNER JOIN "+COUNTRIES_TABLE+" AS CONSIGNEE_COUNTRY " +
					"ON CONSIGNEE_REGION."+REGION_COUNTRY_ID+"="+"CONSIGNEE_COUNTRY."+COUNTRY_ID
			+" LEFT JOIN "+COMPANIES_TABLE+" ON "+HWB_TABLE+"."+HWB_THIRD_PARTY+"="+COMPANIES_TABLE+"."+COMPANY_ID
					+" WHERE "+HWB_NUMBER+"='%s'"
					+" LIMIT 1";
	
}
