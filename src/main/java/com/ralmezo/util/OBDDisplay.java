package com.ralmezo.util;

/**
 * Kinds of prompt that CSystem.messageBox shows, and the button the user pressed to close it.
 */
public class OBDDisplay {
	/**
	 * MB_OK has one button, MB_YESNO two.
	 */
	public enum MSGType {
		MB_OK, MB_YESNO
	}

	/**
	 * IDOK closes an MB_OK prompt; IDYES and IDNO close an MB_YESNO prompt.
	 */
	public enum BtnType {
		IDOK, IDYES, IDNO
	}
}
