/*
 * Holds application-wide constants in three nested holders. Const keeps strings, paths, masks and
 * IDs, Icons loads images from the classpath, and Actions keeps the action-command strings that UI
 * components exchange. Const builds its filesystem paths from system properties when the class
 * initializes. Icons finds its files through Const's folder names.
 */
package util;

import java.net.URL;

import javax.swing.ImageIcon;

import main.WayBillConnect;

/**
 * Stores application resources like file paths, icons, identifiers
 */
public class Res {
	
	/**
	 * The static final String fields built from literals are compile-time constants, so they are
	 * inlined wherever they are used. The fields read from System.getProperty are set only when
	 * Const initializes.
	 */
	public static class Const {
		public static final String DOMESTIC_COUNTRY = "Украина";
			
		/**
		 * Used only for filesystem paths such as REPORTS_PATH and DB_FILE. Classpath names below
		 * always use "/" because resource names use forward slashes on every platform.
		 */
		public static final String FILE_SEPARATOR = System.getProperty("file.separator");
		
		/**
		 * Joined with user.home in DB_FILE, so the database file sits directly in the user's home
		 * directory.
		 */
		public static final String SQLITE_DB_FILENAME = "icp.sqlite";
		
		/**
		 * Yields "reports/" on Unix-like systems and "reports\" on Windows. It has no leading
		 * directory, so any path built from it is relative.
		 */
		public static final String REPORTS_PATH = "reports" + FILE_SEPARATOR;
		
		/**
		 * Means a two-digit day and month followed by a four-digit year, separated by dots.
		 */
		public static final String DATE_PATTERN = "dd.MM.yyyy";
		
		public static final String DEF_CP_DESC = "Отправитель заполнил накладную"; // sender fills waybill description
	
		// ID for default cp 
		public static final int DEF_CP = 61; 
		
		// path to sqlite file
		public static final String DB_FILE = System.getProperty("user.home") + FILE_SEPARATOR + SQLITE_DB_FILENAME; 
		
		// identifier for db version
		public static final int DB_VERSION = 1;
		
		// ZIP mask
		public static final String ZIP_REGEXP = "[0-9]{3}";
		
		// ID for delivered cp 
		public static final int DELIVERED_CP_ID = 20;
		
		/**
		 * Private, and used only to build REPORT_TEMPLATE and ICONS_FOLDER. Both are looked up
		 * through WayBillConnect.class, so without a leading slash they are relative to that
		 * class's package.
		 */
		private static final String RESOURCE_FOLDER = "resources";
		
		/**
		 *  Path to report template
		 */
		public static final String REPORT_TEMPLATE = RESOURCE_FOLDER + "/template/hwb.jrxml";
		
		/**
		 * Private to Const, yet Icons can read it because nested classes share private access
		 * within the same top-level class.
		 */
		private static final String ICONS_FOLDER = RESOURCE_FOLDER + "/icons";
		
		// domestic phone mask
		public static final String PHONE_MASK_DOMESTIC = "+38(###)###-####";
		
		// international phone mask
		public static final String PHONE_MASK_INTERNATIONAL = "+*************************";
	}
	
	/**
	 * Each icon is loaded in declaration order the first time Icons is touched. The fields are
	 * public and not final, so other code could reassign them.
	 */
	public static class Icons {
		static public ImageIcon BOX = new ImageIcon(getIconResource("box.png")); // application top-level window icon
		static public ImageIcon ARCHIVE = new ImageIcon(getIconResource("archive.png")); // archive toolbar icon
		static public ImageIcon EXIT = new ImageIcon(getIconResource("quit.png")); // exit toolbar icon
		
		// icons for waybill dialog servicePanel
		static public ImageIcon WIZARD_SENDER = new ImageIcon(getIconResource("send.png")); 
		static public ImageIcon WIZARD_CONSIGNEE = new ImageIcon(getIconResource("receive.png")); 
		static public ImageIcon WIZARD_SERVICE = new ImageIcon(getIconResource("clock.png")); 
		static public ImageIcon WIZARD_DESCRIPTION = new ImageIcon(getIconResource("blank.png"));
		
		// application logo
		static public ImageIcon APP_LOGO = new ImageIcon(getIconResource("mainicon.png"));
		
		// archive buttons icons
		static public ImageIcon ADD_RECORD = new ImageIcon(getIconResource("add_record.png")); 
		static public ImageIcon EDIT_RECORD = new ImageIcon(getIconResource("edit_record.png"));
		static public ImageIcon DELETE_RECORD = new ImageIcon(getIconResource("delete_record.png")); 
				
		// company catalog buttons icons
		static public ImageIcon ADD_COMPANY = new ImageIcon(getIconResource("add_company.png")); 
		static public ImageIcon COMPANY_PREVIOUS = new ImageIcon(getIconResource("company_previous.png"));
						
		/**
		 * Returns the URL of the icon with given file name.
		 */
		private static URL getIconResource(String path) { 
			// For example, "box.png" becomes "resources/icons/box.png", which is looked up
			// relative to WayBillConnect's package.
			return WayBillConnect.class.getResource(Const.ICONS_FOLDER + "/" + path);
		}
	}
	
	/**
	 * These fields are static but not final. Unlike Const's literals they are not compile-time
	 * constants, so they cannot be used directly as switch case labels. Every value in this class
	 * is distinct.
	 */
	public static class Actions {
		public static String CREATE_HWB = "create_hwb"; 
		public static String SHOW_ARCHIVE = "show_archive"; 
		public static String SHOW_SETTINGS = "show_settings";
		public static String EXIT = "exit";

		// waybill dialog commands
		public static String NEXT = "next"; 
		public static String BACK = "back"; 
		public static String CANCEL = "cancel"; 
		public static String CREATE = "create"; 
		public static String CREATE_CITY = "create_city"; 
		/**
		 * ShipmentType's constants carry these two values as their actions, and getTypeByAction
		 * maps them back to a shipment type. Changing either string here changes that mapping too.
		 */
		public static String SELECT_DOMESTIC = "domestic"; 
		public static String SELECT_INTERNATIONAL = "international"; 
		
		// archive tool bar action commands
		public static String FILTER = "filter"; 
		public static String REMOVE_FILTER = "removefilter";
		public static String FILTER_BY_NAME = "filterbyname";
		public static String FILTER_BY_NUMBER = "filterbynumber";
		public static String FILTER_BY_DATE = "filterbydate";
		
		// archive action commands
		public static String PRINT_HWB = "printhwb";
		
		// hwb view dialog commands
		public static String HWB_VIEW_CLOSE = "closehwbview";
		public static String HWB_VIEW_BACK_TO_EDIT = "backtoedit";
		public static String HWB_VIEW_PRINT = "printwhbfromdialog";
			
		// company catalogue dialog commands
		public static String ADD_COMPANY = "addcompany"; 
		
		// settings dialog commands
		public static String ADD_CITY = "addcity"; 
		public static String REMOVE_DELIVERED = "removedelivered";
		public static String CHANGE_REGION = "changeregion"; 
		public static String CHANGE_DEF_CITY = "changedefcity"; 
		public static String SHOW_CUSTOMERS_CATALOG = "showcustomerscatalog"; 
		
		// company catalogue commands 
		public static String ADD_COMPANY_RECORD = "addcomapnyrec"; 
		public static String EDIT_COMPANY_RECORD = "editcomapnyrec";
		public static String DELETE_COMPANY_RECORD = "deletecomapnyrec";
		public static String ADD_COMPANY_DATA = "addcomapnydata";
		public static String EDIT_COMPANY_DATA = "editcomapnydata";
		public static String DELETE_COMPANY_DATA = "deletecomapnydata";
		public static String CREATE_NEW_COMPANY = "createnewcompany";
		public static String SHOW_COMPANY_VARIANTS = "showcompanyvariants";
		
		// menu actions
		public static String MENU_SELECT_LANGUAGE_RU = "lanru";
		public static String MENU_SELECT_LANGUAGE_UA = "lanua";
		public static String MENU_IMPORT = "menu_import";
		public static String MENU_EXPORT = "menu_export";
	}
	
}
