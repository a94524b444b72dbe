/*
 * Pairs each shipment type with a display name and the Res.Actions command that selects it.
 * getTypeByAction maps a command back to its type.
 */
package util;

public enum ShipmentType {
	DOMESTIC("По Украине", Res.Actions.SELECT_DOMESTIC),
	INTERNATIONAL("Международная", Res.Actions.SELECT_INTERNATIONAL);
	
	private String displayName;	
	private String action;	
			
	private ShipmentType(String displayName, String action) {
		this.displayName = displayName;
		this.action = action;		
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public String getAction() {
		return action;
	}
	
	/**
	 * Returns <code>ShipmentType</code> that corresponds to give action
	 */
	public static ShipmentType getTypeByAction(String action) {
		for (ShipmentType type : values()) {
			// equals is called on the argument, so a null action throws NullPointerException
			// rather than reaching the IllegalArgumentException.
			if (action.equals(type.getAction())) {
				return type;
			}
		}
		throw new IllegalArgumentException("No such action for shipment type - " + action);
	}
}
