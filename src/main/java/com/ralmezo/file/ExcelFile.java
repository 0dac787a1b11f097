/*
 * Holds the decoded content of one file as one list per sheet kind, plus a list of ST_INDEX
 * records. Every list starts empty, and nothing here fills them or checks that they agree, so
 * callers own filling them and keeping them consistent.
 */
package com.ralmezo.file;

import java.util.ArrayList;
import java.util.List;

public class ExcelFile {

	public List<SheetSet> set = new ArrayList<SheetSet>();
	public List<SheetEnter> enter = new ArrayList<SheetEnter>();
	public List<SheetExit> exit = new ArrayList<SheetExit>();
	public List<SheetInfo> info = new ArrayList<SheetInfo>();
	public List<SheetDtc> dtc = new ArrayList<SheetDtc>();
	public List<SheetClr> clr = new ArrayList<SheetClr>();
	public List<SheetCds> cds = new ArrayList<SheetCds>();
	public List<SheetFrz> frz = new ArrayList<SheetFrz>();
	public List<SheetScript> script = new ArrayList<SheetScript>();
	public List<SheetCmd> cmd = new ArrayList<SheetCmd>();
	public List<SheetText> txt = new ArrayList<SheetText>();
	public List<SheetStat> stat = new ArrayList<SheetStat>();
	public List<SheetCode> code = new ArrayList<SheetCode>();
	public List<SheetTable> table = new ArrayList<SheetTable>();
	/**
	 * Each entry is built from a 14-byte record; ST_INDEX shows how its fields are unpacked.
	 */
	public List<ST_INDEX> FuncIndex = new ArrayList<ST_INDEX>();
}
