package com.ralmezo.file;
import com.ralmezo.vw.OBDUiActivity;

import java.io.UnsupportedEncodingException;

/**
 * Holds a packed container of named sub-files; each iposX is the absolute offset of that sub-file
 * in dbFile, and all later reads are relative to it.
 */
public class CDataBase {
	public int iposATTR;
	public int iposCMDGROUP_UDS;
	public int iposDS;
	public int iposDSTIP;
	public int iposDTC;
	public int iposEXCEL;
	public int iposINDEX;
	public int iposMATH_UDS;
	public int iposMENU;
	public int iposROOT;
	public int iposTEXT;
	public int iposUNIT;
	public int iposVAG_CDS_EXT;
	public int iposVAG_ID;
	public int iposVAG_IN;
	public int iposVAG_MODE;
	private int sizeATTR;
	private int sizeCMDGROUP_UDS;
	private int sizeDS;
	private int sizeDSTIP;
	private int sizeDTC;
	private int sizeEXCEL;
	private int sizeINDEX;
	private int sizeMATH_UDS;
	private int sizeMENU;
	private int sizeROOT;

	private int sizeTEXT;
	private int sizeUNIT;
	private int sizeVAG_CDS_EXT;
	private int sizeVAG_ID;
	private int sizeVAG_IN;
	private int sizeVAG_MODE;
	private byte[] dbFile = null;
	public Header CurrentHeader = null;

	public Header headerATTR = new Header();
	public Header headerCMDGROUP_UDS = new Header();
	public Header headerDS = new Header();
	public Header headerDSTIP = new Header();
	public Header headerDTC = new Header();
	public Header headerMATH_UDS = new Header();
	public Header headerEXCEL = new Header();
	@SuppressWarnings("unused")
	private ExcelItemIndex excelItemIndex = new ExcelItemIndex();
	public ExcelFile excelFile = new ExcelFile();
	public Header headerMENU = new Header();
	public Header headerROOT = new Header();
	public Header headerTEXT = new Header();
	public Header headerINDEX = new Header();
	public Header headerUNIT = new Header();
	public Header headerVAG_CDS_EXT = new Header();
	public Header headerVAG_ID = new Header();
	public Header headerVAG_IN = new Header();
	public Header headerVAG_MODE = new Header();

	private byte FileCount;

	/**
	 * Byte 0 is the entry count and the entries start at byte 1; the whole array is parsed here,
	 * so the offsets and headers are ready once construction returns.
	 */
	public CDataBase(byte[] DataBase) {
		dbFile = DataBase;
		FileCount = dbFile[0];
		getAllData();
	}

	// Each entry: xor key, name length, xor-encoded name, 4-byte big-endian size, then the sub-file itself
	public void getAllData() {
		byte[] xor = new byte[FileCount];
		byte[] FileNameLength = new byte[FileCount];
		String[] FileName = new String[FileCount];
		int[] FileSize = new int[FileCount];
		int ipos = 1;
		// Only the cursor ipos carries state from one entry to the next, so the entries must be
		// read strictly in file order.
		for (byte i = 0; i < FileCount; i++) {
			xor[i] = dbFile[ipos++];
			FileNameLength[i] = dbFile[ipos++];

			byte[] temp = new byte[FileNameLength[i]];
			for (byte z = 0; z < FileNameLength[i]; z++)
				temp[z] = (byte) (dbFile[ipos + z] ^ xor[i]);
			// The decoded name uses the platform default charset and must match exactly; an
			// unknown name is skipped by its size, and a repeated name overwrites the earlier
			// offset.
			FileName[i] = new String(temp, 0, FileNameLength[i]);
			ipos += FileNameLength[i];
			// Big-endian, for example 00 00 01 2C gives 256 + 44 = 300 bytes.
			FileSize[i] = (dbFile[ipos++] & 0xff) * 0x1000000 + (dbFile[ipos++] & 0xff) * 0x10000
					+ (dbFile[ipos++] & 0xff) * 0x100 + (dbFile[ipos++] & 0xff);
			if (FileName[i].equals("ATTR")) {
				iposATTR = ipos;
				sizeATTR = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposATTR = " + iposATTR);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeATTR = " + sizeATTR);
				getHeader(headerATTR, iposATTR, sizeATTR);
			} else if (FileName[i].equals("CMDGROUP_UDS")) {
				iposCMDGROUP_UDS = ipos;
				sizeCMDGROUP_UDS = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposCMDGROUP_UDS = " + iposCMDGROUP_UDS);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeCMDGROUP_UDS = " + sizeCMDGROUP_UDS);
				getHeader(headerCMDGROUP_UDS, iposCMDGROUP_UDS, sizeCMDGROUP_UDS);
			} else if (FileName[i].equals("DS")) {
				iposDS = ipos;
				sizeDS = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposDS = " + iposDS);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeDS = " + sizeDS);
				getHeader(headerDS, iposDS, sizeDS);
			} else if (FileName[i].equals("DSTIP")) {
				iposDSTIP = ipos;
				sizeDSTIP = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposDSTIP = " + iposDSTIP);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeDSTIP = " + sizeDSTIP);
				getHeader(headerDSTIP, iposDSTIP, sizeDSTIP);
			} else if (FileName[i].equals("DTC")) {
				iposDTC = ipos;
				sizeDTC = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposDTC = " + iposDTC);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeDTC = " + sizeDTC);
				getHeader(headerDTC, iposDTC, sizeDTC);
			} else if (FileName[i].equals("MATH_UDS")) {
				iposMATH_UDS = ipos;
				sizeMATH_UDS = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposMATH_UDS = " + iposMATH_UDS);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeMATH_UDS = " + sizeMATH_UDS);
				getHeader(headerMATH_UDS, iposMATH_UDS, sizeMATH_UDS);
			} else if (FileName[i].equals("EXCEL")) {
				iposEXCEL = ipos;
				sizeEXCEL = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposEXCEL = " + iposEXCEL);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeEXCEL = " + sizeEXCEL);
				getHeader(headerEXCEL, iposEXCEL, sizeEXCEL);
			} else if (FileName[i].equals("MENU")) {
				iposMENU = ipos;
				sizeMENU = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposMENU = " + iposMENU);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeMENU = " + sizeMENU);
				getHeader(headerMENU, iposMENU, sizeMENU);
			} else if (FileName[i].equals("ROOT")) {
				iposROOT = ipos;
				sizeROOT = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposROOT = " + iposROOT);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeROOT = " + sizeROOT);
				getHeader(headerROOT, iposROOT, sizeROOT);
			} else if (FileName[i].equals("TEXT")) {
				iposTEXT = ipos;
				sizeTEXT = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposTEXT = " + iposTEXT);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeTEXT = " + sizeTEXT);
				getHeader(headerTEXT, iposTEXT, sizeTEXT);
			} else if (FileName[i].equals("INDEX")) {
				iposINDEX = ipos;
				sizeINDEX = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposINDEX = " + iposINDEX);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeINDEX = " + sizeINDEX);
				getHeader(headerINDEX, iposINDEX, sizeINDEX);
			} else if (FileName[i].equals("UNIT")) {
				iposUNIT = ipos;
				sizeUNIT = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposUNIT = " + iposUNIT);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeUNIT = " + sizeUNIT);
				getHeader(headerUNIT, iposUNIT, sizeUNIT);
			} else if (FileName[i].equals("_CDS_EXT")) {
				iposVAG_CDS_EXT = ipos;
				sizeVAG_CDS_EXT = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposVAG_CDS_EXT = " + iposVAG_CDS_EXT);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeVAG_CDS_EXT = " + sizeVAG_CDS_EXT);
				getHeader(headerVAG_CDS_EXT, iposVAG_CDS_EXT, sizeVAG_CDS_EXT);
			} else if (FileName[i].equals("_ID")) {
				iposVAG_ID = ipos;
				sizeVAG_ID = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposVAG_ID = " + iposVAG_ID);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeVAG_ID = " + sizeVAG_ID);
				getHeader(headerVAG_ID, iposVAG_ID, sizeVAG_ID);
			} else if (FileName[i].equals("_IN")) {
				iposVAG_IN = ipos;
				sizeVAG_IN = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposVAG_IN = " + iposVAG_IN);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeVAG_IN = " + sizeVAG_IN);
				getHeader(headerVAG_IN, iposVAG_IN, sizeVAG_IN);
			} else if (FileName[i].equals("_MODE")) {
				iposVAG_MODE = ipos;
				sizeVAG_MODE = FileSize[i];
				if (OBDUiActivity.debugMode) 
				System.out.println("iposVAG_MODE = " + iposVAG_MODE);
				if (OBDUiActivity.debugMode) 
				System.out.println("sizeVAG_MODE = " + sizeVAG_MODE);
				getHeader(headerVAG_MODE, iposVAG_MODE, sizeVAG_MODE);
			}
			// Skips the sub-file body so ipos lands on the next entry's key byte.
			ipos += FileSize[i];
		}
	}

	/**
	 * The ROOT sub-file stores a 4-byte id at offset 32 and a 4-byte item address at offset 36,
	 * just after the 32-byte header.
	 */
	public RootItem getRoot() {
		byte[] RootID = new byte[4];
		byte[] RootAddr = new byte[4];

		for (byte i = 0; i < 4; i++) {
			RootID[i] = dbFile[iposROOT + 32 + i];
		}
		decypt(headerROOT, RootID);

		for (byte i = 0; i < 4; i++) {
			RootAddr[i] = dbFile[iposROOT + 32 + 4 + i];
		}

		RootAddr = decypt(headerROOT, RootAddr);
		RootItem Root = new RootItem(RootAddr);
		putDataToNode(Root, iposROOT, headerROOT);
		return Root;
	}

	// Menu index entries are 8 bytes each (4-byte id, 4-byte address) after the 32-byte header
	public int SearchMenuID(int menuID) {
		byte[] addrBuffer = new byte[4];
		int menuAddr = 0;
		byte[] IdBuffer = new byte[4];
		for (int i = 0; i < headerMENU.id_count; i++) {
			IdBuffer[0] = dbFile[iposMENU + 32 + i * 8];
			IdBuffer[1] = dbFile[iposMENU + 32 + i * 8 + 1];
			IdBuffer[2] = dbFile[iposMENU + 32 + i * 8 + 2];
			IdBuffer[3] = dbFile[iposMENU + 32 + i * 8 + 3];
			IdBuffer = decypt(headerMENU, IdBuffer);
			int id = byteToint(IdBuffer);
			if (id == menuID) {
				addrBuffer[0] = dbFile[iposMENU + 32 + i * 8 + 4];
				addrBuffer[1] = dbFile[iposMENU + 32 + i * 8 + 5];
				addrBuffer[2] = dbFile[iposMENU + 32 + i * 8 + 6];
				addrBuffer[3] = dbFile[iposMENU + 32 + i * 8 + 7];
				addrBuffer = decypt(headerMENU, addrBuffer);
				menuAddr = byteToint(addrBuffer);
				break;
			}
		}
		return menuAddr;
	}

	/**
	 * The node record at iposFile + itemAddr is six 4-byte fields in this order: text, next,
	 * parent, child, taskID and parameterID (24 bytes). Each field is decoded on its own, and the
	 * shared counter ipos fixes the order.
	 */
	public void putDataToNode(RootItem node, int iposFile, Header header) {
		byte ipos = 0;

		for (int i = 0; i < 4; i++)
			node.txtAddr[i] = dbFile[node.getItemAddr() + iposFile+ ipos++];
		node.txtAddr = decypt(header, node.txtAddr);
		for (int i = 0; i < 4; i++)
			node.nextAddr[i] = dbFile[node.getItemAddr() + iposFile+ ipos++];
		node.nextAddr = decypt(header, node.nextAddr);
		for (int i = 0; i < 4; i++)
			node.parentAddr[i] = dbFile[node.getItemAddr() + iposFile+ ipos++];
		node.parentAddr = decypt(header, node.parentAddr);
		for (int i = 0; i < 4; i++)
			node.childAddr[i] = dbFile[node.getItemAddr() + iposFile+ ipos++];
		node.childAddr = decypt(header, node.childAddr);
		for (int i = 0; i < 4; i++)
			node.taskID[i] = dbFile[node.getItemAddr() + iposFile+ ipos++];
		node.taskID = decypt(header, node.taskID);
		for (int i = 0; i < 4; i++)
			node.parameterID[i] = dbFile[node.getItemAddr() + iposFile+ ipos++];
		node.parameterID = decypt(header, node.parameterID);

		// The text address is relative to the sub-file start, like the item address.
		int addrTxt = (node.txtAddr[0] & 0xff) * 0x1000000
				+ (node.txtAddr[1] & 0xff) * 0x10000
				+ (node.txtAddr[2] & 0xff) * 0x100
				+ (node.txtAddr[3] & 0xff);
		byte[] txtLength = new byte[2];
		txtLength[0] = dbFile[iposFile+ addrTxt];
		txtLength[1] = dbFile[iposFile + addrTxt + 1];
		txtLength = decypt(header, txtLength);
		int len = (txtLength[0] & 0xff) * 0x100 + txtLength[1] & 0xff;
		byte[] txtBuffer = new byte[len];

		// text bytes follow the 2-byte length field
		ipos = 2;
		for (byte i = 0; i < len; i++)
			txtBuffer[i] = dbFile[iposFile + addrTxt + ipos++];
		txtBuffer = decypt(header, txtBuffer);

		// The charset follows the current language; if it is unsupported, strTxt keeps its
		// previous value.
		try {
			node.strTxt= new String(remove0(txtBuffer), OBDUiActivity.cp.getCP(OBDUiActivity.language));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// Copies up to the first zero byte; the result is always one byte shorter than the input
	public byte[] remove0(byte[] temp) {
		byte[] ret = new byte[temp.length - 1];
		for (int i = 0; i < ret.length && i < temp.length && temp[i] != 0; i++)
			ret[i] = temp[i];
		return ret;
	}

	/**
	 * Integer.toHexString sign-extends bytes, so 0x9A prints as ffffff9a.
	 */
	public void sprintBytes(byte[] node) {
		for (byte i = 0; i < node.length; i++)
			System.out.print(Integer.toHexString(node[i]) + " ");
		System.out.println("");
	}

	/**
	 * The header is 32 bytes: 6 file_flag + 1 pass_flag + 1 make_ver + 7 reserved + 4 id_count + 1
	 * id_length + 12 pass_byte. That total is where the "+ 32" offsets used elsewhere come from.
	 */
	private void getHeader(Header header, int ipos, int size) {

		int ipos1 = ipos;
		byte[] temp = new byte[4];
		for (byte i = 0; i < 6; i++)
			header.file_flag[i] = dbFile[ipos1++];
		header.pass_flag = dbFile[ipos1++];
		header.make_ver = dbFile[ipos1++];
		for (byte i = 0; i < 7; i++)
			header.reserved[i] = dbFile[ipos1++];
		temp[0] = dbFile[ipos1++];
		temp[1] = dbFile[ipos1++];
		temp[2] = dbFile[ipos1++];
		temp[3] = dbFile[ipos1++];
		// id_count is read as stored, without decypt, unlike the index entries it counts.
		header.id_count = byteToint(temp);
		header.id_length = dbFile[ipos1++];
		for (byte i = 0; i < 12; i++)
			header.pass_byte[i] = dbFile[ipos1++];

		if (OBDUiActivity.debugMode) 
		System.out.print("header.file_flag=");
		if (OBDUiActivity.debugMode) 
		sprintBytes(header.file_flag);
		if (OBDUiActivity.debugMode) 
		System.out.println("header.pass_flag=" + header.pass_flag);
		if (OBDUiActivity.debugMode) 
		System.out.println("header.make_ver=" + header.make_ver);
		if (OBDUiActivity.debugMode) 
		System.out.print("header.reserved=");
		if (OBDUiActivity.debugMode) 
		sprintBytes(header.reserved);
		if (OBDUiActivity.debugMode) 
		System.out.println("id_count = ");
		if (OBDUiActivity.debugMode) 
		sprintBytes(temp);
		if (OBDUiActivity.debugMode) 
		System.out.println("id_length = " + header.id_length);
		if (OBDUiActivity.debugMode) 
		System.out.print("header.pass_byte=");
		if (OBDUiActivity.debugMode) 
		sprintBytes(header.pass_byte);
	}
}
