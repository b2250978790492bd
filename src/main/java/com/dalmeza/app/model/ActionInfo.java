/*
 * Serializable holder for an action name and its parameter map. params stays null unless set.
 */
package com.dalmeza.app.model;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionInfo implements Serializable {

	public String action;
	public HashMap params;
	public ActionInfo(){}
	public ActionInfo(String action){
		super();
		this.action = action;
	}
	@Override
	public final String toString() {
		return "ActionInfo [action=" + action + ", params=" + params + "]";
	}

}
