/*
 * Lists four service options, each tying an action command and an integer server code to the text
 * getPdfName returns. The two static lookups convert in either direction and throw
 * IllegalArgumentException when nothing matches.
 */
package util;

public enum ICCServices{
	DOOR_DOOR("door_door",1,"Дверi-Дверi"),
	DOOR_STOCK("door_stock",2,"Дверi-Склад"),
	STOCK_DOOR("stock_door",3,"Склад-Дверi"),
	STOCK_STOCK("stock_stock",4,"Склад-Склад");
	
	private String actionCommand;
	private int serverCode;
	private String pdfName;
	
	private ICCServices(String actionCommand, int serverCode, String pdfName){
		this.actionCommand = actionCommand;
		this.serverCode = serverCode;
		this.pdfName = pdfName;
	}
	
	public String getPdfName(){
		return pdfName;
	}
	
	public String getActionCommand(){
		return actionCommand;
	}
	
	public int getServerCode(){
		return serverCode;
	}
	
	/**
	 * Scans values() linearly. Codes 1 to 4 are valid; for example, 3 gives STOCK_DOOR.
	 */
	public static ICCServices getServiceByCode(int serverCode){
		for(ICCServices service : values()){
			if(service.getServerCode() == serverCode){
				return service;
			}
		}
		throw new IllegalArgumentException("No such Service for server code = " + serverCode);
	}
	
	/**
	 * Exact, case-sensitive match; a null argument matches nothing and ends in the exception.
	 */
	public static int getServerCodeByService(String actionCommand){
		for(ICCServices service:values()){
			if(service.getActionCommand().equals(actionCommand)){
				return service.getServerCode();
			}
		}
		throw new IllegalArgumentException("No such service action command - " + actionCommand);
	}
}
