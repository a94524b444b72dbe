/*
 * Client for the parcel service's HTTP API that starts each request on a new thread through
 * RequestExecutor and gets the outcome back through the RequestListener callbacks.
 * onRequestExecuted picks a handler by request code. The handlers for region codes, cities and
 * waybill states save the reply into the SQLite file through SQLiteDAO and pass results to the
 * APIListener or, for waybill states, to the HwbTableUIListener. Waybill number and creation
 * replies are judged by HTTP status alone.
 */
package newtwork;

import db.DAOProvider;
import db.SQLiteDAO;

import entities.Hwb;

import forms.APIListener;
import forms.HwbTableUIListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import util.Res;

public class InterCityPostAPI implements RequestExecutor.RequestListener {
	
	/*
	 * Main server address; the system property parcel.server, when set, replaces both hosts
	 */
	private final String SERVER_ROOT = System.getProperty("parcel.server", "http://tracking.parcel-service.example/");
	
	private final String getRegionsCodesUrl = SERVER_ROOT +	"index.php/Api/getRegionCodes";
	private final String getCitiesUrl = SERVER_ROOT + "index.php/Api/getCitiesData";
	private final String getHwbNumberUrl = System.getProperty("parcel.server", "http://api.parcel-service.example/") + "selecthwb1.php";
	private final String createHwbUrl = SERVER_ROOT + "index.php/Api/createHwb";
	private final String refreshHwbStateUrl = SERVER_ROOT + "index.php/Api/refreshHWbState";
	
	
	/**
	 * Request codes passed to RequestExecutor and switched on in onRequestExecuted to choose a
	 * response handler.
	 */
	public static final int GET_REGION_CODES = 0;
	public static final int GET_CITIES = 1;
	public static final int GET_HWB_NUMBER = 2;
	public static final int CREATE_HWB = 3;
	public static final int REFRESH_HWB_STATE = 4;
	
	/**
	 * JSON keys; COUNTRY_CODE is the key parseRegionsCodesResponse reads as each region's code.
	 */
	public static final String COUNTRY_NAME = "country_name";
	public static final String COUNTRY_CODE = "code";	
	public static final String COUNTRY_REGIONS = "regions";
	public static final String REGION_NAME = "region_name";
	public static final String REGION_CITIES = "cities";
	public static final String CITY_NAME = "city_name";
	
	private APIListener ui;
	/**
	 * Used only for REFRESH_HWB_STATE replies, so setHwbTableUI must be called before
	 * refreshHwbState.
	 */
	private HwbTableUIListener hwbTableUI;
	
	/**
	 * SQLite file that each storing handler opens anew and disposes in its finally block.
	 */
	private File dbFilename;
	
	public InterCityPostAPI(APIListener ui, File dbFilename) throws Exception {
		this.ui = ui;
		this.dbFilename = dbFilename;
	}
	
	public void getCitiesData() {
		Runnable task = new RequestExecutor(getCitiesUrl, "GET", null, GET_CITIES, this);
		new Thread(task).start();
	}
	
	public void getHwbNumber(String postIndex) {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("zip", postIndex);
		
		Runnable task = new RequestExecutor(getHwbNumberUrl, "GET", params, GET_HWB_NUMBER, this);
		new Thread(task).start();
	}
	
	public void createHwb(Hwb hwb) {
		Map<String, String> params = hwb.exportServerParams();
		
		Runnable task = new RequestExecutor(createHwbUrl, "POST", params, CREATE_HWB, this);
		new Thread(task).start();
	}
	
	public void getRegionCodes() {
		Runnable task = new RequestExecutor(getRegionsCodesUrl, "GET", null, GET_REGION_CODES, this);
		new Thread(task).start();
	}
	
	@SuppressWarnings("unchecked")
	public void refreshHwbState(List<String> hwbList) {
		JSONArray hwbArray = new JSONArray();
		
		// The numbers are sent as one JSON array string in the hwb_list form field, for example
		// ["A1","B2"].
		hwbArray.addAll(hwbList);
		
		String jsonParams = hwbArray.toJSONString();
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("hwb_list", jsonParams);
		
		Runnable task = new RequestExecutor(refreshHwbStateUrl, "POST", params, REFRESH_HWB_STATE, this);
		new Thread(task).start();
	}
	
	@Override
	public void onRequestExecuted(int requestCode, RequestResult result, Object extra) {
		switch (requestCode) {
			case GET_REGION_CODES:
				ui.onRegionCodesReceived(getRegionCodesResponse(result));
				break;
			case GET_CITIES:
				ui.onListCitiesReceived(handleGetCitiesResult(result));
				break;
			case GET_HWB_NUMBER:
				ui.onHwbNumberReceived(getHwbNumberResponse(result));
				break;
			case CREATE_HWB:
				// extra carries the waybill number that the executor took from the request params.
				ui.onHwbCreated(createHwbResponse(result), (String)extra);
				break;
			case REFRESH_HWB_STATE: 
				hwbTableUI.onHwbDataLoadingFinished(getRefreshHwbInfo(result));
				break;
			default:
				throw new UnknownError("No request code with value - " + requestCode);
		}
	}

	@Override
	public void onRequestFailed(int requestCode, Exception e, Object extra) {
		// Only creation failures get their own callback; other failures reuse the success path
		// with a null result, so every handler below treats null as failure.
		if (requestCode == CREATE_HWB) {
			ui.onHwbCreationFailed((String)extra);
		}
		else {
			onRequestExecuted(requestCode, null, extra);
		}
	}
	
	/**
	 * Turns the reply's JSON array into rows of {hwb_number, cp_id, cp_name}, writes them to the
	 * database and returns them. A database error is printed but the rows are still returned, and
	 * a null result gives null.
	 */
	private String[][] getRefreshHwbInfo(RequestResult result) {
		String[][] data = null;
		
		if (result != null) {
			JSONArray dataArray = (JSONArray)JSONValue.parse(result.getResponse());
			data = new String[dataArray.size()][];
			JSONObject item;
			
			String number, cpId, cpName;
			
			for (int i = 0, max = dataArray.size(); i < max; i++) {
				item = (JSONObject)dataArray.get(i);
				
				number = (String)item.get("hwb_number");
				cpId = (String)item.get("cp_id");
				cpName = (String)item.get("cp_name");
				
				data[i] = new String[] {number, cpId, cpName};
			}
			
			DAOProvider dao = null;
			
			try {
				dao = new SQLiteDAO(dbFilename, false, Res.Const.DB_VERSION);
				dao.updateHwbState(data);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (dao != null) {
					dao.dispose();
				}
			}
		}
		
		return data;
	}
	
	/**
	 * Replaces the stored city catalog with the raw response text and returns true only when both
	 * steps finish without an exception.
	 */
	private boolean handleGetCitiesResult(RequestResult result) {
		if (result != null) {
			DAOProvider dao = null;
			try {
				dao = new SQLiteDAO(dbFilename, false, Res.Const.DB_VERSION);
				dao.clearCitiesData();
				
				dao.storeCitiesCatalog(result.getResponse());
				
			} 
			catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			finally {
				if (dao != null) {
					dao.dispose();
				}
			}
			
			return true;
		}

		return false;
	}
	
	private String[][] getRegionCodesResponse(RequestResult result) {
		return (result != null) ? parseRegionsCodesResponse(result.getResponse()) : null;		
	}
	
	/**
	 * Parses rows of {region_name, code}, replaces the stored region codes with them and returns
	 * the rows as read back from the database. If any database step throws, the parsed rows are
	 * returned instead.
	 */
	private String[][] parseRegionsCodesResponse(String result) {
		JSONArray regionsArray = (JSONArray)JSONValue.parse(result);
		String[][] regionsCodes = new String[regionsArray.size()][];
		
		JSONObject regionObject;
		String[] region;
		
		for (int i = 0, max = regionsArray.size(); i < max; i++) {
			regionObject = (JSONObject)regionsArray.get(i);
			
			region = new String[] {(String)regionObject.get(REGION_NAME), (String)regionObject.get(COUNTRY_CODE)};
			regionsCodes[i] = region;
		}
		
		DAOProvider dao = null;
		
		try {
			dao = new SQLiteDAO(dbFilename, false, Res.Const.DB_VERSION);
			dao.clearRegionCodes();
			dao.storeRegionCodes(regionsCodes);
			
			regionsCodes = dao.getRegionCodes();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dao != null) {
				dao.dispose();
			}
		}
		
		return regionsCodes;	
	}
	
	/**
	 * Returns the raw body as the waybill number only for HTTP 200; any other status or a null
	 * result gives null.
	 */
	private String getHwbNumberResponse(RequestResult result) {
		return (result != null && result.getStatus() == HttpStatus.SC_OK) ? result.getResponse() : null;
	}
	
	private boolean createHwbResponse(RequestResult result) {
		if (result != null && result.getStatus() == HttpStatus.SC_OK) {
			return true;
		}
		
		return false;
	}
	
	public void setHwbTableUI(HwbTableUIListener hwbTableUI) {
		this.hwbTableUI = hwbTableUI;
	}
}
