/*
 * Unpacks one byte image that holds several named sections and answers lookups against it.
 * Construction walks the section directory once, records where each known section starts and
 * parses the 32-byte header in front of it; later lookups go back to dbFile at those offsets and
 * pass the fields they read through decypt with a header. getExcelData selects one Excel item,
 * makes its header CurrentHeader and reloads the fifteen sheet lists of excelFile, so the sheet
 * searches, ReadData and the ST_INDEX overloads depend on it having run first. The TEXT, ATTR,
 * _MODE, INDEX and _ID tables are scanned linearly, while DTC and DS codes are found by binary
 * search over sorted ids.
 */
package com.ralmezo.file;
import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;
import com.ralmezo.vw.OBDUiActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a packed container of named sub-files; each iposX is the absolute offset of that sub-file
 * in dbFile, and all later reads are relative to it.
 *
 * Decrypts and reads the Excel index and the sheet tables from the database
 * file, and hands each sheet's raw index group to its matching loader.
 *
 * Reads data-stream records out of the loaded database image (dbFile). Each record is a 2-byte
 * encrypted big-endian length followed by fields in a fixed order, so every read must keep that
 * order.
 *
 * Reads item records of the EXCEL section of dbFile into the sheet lists of excelFile. dbFile,
 * iposEXCEL and CurrentHeader must be set before any get...Data call. Each record sits at
 * iposEXCEL + index address + ExcelItemAddr as a two-byte length followed by a payload whose
 * fields are read strictly in order, so the field order here must match the stored layout.
 *
 * Reads sheets and lookups out of one byte image. DTC, data stream and sheet offsets are all
 * relative to iposDTC, iposDS and iposEXCEL.
 *
 * Lookup over one byte array that holds several tables, each with its own Header and offset. Every
 * field read from a table goes through decypt with that table's header.
 */
public class CDataBase {
	/**
	 * Absolute start of each section inside dbFile, pointing at its 32-byte header. getAllData
	 * sets one only when a directory entry carries the matching name, so a section absent from the
	 * image stays at 0 and lookups on it read from the start of the image.
	 */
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
	/**
	 * Byte sizes copied from the directory entries. Stepping to the next directory entry uses the
	 * local FileSize array, not these fields.
	 */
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
	/**
	 * Raw file bytes. Every offset in this class indexes into this array.
	 * Every search reads table offsets and records straight from this array, so it must hold the
	 * loaded file before any search is called.
	 */
	private byte[] dbFile = null;
	/**
	 * Header of the Excel item picked by the last getExcelData. ReadData and every sheet loader
	 * decrypt with it, and decypt reads its pass_flag, so a sheet read before getExcelData meets a
	 * null header.
	 */
	public Header CurrentHeader = null;

	/**
	 * One header per section, filled in place by getHeader during construction; a section missing
	 * from the directory keeps a freshly built Header whose fields were never read from the image.
	 */
	public Header headerATTR = new Header();
	public Header headerCMDGROUP_UDS = new Header();
	public Header headerDS = new Header();
	public Header headerDSTIP = new Header();
	public Header headerDTC = new Header();
	public Header headerMATH_UDS = new Header();
	public Header headerEXCEL = new Header();
	/**
	 * Id and base address of the Excel item found by getExcelItemIndex; every record address in
	 * the sheet parsers is taken relative to iposEXCEL plus its ExcelItemAddr.
	 */
	@SuppressWarnings("unused")
	private ExcelItemIndex excelItemIndex = new ExcelItemIndex();
	/**
	 * Sheet lists of the current Excel item; each getExcelData call clears or refills all fifteen
	 * of them through the loaders.
	 */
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

	/**
	 * Number of directory entries, taken from byte 0 of the image; the directory itself starts at
	 * byte 1.
	 */
	private byte FileCount;

	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to it show through
	 * here. The directory is parsed at once, so section offsets and headers are ready when the
	 * constructor returns.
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
		// Position 0 holds the entry count, so the first entry's key byte is at 1.
		int ipos = 1;
		for (byte i = 0; i < FileCount; i++) {
			xor[i] = dbFile[ipos++];
			FileNameLength[i] = dbFile[ipos++];

			// Each name byte is XORed with the entry's own key byte; for instance a stored 0x41
			// with key 0x01 gives 0x40. The decoded name is then built with the platform default
			// charset.
			byte[] temp = new byte[FileNameLength[i]];
			for (byte z = 0; z < FileNameLength[i]; z++)
				temp[z] = (byte) (dbFile[ipos + z] ^ xor[i]);
			FileName[i] = new String(temp, 0, FileNameLength[i]);
			ipos += FileNameLength[i];
			// Big-endian size; bytes 00 01 02 03 give 0x010203, which is 66051. After these four
			// reads ipos already points at the first byte of the section body, which is what the
			// branches below store as the section start.
			FileSize[i] = (dbFile[ipos++] & 0xff) * 0x1000000 + (dbFile[ipos++] & 0xff) * 0x10000
					+ (dbFile[ipos++] & 0xff) * 0x100 + (dbFile[ipos++] & 0xff);
			// Names are matched exactly. An unrecognised name falls through every branch and its
			// body is only skipped; a name that appears twice overwrites the earlier offset and
			// header with the later one.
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
			// Skipping the body lands on the next directory entry, because entries and section
			// bodies are interleaved; this step must come after the name and size reads of the
			// same entry.
			ipos += FileSize[i];
		}
	}

	/**
	 * Builds the root node from the 4-byte address stored at bytes 36 to 39 of the ROOT section,
	 * just past the 32-byte header and a 4-byte id, then fills the node's fields and text through
	 * putDataToNode relative to iposROOT.
	 */
	public RootItem getRoot() {
		byte[] RootID = new byte[4];
		byte[] RootAddr = new byte[4];

		for (byte i = 0; i < 4; i++) {
			RootID[i] = dbFile[iposROOT + 32 + i];
		}
		decypt(headerROOT, RootID);

		// The address bytes are decrypted as their own 4-byte span, which restarts the key at
		// position 0 for them.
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
		// Linear scan of id_count entries of 8 bytes, decrypting each id before it is compared;
		// entry 2, for instance, begins at iposMENU + 32 + 16.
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
		// Decrypted address of the first matching entry, relative to the MENU section start. When
		// no id matches the result is 0.
		return menuAddr;
	}

	/**
	 * Fills six 4-byte fields stored back to back at the node's item address, in the order text
	 * address, next, parent, child, task id and parameter id, then loads the node's text.
	 * Addresses are relative to iposFile, the start of the section whose header is passed in, so
	 * iposFile and header must belong to the same section.
	 */
	public void putDataToNode(RootItem node, int iposFile, Header header) {
		int ipos = 0;

		// ipos runs across all six fields, so changing the read order would shift every later
		// field by four bytes.
		for (int i = 0; i < 4; i++)
			node.txtAddr[i] = dbFile[node.getItemAddr() + iposFile+ ipos++];
		// Each field is decrypted as its own 4-byte array; decypt restarts its key position at 0
		// on every call, so decrypting the 24 bytes in one call would give different values.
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

		// Big-endian offset of the text record within the section; bytes 00 00 01 40 point at
		// offset 320.
		int addrTxt = (node.txtAddr[0] & 0xff) * 0x1000000
				+ (node.txtAddr[1] & 0xff) * 0x10000
				+ (node.txtAddr[2] & 0xff) * 0x100
				+ (node.txtAddr[3] & 0xff);
		// The text record is a 2-byte length, decrypted on its own, followed by that many text
		// bytes decrypted as one span.
		byte[] txtLength = new byte[2];
		txtLength[0] = dbFile[iposFile+ addrTxt];
		txtLength[1] = dbFile[iposFile + addrTxt + 1];
		txtLength = decypt(header, txtLength);
		int len = (txtLength[0] & 0xff) * 0x100 + (txtLength[1] & 0xff);
		byte[] txtBuffer = new byte[len];

		// text bytes follow the 2-byte length field
		ipos = 2;
		for (int i = 0; i < len; i++)
			txtBuffer[i] = dbFile[iposFile + addrTxt + ipos++];
		txtBuffer = decypt(header, txtBuffer);

		try {
			// Decoded with the charset chosen for the current UI language after remove0 cuts it at
			// the first zero; if the charset is unsupported the stack trace is printed and strTxt
			// keeps its earlier value.
			node.strTxt= new String(remove0(txtBuffer), OBDUiActivity.cp.getCP(OBDUiActivity.language));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// Copies up to the first zero byte; the result is always one byte shorter than the input
	public byte[] remove0(byte[] temp) {
		byte[] ret = new byte[temp.length - 1];
		// Copying stops at the first zero byte and the rest of ret stays zero; {'A','B',0,'C'}
		// gives {'A','B',0}.
		for (int i = 0; i < ret.length && i < temp.length && temp[i] != 0; i++)
			ret[i] = temp[i];
		return ret;
	}

	/**
	 * Debug helper printing each byte in hex on one line. Integer.toHexString sign-extends, so a
	 * byte 0xF0 prints as fffffff0.
	 */
	public void sprintBytes(byte[] node) {
		for (byte i = 0; i < node.length; i++)
			System.out.print(Integer.toHexString(node[i]) + " ");
		System.out.println("");
	}

	/**
	 * Parses the fixed section header: 6-byte file flag, pass flag, version byte, 7 reserved
	 * bytes, 4-byte big-endian id count, id length and 12 pass bytes, so 6+1+1+7+4+1+12 = 32
	 * bytes. That total is why index tables are read from the section start plus 32. The bytes are
	 * copied without decypt, so the header is stored in plain form.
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
		// id_count bounds the number of index entries the searches visit; in an Excel item header
		// getExcelData also uses it as the offset of the sheet address table.
		header.id_count = byteToint(temp);
		header.id_length = dbFile[ipos1++];
		for (byte i = 0; i < 12; i++)
			header.pass_byte[i] = dbFile[ipos1++];

		// Debug output only; with debugMode off this method writes nothing.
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

	/**
	 * When pass_flag is not 1 the input array itself is returned, so the caller then holds the
	 * stored bytes unchanged; otherwise a new array of the same length is returned. The key
	 * position is the index inside data and starts at 0 on every call, so a field decodes as
	 * intended only when it is passed as exactly the span it was stored as.
	 */
	private byte[] decypt(Header fhd, byte[] data)
	{
		int i;
		byte[] ret = new byte[data.length];
		
		if (fhd.pass_flag != 1)
		{
			ret = data;
			return ret;
		}
		
		String str_password = "DECRYPT_PASSWORD_PLACEHOLDER";
		// The password bytes come from getBytes with the platform default charset, and their count
		// sets the period of the first key stream.
		byte[] password = str_password.getBytes();
		int passwordLen = password.length;
		
		// Per byte: XOR with the password byte at i mod its length, swap the two nibbles, invert,
		// then subtract the XOR of pass_byte[i mod 12] and its mirror pass_byte[11 - i mod 12]. If
		// the XOR gives 0x2F, the shift-or gives 0x2F2 with low byte 0xF2, NOT leaves 0x0D in the
		// low byte, and a pass-byte mix of 0x05 gives 0x08.
		for ( i = 0; i < data.length; i++)
		{
			int value = data[i] & 0xff;
				
			value ^= password[i % passwordLen] & 0xff;
			// The nibble swap lands in the low 8 bits; bits pushed above them by <<4 and by ~ are
			// dropped by the final byte cast, so only the low byte matters.
			value = value >> 4 | value << 4;
			value = (~value);
			ret[i] = (byte)(value - ((fhd.pass_byte[i % 12] & 0xff) ^ (fhd.pass_byte[11 - i % 12] & 0xff)));
		}
		return ret;
	}

	/**
	 * Looks for the index entry of an Excel item. The slot at position ExeclID, 8 bytes per entry
	 * after the 32-byte header, is tried first and accepted when its decrypted id equals ExeclID;
	 * ExeclID 3, for instance, reads iposEXCEL + 56 to 63. On success the id and address go into
	 * excelItemIndex and true is returned; on failure false is returned and excelItemIndex keeps
	 * its previous contents.
	 */
	private boolean getExcelItemIndex(int ExeclID)
	{
		byte excelID[] = new byte[4];
		byte excelAddr[] = new byte[4];
		int i = 0;
		int j = 0;

		// index entries start after the 32-byte header, 8 bytes each (id, address)
		for (j = 0; j < 4; j++)
			excelID[j] = dbFile[iposEXCEL + 32 + ExeclID * 8 + j];
		excelID = decypt(headerEXCEL, excelID);
		
		for (j = 0; j < 4; j++)
			excelAddr[j] = dbFile[iposEXCEL + 32 + ExeclID * 8 + j + 4];
		excelAddr = decypt(headerEXCEL, excelAddr);
        
        int iexcelID;
		iexcelID = byteToint(excelID);
		Header header = new Header();
		getHeader(header, iposEXCEL + byteToint(excelAddr), 0);

		// Fallback linear scan for ids not stored in slot order, such as id 7 held in slot 2.
		if (iexcelID != ExeclID)
		{
			for (i = 0; i < headerEXCEL.id_count; i++)
			{
				for (j = 0; j < 4; j++)
					excelID[j] = dbFile[iposEXCEL + 32 + i * 8 + j];
				excelID = decypt(headerEXCEL, excelID);
				for (j = 0; j < 4; j++)
					excelAddr[j] = dbFile[iposEXCEL + 32 + i * 8 + j + 4];

				excelAddr = decypt(headerEXCEL, excelAddr);
                int iexcelID1;
				iexcelID1 = byteToint(excelID);
				Header header1 = new Header();
				getHeader(header1, iposEXCEL + byteToint(excelAddr), 0);
				if (iexcelID1 == ExeclID)
				{
					excelItemIndex.ExcelItemID = ExeclID;
					excelItemIndex.ExcelItemAddr = byteToint(excelAddr);
					return true;
				}
				
			}
			return false;
		}

		excelItemIndex.ExcelItemID = ExeclID;
		excelItemIndex.ExcelItemAddr = byteToint(excelAddr);
		
		return true;
	}

	/**
	 * Big-endian 4 bytes to int with the bytes taken unsigned; 00 00 01 2C gives 300. A top byte
	 * of 0x80 or more wraps past Integer.MAX_VALUE, so 80 00 00 01 gives -2147483647. Only the
	 * first four elements are read, whatever the array length.
	 */
	public	int	byteToint(byte[] btemp)
    {
    	int value = 0;
    	value += (btemp[0] & 0xff) * 16777216;
    	value += (btemp[1] & 0xff) * 65536;
    	value += (btemp[2] & 0xff) * 256;
    	value += (btemp[3] & 0xff);
    	return value;
    }

	/**
	 * True when icount index entries of 14 bytes after the 4-byte count all lie inside dbFile. The
	 * sum is taken in long so a huge count cannot wrap to a small int; SheetAddr 1000 with icount
	 * 10 needs 1000 + 4 + 140 = 1144 bytes. A negative count, which byteToint yields for a top
	 * byte of 0x80 or more, is rejected.
	 */
	private boolean countFitsInFile(int SheetAddr, int icount)
	{
		return icount >= 0 && (long)SheetAddr + 4 + (long)icount * 14 <= dbFile.length;
	}
	
	/**
	 * Selects Excel item excelID and reloads all fifteen sheet lists of excelFile from it.
	 */
	public void getExcelData(int excelID)
	{
		boolean found = getExcelItemIndex(excelID);
		
		// The item's own 32-byte header, at its address inside the EXCEL section, becomes
		// CurrentHeader; its pass bytes, not those of headerEXCEL, key the sheet reads that
		// follow, so this must run before the loop.
		Header ExcelItemHeader = new Header();
		getHeader(ExcelItemHeader, iposEXCEL + excelItemIndex.ExcelItemAddr, 0);
		CurrentHeader = ExcelItemHeader;
		
		// The item header's id_count is used as the distance from the item start to a table of
		// fifteen 4-byte sheet addresses; ExcelItemAddr 0x200 with id_count 0x20 puts the table at
		// 0x220 inside the section.
		int SheetIndexAddr = excelItemIndex.ExcelItemAddr + ExcelItemHeader.id_count;
		if(OBDUiActivity.debugMode) System.out.println("SheetIndexAddr="+(iposEXCEL+SheetIndexAddr));
		int SheetAddr;
		
		byte SheetAddrTemp[] = new byte[4];
		// Slots are 4 bytes apart, and each is decrypted as its own span with the item header.
		for (int i = 0; i < 15; i++)
		{
			SheetAddrTemp[0] = dbFile[iposEXCEL + SheetIndexAddr + i * 4];
			SheetAddrTemp[1] = dbFile[iposEXCEL + SheetIndexAddr + i * 4 + 1];
			SheetAddrTemp[2] = dbFile[iposEXCEL + SheetIndexAddr + i * 4 + 2];
			SheetAddrTemp[3] = dbFile[iposEXCEL + SheetIndexAddr + i * 4 + 3];
			SheetAddrTemp = decypt(CurrentHeader, SheetAddrTemp);
	
			if(OBDUiActivity.debugMode) System.out.println("sheet" + i + "==========");
			if(OBDUiActivity.debugMode)sprintBytes(SheetAddrTemp);
	
			// Stored sheet addresses are relative to the item start, so ExcelItemAddr and
			// iposEXCEL are added to make them absolute; slot 3 holding 0x80 with ExcelItemAddr
			// 0x200 and iposEXCEL 0x1000 gives 0x1280. A zero slot, or an item that was not found,
			// becomes 0, which each loader treats as an empty sheet.
			if (found && (byteToint(SheetAddrTemp)) != 0)
			{
				SheetAddr = byteToint(SheetAddrTemp) + excelItemIndex.ExcelItemAddr + iposEXCEL;
			}
			else
			{
				SheetAddr = 0;
			}
			// The slot position fixes the sheet: 0 set, 1 enter, 2 exit, 3 info, 4 dtc, 5 clr, 6
			// cds, 7 frz, 8 script, 9 command, 10 text, 11 stat, 12 code, 13 table, 14 function
			// index.
			switch (i)
			{
				case 0:
					loadSetToExcel(SheetAddr);
					break;
				case 1:
					loadEnterToExcel(SheetAddr);
					break;
				case 2:
					loadExitToExcel(SheetAddr);
					break;
				case 3:
					loadInfoToExcel(SheetAddr);
					break;
				case 4:
					loadDtcToExcel(SheetAddr);
					break;
				case 5:
					loadClrToExcel(SheetAddr);
					break;
				case 6:
					loadCdsToExcel(SheetAddr);
					break;
				case 7:
					loadFrzToExcel(SheetAddr);
					break;
				case 8:
					loadScriptToExcel(SheetAddr);
					break;
				case 9:
					loadCommandToExcel(SheetAddr);
					break;
				case 10:
					loadTextToExcel(SheetAddr);
					break;
				case 11:
					loadStatToExcel(SheetAddr);
					break;
				case 12:
					loadCodeToExcel(SheetAddr);
					break;
				case 13:
					loadTableToExcel(SheetAddr);
					break;
				case 14:
					loadFuncIndexToExcel(SheetAddr);
					break;
				default:
					break;
				
			}
		}
	}
	
	/**
	 * Linear search of the FuncIndex list filled by the last getExcelData; returns the first entry
	 * whose iden equals funcID, or null when none does.
	 */
	public ST_INDEX searchFunc(int funcID){
		ST_INDEX temp = null;
		for (int i=0; i<excelFile.FuncIndex.size();i++){
			if(funcID==excelFile.FuncIndex.get(i).iden){
				temp=excelFile.FuncIndex.get(i);
				break;
			}
		}
		return temp;
	}
	
	/**
	 * Reads the set sheet at absolute SheetAddr: a 4-byte count, then count index entries of 14
	 * bytes, and hands them to getSetData. A zero address, a zero count or a count that would run
	 * past dbFile leaves the set list empty.
	 */
	private void loadSetToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			// The count is decrypted as its own 4-byte span with CurrentHeader, before any entry
			// is read.
			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				// Each 14-byte entry is decrypted as a unit, matching the span ST_INDEX parses
				// later; entry i starts at SheetAddr + 4 + 14 * i, so entry 2 starts at SheetAddr
				// + 32.
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			// The list is cleared here, not in getSetData, when the count is zero or was rejected.
			if(icount != 0)
			{
				getSetData(indexGroup);
			}
			else
			{
				this.excelFile.set.clear();
			}
		}
		else
		{
			this.excelFile.set.clear();
		}
	}
	
	/**
	 * Enter sheet counterpart of the set loader; index entries go to getEnterData, and the enter
	 * list is cleared when the sheet is absent or holds no entries.
	 */
	private void loadEnterToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getEnterData(indexGroup);
			}
			else
			{
				this.excelFile.enter.clear();
			}
		}
		else
		{
			this.excelFile.enter.clear();
		}
	}
	
	/**
	 * Exit sheet loader with the same count and entry layout; getExitData clears the exit list
	 * again itself before refilling it.
	 */
	private void loadExitToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getExitData(indexGroup);
			}
			else
			{
				this.excelFile.exit.clear();
			}
		}
		else
		{
			this.excelFile.exit.clear();
		}
	}
	
	
	/**
	 * Info sheet loader. It uses the byte[][] overload of getInfoData, which fills excelFile.info;
	 * the ST_INDEX overload instead returns records on demand without touching the list.
	 */
	private void loadInfoToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getInfoData(indexGroup);
			}
			else
			{
				this.excelFile.info.clear();
			}
		}
		else
		{
			this.excelFile.info.clear();
		}
	}
	
	/**
	 * DTC sheet loader feeding getDtcData's byte[][] overload into excelFile.dtc; the count check
	 * keeps a damaged count from allocating an entry array larger than the image.
	 */
	private void loadDtcToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getDtcData(indexGroup);
			}
			else
			{
				this.excelFile.dtc.clear();
			}
		}
		else
		{
			this.excelFile.dtc.clear();
		}
	}
	
	/**
	 * CLR sheet loader with the shared layout; getClrData receives only decrypted index entries,
	 * and record addresses inside them stay relative to the item base.
	 */
	private void loadClrToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getClrData(indexGroup);
			}
			else
			{
				this.excelFile.clr.clear();
			}
		}
		else
		{
			this.excelFile.clr.clear();
		}
	}
	
	/**
	 * Cds sheet loader; its index entries lead getCdsData to records holding names, units, factors
	 * and expressions.
	 */
	private void loadCdsToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;

			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getCdsData(indexGroup);
			}
			else
			{
				this.excelFile.cds.clear();
			}
		}
		else
		{
			this.excelFile.cds.clear();
		}
	}
	
	/**
	 * Frz sheet loader with the shared count and entry layout, filling excelFile.frz through
	 * getFrzData.
	 */
	private void loadFrzToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getFrzData(indexGroup);
			}
			else
			{
				this.excelFile.frz.clear();
			}
		}
		else
		{
			this.excelFile.frz.clear();
		}
	}
	
	/**
	 * Script sheet loader; when the sheet is absent or empty, excelFile.script is cleared so no
	 * scripts of a previous item remain.
	 */
	private void loadScriptToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getScriptData(indexGroup);
			}
			else
			{
				this.excelFile.script.clear();
			}	
		}
		else
		{
			this.excelFile.script.clear();
		}
	}
	
	/**
	 * Command sheet loader filling excelFile.cmd through getCmdData; SearchIdCMD later searches
	 * that list.
	 */
	private void loadCommandToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getCmdData(indexGroup);
			}
			else
			{
				this.excelFile.cmd.clear();
			}		
		}
		else
		{
			this.excelFile.cmd.clear();
		}
	}
	
	/**
	 * Text sheet loader filling excelFile.txt through getTxtData; SearchIDTxt searches that list.
	 */
	private void loadTextToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getTxtData(indexGroup);
			}
			else
			{
				this.excelFile.txt.clear();
			}	
		}
		else
		{
			this.excelFile.txt.clear();
		}
	}
	
	/**
	 * Stat sheet loader filling excelFile.stat through getStatData; SearchIDStat searches that
	 * list.
	 */
	private void loadStatToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getStatData(indexGroup);
			}
			else
			{
				this.excelFile.stat.clear();
			}	
		}
		else
		{
			this.excelFile.stat.clear();
		}
	}
	
	/**
	 * Code sheet loader filling excelFile.code through getCodeData; SearchIDCode searches that
	 * list.
	 */
	private void loadCodeToExcel(int SheetAddr)
	{
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getCodeData(indexGroup);
			}
			else
			{
				this.excelFile.code.clear();
			}	
		}
		else
		{
			this.excelFile.code.clear();
		}
	}
	
	/**
	 * Table sheet loader filling excelFile.table through getTableData, with the same 4-byte count
	 * and 14-byte entries.
	 */
	private void loadTableToExcel(int SheetAddr){
		if (SheetAddr != 0)
		{
			byte[] count = new byte[4];
			byte[][] indexGroup = null;
			int icount = 0;

			for (byte i = 0; i < 4; i++)
				count[i] = dbFile[SheetAddr + i];
			count = decypt(CurrentHeader, count);
			icount = byteToint(count);
			if (!countFitsInFile(SheetAddr, icount))
				icount = 0;
			indexGroup = new byte[icount][14];
			for (int i = 0; i < icount; i++)
			{
				for (byte j = 0; j < 14; j++)
					indexGroup[i][j] = dbFile[SheetAddr + 4 + i * 14 + j];
				indexGroup[i] = decypt(CurrentHeader, indexGroup[i]);
			}
			if(icount != 0)
			{
				getTableData(indexGroup);
			}
			else
			{
				this.excelFile.table.clear();
			}	
		}
		else
		{
			this.excelFile.table.clear();
		}
	}

	/**
	 * 从文件获得Func_Index的选项
	 * @param SheetAddr Sheet的地址
	 */
	private void loadFuncIndexToExcel(int SheetAddr)
	{
		// The list is emptied first, so an absent or empty sheet leaves no entries of the previous
		// item behind.
		excelFile.FuncIndex.clear();
		if(OBDUiActivity.debugMode)
		System.out.println("=============loadTableToExcel==============");
		if(SheetAddr == 0x00)
		{
			excelFile.FuncIndex.clear();
			if(OBDUiActivity.debugMode)
			System.out.println("=============End==============");
			return;
		}
		// Integer.SIZE / Byte.SIZE is 4, the width of the count. Unlike the other sheets, entries
		// are not followed to records: each decrypted 14-byte entry becomes an ST_INDEX stored
		// directly in FuncIndex, which searchFunc then scans.
		byte[] buf = new byte[Integer.SIZE/Byte.SIZE];
		for(byte i=0 ;i<Integer.SIZE/Byte.SIZE;i++){
			buf[i] = dbFile[(int)(SheetAddr+i)];
		}
		buf = decypt(CurrentHeader,buf);		
		int count =  byteToint(buf);
		if(OBDUiActivity.debugMode)
		System.out.println("count:" + count);
		byte [][]index = new byte[count][14];
		for(int i = 0;i< count;i++)
		{
			for(byte j = 0 ;j<14;j++){
				index[i][j] = dbFile[(int)(SheetAddr+4+i*14+j)];
			}
			index[i] = decypt(CurrentHeader,index[i]);
			if(OBDUiActivity.debugMode)
			System.out.println("index" + i + ":");
			if(OBDUiActivity.debugMode)
			sprintBytes(index[i]);
		}
		if(count!= 0){
			for(int i = 0;i<count;i++)
			{
				ST_INDEX tempIndex = new ST_INDEX(index[i]);
				excelFile.FuncIndex.add(tempIndex);
			}
		}else
		{
			excelFile.FuncIndex.clear();
		}
		if(OBDUiActivity.debugMode)
		System.out.println("=============End==============");
	}
	/**
	 * Copies nLength bytes from absolute position ipos and decrypts them as one span with
	 * CurrentHeader. The key position runs across the whole payload, so the parsers read fields
	 * out of the returned array rather than decrypting pieces again.
	 */
	private byte[] ReadData(int ipos,int nLength)
	{
		byte []pData =  new byte[nLength]; 
		for(int i=0;i<nLength;i++)
		{
			pData[i] = dbFile[i+ipos];
		}
		pData = decypt(CurrentHeader,pData);
		return pData;
	}
	/**
	 * 获取选中项目的所有Set记录
	 * @param indexGroup 选中项目的所有index
	 */
	public void getSetData(byte[][] indexGroup)
	{
		// The list is refilled from scratch, so entries of a previously loaded item do not linger.
		excelFile.set.clear();
		for(int j = 0;j<indexGroup.length;j++)
		{
			SheetSet pSet = new SheetSet();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			// The record sits at iposEXCEL + entry address + ExcelItemAddr and starts with a
			// 2-byte big-endian length decrypted on its own; 00 5A means a 90-byte payload
			// follows.
			byte[] temp = new byte[]
					{dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr],
					dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr +1]};
			temp = decypt(CurrentHeader,temp);
			int nLength = 0;
			nLength +=((temp[0]&0x00ff)*256);
			nLength +=((temp[1]&0x00ff));
			// A zero-length record adds nothing but does not stop the loop here, so later entries
			// are still read.
			if(nLength != 0)
			{
				byte []pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2,nLength); 
				int pos	= 0;
				pSet.iden = pIndex.iden;
				// Two bytes combined into a char; 01 F4 gives 500.
				pSet.protocol = (char) ((pData[pos++]&0xff)*256);
				pSet.protocol += (char)(pData[pos++]&0xff);
				pSet.hs_type = pData[pos++];
				pSet.hs_cnt = pData[pos++];
				// hs_cnt four-byte parameters follow, so where every later field sits depends on
				// this count; three parameters take 12 bytes.
				pSet.hs_param = new int[pSet.hs_cnt];
				for(byte i = 0;i<pSet.hs_cnt;i++)
				{
					pSet.hs_param[i] = (pData[pos++]&0xff)*256*256*256;
					pSet.hs_param[i] += (pData[pos++]&0xff)*256*256;
					pSet.hs_param[i] += (pData[pos++]&0xff)*256;
					pSet.hs_param[i] += (pData[pos++]&0xff);
				}
				// Next come pack_type, a 4-byte default_flag, pack_cnt and pack_cnt four-byte
				// parameters, in that order.
				pSet.pack_type = pData[pos++];
				pSet.default_flag = (pData[pos++]&0xff)*256*256*256;
				pSet.default_flag += (pData[pos++]&0xff)*256*256;
				pSet.default_flag += (pData[pos++]&0xff)*256;
				pSet.default_flag += (pData[pos++]&0xff);
				pSet.pack_cnt = pData[pos++];
				pSet.pack_param = new int[pSet.pack_cnt];
				for(byte i = 0;i<pSet.pack_cnt;i++)
				{
					pSet.pack_param[i] = (pData[pos++]&0xff)*256*256*256;
					pSet.pack_param[i] += (pData[pos++]&0xff)*256*256;
					pSet.pack_param[i] += (pData[pos++]&0xff)*256;
					pSet.pack_param[i] += (pData[pos++]&0xff);
				}
				pSet.check_type = pData[pos++];
				pSet.timeout = (pData[pos++]&0xff)*256*256*256;
				pSet.timeout += (pData[pos++]&0xff)*256*256;
				pSet.timeout += (pData[pos++]&0xff)*256;
				pSet.timeout += (pData[pos++]&0xff);
				// Timing values follow in the order idle_time, P4, P3, P2, P1, each 2 bytes into a
				// char, then a 4-byte bps.
				pSet.idle_time = (char)((pData[pos++]&0xff)*256);
				pSet.idle_time += (char) (pData[pos++]&0xff);
				pSet.P4 = (char)((pData[pos++]&0xff)*256);
				pSet.P4 += (char)(pData[pos++]&0xff);
				pSet.P3= (char)((pData[pos++]&0xff)*256);
				pSet.P3 += (char)(pData[pos++]&0xff);
				pSet.P2= (char)((pData[pos++]&0xff)*256);
				pSet.P2 += (char)(pData[pos++]&0xff);
				pSet.P1= (char)((pData[pos++]&0xff)*256);
				pSet.P1 += (char)(pData[pos++]&0xff);
				pSet.bps = (pData[pos++]&0xff)*256*256*256;
				pSet.bps += (pData[pos++]&0xff)*256*256;
				pSet.bps += (pData[pos++]&0xff)*256;
				pSet.bps += (pData[pos++]&0xff);
				pSet.databit = pData[pos++];
				pSet.parity = pData[pos++];
				
				// io_send and io_recv are single bytes, followed by a 2-byte io_param.
				pSet.io_send = pData[pos++];
				pSet.io_recv = pData[pos++];
				int strPos = 0;
				pSet.io_param = (char)((pData[pos++]&0xff)*256);
				pSet.io_param += (char)(pData[pos++]&0xff);
				
				// Four 4-byte command ids follow in the fixed order enter, idle, exit, afc.
				pSet.enter_cmd = (pData[pos++]&0xff)*256*256*256;
				pSet.enter_cmd += (pData[pos++]&0xff)*256*256;
				pSet.enter_cmd += (pData[pos++]&0xff)*256;
				pSet.enter_cmd += (pData[pos++]&0xff);
				pSet.idle_cmd = (pData[pos++]&0xff)*256*256*256;
				pSet.idle_cmd += (pData[pos++]&0xff)*256*256;
				pSet.idle_cmd += (pData[pos++]&0xff)*256;
				pSet.idle_cmd += (pData[pos++]&0xff);
				pSet.exit_cmd = (pData[pos++]&0xff)*256*256*256;
				pSet.exit_cmd += (pData[pos++]&0xff)*256*256;
				pSet.exit_cmd += (pData[pos++]&0xff)*256;
				pSet.exit_cmd += (pData[pos++]&0xff);
				pSet.afc_cmd = (pData[pos++]&0xff)*256*256*256;
				pSet.afc_cmd += (pData[pos++]&0xff)*256*256;
				pSet.afc_cmd += (pData[pos++]&0xff)*256;
				pSet.afc_cmd += (pData[pos++]&0xff);
				pSet.filter_type = pData[pos++];
				pSet.filter_cnt = pData[pos++];
				// filter_cnt raw filter bytes follow with no terminator.
				pSet.filter_param = new byte[pSet.filter_cnt];
				for(int i = 0;i<pSet.filter_cnt;i++)
				{
					pSet.filter_param[i] =  pData[pos++];
				}
				pSet.func_menu = (pData[pos++]&0xff)*256*256*256;
				pSet.func_menu += (pData[pos++]&0xff)*256*256;
				pSet.func_menu += (pData[pos++]&0xff)*256;
				pSet.func_menu += (pData[pos++]&0xff);
				pSet.frz_dtc = (pData[pos++]&0xff)*256*256*256;
				pSet.frz_dtc += (pData[pos++]&0xff)*256*256;
				pSet.frz_dtc += (pData[pos++]&0xff)*256;
				pSet.frz_dtc += (pData[pos++]&0xff);
				// 脚本以0结尾，结尾的0一并读入
				strPos = 0;
				while(pData[pos+strPos] != 0)
				{
					strPos++;
				}
				// Bytes 'o','k',0 give a script of length 3, and pos ends just past the zero,
				// where the 4-byte procdure begins.
				pSet.script = new byte[strPos+1];
				for(int i = 0;i<pSet.script.length;i++)
				{
					pSet.script[i] = pData[pos++];
				}
				pSet.procdure = (pData[pos++]&0xff)*256*256*256;
				pSet.procdure += (pData[pos++]&0xff)*256*256;
				pSet.procdure += (pData[pos++]&0xff)*256;
				pSet.procdure += (pData[pos++]&0xff);
				pSet.isEmpty = false;
				excelFile.set.add(pSet);
			}
		}
	}
	/**
	 * 获取选中项目的所有Enter记录
	 * @param indexGroup 选中项目的所有index
	 */
	public void getEnterData(byte[][] indexGroup)
	{

		// The enter list is rebuilt from scratch on each call.
		excelFile.enter.clear();
		for(int j = 0;j<indexGroup.length;j++)
		{
			SheetEnter pSet = new SheetEnter();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[]
					{dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr],
					dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr +1]};
			temp = decypt(CurrentHeader,temp);
			int nLength = 0;
			nLength +=((temp[0]&0x00ff)*256);
			nLength +=((temp[1]&0x00ff));
			// A zero-length record ends the whole loop, so entries after it are not read and the
			// list holds only those before it.
			if(nLength == 0)
			{
				break;
			}else 
			{
				byte []pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2,nLength); 
				int pos = 0;
				pSet.iden = pIndex.iden;
				// Payload layout: command count, that many 4-byte command ids, a method byte, a
				// zero-terminated script kept with its zero, and a 4-byte procdure.
				pSet.cmd_cnt = pData[pos++];
				pSet.cmd_id = new int[pSet.cmd_cnt];
				for(byte i =0;i<pSet.cmd_cnt;i++)
				{
					pSet.cmd_id[i] = (pData[pos++]&0xff)*256*256*256;
					pSet.cmd_id[i] += (pData[pos++]&0xff)*256*256;
					pSet.cmd_id[i] += (pData[pos++]&0xff)*256;
					pSet.cmd_id[i] += (pData[pos++]&0xff);
				}
				pSet.method = pData[pos++];
				int strPos = 0;
				// 脚本以0结尾，结尾的0一并读入
				while(pData[pos+strPos] != 0)
				{
					strPos++;
				}
				pSet.script = new byte[strPos+1];
				for(int i = 0;i<pSet.script.length;i++)
				{
					pSet.script[i] = pData[pos++];
				}
				pSet.procdure = (pData[pos++]&0xff)*256*256*256;
				pSet.procdure += (pData[pos++]&0xff)*256*256;
				pSet.procdure += (pData[pos++]&0xff)*256;
				pSet.procdure += (pData[pos++]&0xff);
			}
			pSet.isEmpty = false;
			excelFile.enter.add(pSet);
		}
	
	}

	/**
	 * Parses the exit sheet with the same record layout as the enter sheet: command count and ids,
	 * method, zero-terminated script with its terminator, 4-byte procdure. Records are found
	 * through each entry's address, and the first zero-length record stops the loop.
	 */
	public void getExitData(byte[][] indexGroup) {
		excelFile.exit.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetExit pSet = new SheetExit();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0)
				break;
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			int pos = 0;
			pSet.iden = pIndex.iden;
			pSet.cmd_cnt = pData[pos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (byte c = 0; c < pSet.cmd_cnt; c++) {
				// cmd_id starts zeroed, so the += chain builds the value; 00 00 00 0A gives 10.
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 256; // 0x100 = 256
				pSet.cmd_id[c] += (pData[pos++] & 0xff);
			}
			pSet.method = pData[pos++];
			int len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.script = new byte[len + 1];
			for (int i = 0; i < pSet.script.length; i++)
				pSet.script[i] = pData[pos++];
			pSet.procdure = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.procdure += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.procdure += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.procdure += (pData[pos++] & 0xff);
			pSet.isEmpty = false;
			excelFile.exit.add(pSet);
		}

	}

	/**
	 * Info records carry a 4-byte iden of their own, kept apart from the index entry's iden in
	 * idenMen, then command ids, display text, four single-byte frame fields, expression, display
	 * format, script and procdure. Strings are zero-terminated and stored with the terminator; the
	 * first zero-length record stops the loop.
	 */
	public void getInfoData(byte[][] indexGroup) {
		excelFile.info.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetInfo pSet = new SheetInfo();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0)
				break;
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			int pos = 0;
			pSet.idenMen = pIndex.iden;
			pSet.iden = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.iden += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.iden += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.iden += (pData[pos++] & 0xff);
			pSet.cmd_cnt = pData[pos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (byte c = 0; c < pSet.cmd_cnt; c++) {
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 256; // 0x100 = 256
				pSet.cmd_id[c] += (pData[pos++] & 0xff);
			}
			int len = 0;
			// Measures the string up to its zero. A payload without one makes this read run past
			// pData and throw ArrayIndexOutOfBoundsException.
			while (pData[pos + len] != '\0')
				len++;
			pSet.disp_text = new byte[len + 1];
			for (int i = 0; i < pSet.disp_text.length; i++)
				pSet.disp_text[i] = pData[pos++];
			// The four frame fields are kept as signed bytes, so 0x90 becomes -112.
			pSet.frame_no = pData[pos++];
			pSet.start_pos = pData[pos++];
			pSet.end_pos = pData[pos++];
			pSet.total_bytes = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.express = new byte[len + 1];
			for (int i = 0; i < pSet.express.length; i++)
				pSet.express[i] = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.disp_fmt = new byte[len + 1];
			for (int i = 0; i < pSet.disp_fmt.length; i++)
				pSet.disp_fmt[i] = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.script = new byte[len + 1];
			for (int i = 0; i < pSet.script.length; i++)
				pSet.script[i] = pData[pos++];
			pSet.procdure = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.procdure += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.procdure += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.procdure += (pData[pos++] & 0xff);
			pSet.isEmpty = false;
			excelFile.info.add(pSet);
		}
	}

	public List<SheetInfo> getInfoData(ST_INDEX pIndex) {
		List<SheetInfo> info = new ArrayList<SheetInfo>();
		// Start of the first of pIndex.count records stored back to back, rather than one record
		// per index entry. The result is a new list and excelFile is left untouched; CurrentHeader
		// and excelItemIndex must come from a prior getExcelData.
		int recPos = iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr;
		for (int k = 0; k < pIndex.count; k++) {
			SheetInfo pSet = new SheetInfo();
			byte[] temp = { dbFile[recPos], dbFile[recPos + 1] };
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			// an empty record is skipped, advancing past its length field
			if (nLength == 0) {
				recPos += 2;
				continue;
			}
			byte[] pData = ReadData(recPos + 2, nLength);
			int pos = 0;
			pSet.idenMen = pIndex.iden;
			pSet.iden = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.iden += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.iden += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.iden += (pData[pos++] & 0xff);
			pSet.cmd_cnt = pData[pos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (byte c = 0; c < pSet.cmd_cnt; c++) {
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 256; // 0x100 = 256
				pSet.cmd_id[c] += (pData[pos++] & 0xff);
			}
			int len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.disp_text = new byte[len + 1];
			for (int i = 0; i < pSet.disp_text.length; i++)
				pSet.disp_text[i] = pData[pos++];
			pSet.frame_no = pData[pos++];
			pSet.start_pos = pData[pos++];
			pSet.end_pos = pData[pos++];
			pSet.total_bytes = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.express = new byte[len + 1];
			for (int i = 0; i < pSet.express.length; i++)
				pSet.express[i] = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.disp_fmt = new byte[len + 1];
			for (int i = 0; i < pSet.disp_fmt.length; i++)
				pSet.disp_fmt[i] = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.script = new byte[len + 1];
			for (int i = 0; i < pSet.script.length; i++)
				pSet.script[i] = pData[pos++];
			pSet.procdure = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.procdure += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.procdure += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.procdure += (pData[pos++] & 0xff);
			pSet.isEmpty = false;
			info.add(pSet);
			// Each record takes 2 + nLength bytes; lengths 10, 0 and 6 starting at 0x40 put the
			// records at 0x40, 0x4C and 0x4E.
			recPos += 2 + nLength;
		}
		return info;
	}

	/**
	 * DTC records hold iden, command ids, method, cnt_pos, start_pos, dtc_step, zero-terminated
	 * dtc_exp, a single disp_fmt byte, zero-terminated stat_exp, lib_len followed by exactly
	 * lib_len library bytes, script and procdure. The first zero-length record stops the loop.
	 */
	public void getDtcData(byte[][] indexGroup) {
		excelFile.dtc.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetDtc pSet = new SheetDtc();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0)
				break;
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			int pos = 0;
			pSet.idenMen = pIndex.iden;
			pSet.iden = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.iden += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.iden += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.iden += (pData[pos++] & 0xff);
			pSet.cmd_cnt = pData[pos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (byte c = 0; c < pSet.cmd_cnt; c++) {
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
				pSet.cmd_id[c] += (pData[pos++] & 0xff) * 256; // 0x100 = 256
				pSet.cmd_id[c] += (pData[pos++] & 0xff);
			}
			pSet.method = pData[pos++];
			pSet.cnt_pos = pData[pos++];
			pSet.start_pos = pData[pos++];
			pSet.dtc_step = pData[pos++];
			int len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.dtc_exp = new byte[len + 1];
			for (int i = 0; i < pSet.dtc_exp.length; i++)
				pSet.dtc_exp[i] = pData[pos++];
			pSet.disp_fmt = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.stat_exp = new byte[len + 1];
			for (int i = 0; i < pSet.stat_exp.length; i++)
				pSet.stat_exp[i] = pData[pos++];
			// The library bytes are counted rather than zero-terminated, so no terminator is
			// consumed after them.
			pSet.lib_len = pData[pos++];
			pSet.dtc_lib = new byte[pSet.lib_len];
			for (int i = 0; i < pSet.lib_len; i++)
				pSet.dtc_lib[i] = pData[pos++];
			len = 0;
			while (pData[pos + len] != '\0')
				len++;
			pSet.script = new byte[len + 1];
			for (int i = 0; i < pSet.script.length; i++)
				pSet.script[i] = pData[pos++];
			pSet.procdure = (pData[pos++] & 0xff) * 16777216;// 0x1000000 = 16777216
			pSet.procdure += (pData[pos++] & 0xff) * 65536; // 0x10000 = 65536
			pSet.procdure += (pData[pos++] & 0xff) * 256; // 0x100 = 256
			pSet.procdure += (pData[pos++] & 0xff);
			pSet.isEmpty = false;

			excelFile.dtc.add(pSet);

		}

	}

	/**
	 * 提供DTC信息
	 * 
	 * @param index
	 * @return DTC列表
	 */
	public List<SheetDtc> getDtcData(ST_INDEX index) {
		// Returns a new list of the index.count records stored back to back from the entry's
		// address, with the same payload layout as the dtc sheet parser.
		List<SheetDtc> dtcList = new ArrayList<SheetDtc>();

		int ipos;
		SheetDtc pSet;
		byte[] temp;

		int nLength = 0;

		// Absolute start of the first record; record addresses in the entry are relative to the
		// current item base.
		ipos = iposEXCEL + index.address + excelItemIndex.ExcelItemAddr;

		for (int j = 0; j < index.count; j++) {
			pSet = new SheetDtc();
			// 读取用户数据长度
			temp = new byte[] { dbFile[ipos], dbFile[ipos + 1] };
			// 解密长度
			temp = decypt(CurrentHeader, temp);

			nLength = 0;
			nLength += ((int) temp[0] & 0xff) * 256;
			nLength += ((int) temp[1] & 0xff);

			// 有用户数据时才读取
			if (nLength != 0) {
				byte[] pData = ReadData(ipos + 2, nLength);

				int pos = 0;

				pSet.idenMen = index.iden;

				pSet.iden = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 65536;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 256;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff);

				// 通讯命令信息
				pSet.cmd_cnt = pData[pos++];
				pSet.cmd_id = new int[pSet.cmd_cnt];

				for (byte I = 0; I < pSet.cmd_cnt; I++) {
					pSet.cmd_id[I] = ((int) pData[pos++] & 0xff) * 16777216;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 65536;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 256;
					pSet.cmd_id[I] = pSet.cmd_id[I] + ((int) pData[pos++] & 0xff);
				}

				pSet.method = pData[pos++];
				pSet.cnt_pos = pData[pos++];
				pSet.start_pos = pData[pos++];
				pSet.dtc_step = pData[pos++];

				int I = 0;

				// The empty loop only measures the string up to its zero; the copy below takes
				// that many bytes plus the zero.
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.dtc_exp = new byte[I + 1];
				I = 0;
				while (I < pSet.dtc_exp.length) {
					pSet.dtc_exp[I++] = pData[pos++];
				}

				// 状态信息
				pSet.disp_fmt = pData[pos++];

				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.stat_exp = new byte[I + 1];
				I = 0;
				while (I < pSet.stat_exp.length) {
					pSet.stat_exp[I++] = pData[pos++];
				}

				// 读取库信息
				pSet.lib_len = pData[pos++];
				pSet.dtc_lib = new byte[pSet.lib_len];

				I = 0;
				while (I < pSet.lib_len) {
					pSet.dtc_lib[I++] = pData[pos++];
				}

				// 读取脚本信息
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.script = new byte[I + 1];
				I = 0;
				while (I < pSet.script.length) {
					pSet.script[I++] = pData[pos++];
				}

				pSet.procdure = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.procdure = pSet.procdure
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff);
				pSet.isEmpty = false;
				dtcList.add(pSet);
			}
			// Moves past the length field and the payload even when nLength is 0, so an empty
			// record costs two bytes and is left out of the list.
			ipos = ipos + 2 + nLength;

		}
		return dtcList;
	}

	/**
	 * CLR录入
	 * 
	 * @param index
	 *            各组数据CLR的索引
	 */
	public void getClrData(byte[][] index) {

		SheetClr pSet = null;
		byte[] temp;
		int nLength = 0;
		int j;
		// The clr list is rebuilt on each call, and the first zero-length record ends the loop.
		excelFile.clr.clear();
		for (j = 0; j < index.length; j++) {
			pSet = new SheetClr();
			ST_INDEX pIndex = new ST_INDEX(index[j]);
			// 读取用户数据长度
			temp = new byte[] {
					dbFile[iposEXCEL + pIndex.address
							+ excelItemIndex.ExcelItemAddr],
					dbFile[iposEXCEL + pIndex.address
							+ excelItemIndex.ExcelItemAddr + 1] };
			// 解密长度
			temp = decypt(CurrentHeader, temp);

			nLength = 0;
			nLength += ((int) temp[0] & 0xff) * 256;
			nLength += ((int) temp[1] & 0xff);

			// 没有用户数据
			if (nLength == 0) {
				break;
			} else {
				byte[] pData = ReadData(iposEXCEL + pIndex.address
						+ excelItemIndex.ExcelItemAddr + 2, nLength);
				// 变量
				int pos = 0;

				pSet.idenMen = pIndex.iden;

				pSet.iden = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 65536;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 256;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff);

				// 通讯命令信息
				pSet.cmd_cnt = pData[pos++];
				pSet.cmd_id = new int[pSet.cmd_cnt];

				for (byte I = 0; I < pSet.cmd_cnt; I++) {
					pSet.cmd_id[I] = ((int) pData[pos++] & 0xff) * 16777216;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 65536;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 256;
					pSet.cmd_id[I] = pSet.cmd_id[I] + ((int) pData[pos++] & 0xff);
				}

				// After method the payload holds start_id, zero-terminated express, failed_id then
				// end_id, script and procdure; failed_id comes before end_id here, the reverse of
				// the script sheet.
				pSet.method = pData[pos++];

				pSet.start_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.start_id = pSet.start_id
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.start_id = pSet.start_id + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.start_id = pSet.start_id + ((int) pData[pos++] & 0xff);

				// 读取计算公式
				int I = 0;
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.express = new byte[I + 1];
				I = 0;
				while (I < pSet.express.length) {
					pSet.express[I++] = pData[pos++];
				}

				// 其他标志
				pSet.failed_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.failed_id = pSet.failed_id
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.failed_id = pSet.failed_id + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.failed_id = pSet.failed_id + ((int) pData[pos++] & 0xff);

				pSet.end_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff) * 65536;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff) * 256;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff);

				// 读取脚本信息
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.script = new byte[I + 1];
				I = 0;
				while (I < pSet.script.length) {
					pSet.script[I++] = pData[pos++];
				}

				pSet.procdure = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.procdure = pSet.procdure
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff);
				pSet.isEmpty = false;
				excelFile.clr.add(pSet);
			}

		}
	}

	/**
	 * 获取CLR数据
	 * 
	 * @param index
	 * @return CLR列表
	 */
	public List<SheetClr> getClrData(ST_INDEX index) {
		// Record-by-record counterpart of the clr parser: it reads index.count consecutive records
		// and returns them in a new list instead of filling excelFile.clr.
		List<SheetClr> clrlist = new ArrayList<SheetClr>();
		SheetClr pSet = null;
		byte[] temp;
		int ipos;
		int nLength = 0;
		int j;

		ipos = iposEXCEL + index.address + excelItemIndex.ExcelItemAddr;

		for (j = 0; j < index.count; j++) {
			pSet = new SheetClr();
			// 读取用户数据长度
			temp = new byte[] { dbFile[ipos], dbFile[ipos + 1] };
			// 解密长度
			temp = decypt(CurrentHeader, temp);

			nLength = 0;
			nLength += ((int) temp[0] & 0xff) * 256;
			nLength += ((int) temp[1] & 0xff);

			// 有用户数据时才读取
			if (nLength != 0) {
				byte[] pData = ReadData(ipos + 2, nLength);
				// 变量
				int pos = 0;

				pSet.idenMen = index.iden;

				pSet.iden = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 65536;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff) * 256;
				pSet.iden = pSet.iden + ((int) pData[pos++] & 0xff);

				// 通讯命令信息
				pSet.cmd_cnt = pData[pos++];
				pSet.cmd_id = new int[pSet.cmd_cnt];

				for (byte I = 0; I < pSet.cmd_cnt; I++) {
					pSet.cmd_id[I] = ((int) pData[pos++] & 0xff) * 16777216;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 65536;
					pSet.cmd_id[I] = pSet.cmd_id[I]
							+ ((int) pData[pos++] & 0xff) * 256;
					pSet.cmd_id[I] = pSet.cmd_id[I] + ((int) pData[pos++] & 0xff);
				}

				pSet.method = pData[pos++];

				pSet.start_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.start_id = pSet.start_id
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.start_id = pSet.start_id + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.start_id = pSet.start_id + ((int) pData[pos++] & 0xff);

				// 读取计算公式
				int I = 0;
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.express = new byte[I + 1];
				I = 0;
				while (I < pSet.express.length) {
					pSet.express[I++] = pData[pos++];
				}

				// 其他标志
				pSet.failed_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.failed_id = pSet.failed_id
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.failed_id = pSet.failed_id + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.failed_id = pSet.failed_id + ((int) pData[pos++] & 0xff);

				pSet.end_id = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff) * 65536;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff) * 256;
				pSet.end_id = pSet.end_id + ((int) pData[pos++] & 0xff);

				// 读取脚本信息
				for (I = 0; pData[pos + I] != 0; I++)
					;
				pSet.script = new byte[I + 1];
				I = 0;
				while (I < pSet.script.length) {
					pSet.script[I++] = pData[pos++];
				}

				pSet.procdure = ((int) pData[pos++] & 0xff) * 16777216;
				pSet.procdure = pSet.procdure
						+ ((int) pData[pos++] & 0xff) * 65536;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff)
						* 256;
				pSet.procdure = pSet.procdure + ((int) pData[pos++] & 0xff);
				pSet.isEmpty = false;
				clrlist.add(pSet);
			}
			// Advancing by 2 + nLength keeps the position in step even across empty records.
			ipos = ipos + 2 + nLength;

		}
		return clrlist;
	}

	/**
	 * Cds records hold iden, name, unit, command count and ids, format, pid, pos_cnt with that
	 * many position bytes, offset, multiply and divide factors as decimal text, mask, express,
	 * min, max, val, help, script, procdure and chk_exp. Text fields are zero-terminated and kept
	 * with their zero.
	 */
	public void getCdsData(byte[][] indexGroup)
	{
		excelFile.cds.clear();
		
		for (int j = 0; j < indexGroup.length; j++)
		{
			SheetCds pSet = new SheetCds();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			int i = 0;
			byte temp[] = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + i++];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + i];
			temp = decypt(CurrentHeader, temp);
			i = 0;
			int nLength = 0;
			nLength += (temp[i++] & 0xFF) * 256;
			nLength += (temp[i] & 0xFF);
			if (nLength == 0)
			{
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			int ipos = 0;
			pSet.idenMen = pIndex.iden;
			pSet.iden = 0;
			pSet.iden += (pData[ipos++] & 0xFF) * 256 * 256 * 256; // ID
			pSet.iden += (pData[ipos++] & 0xFF) * 256 * 256;
			pSet.iden += (pData[ipos++] & 0xFF) * 256;
			pSet.iden += (pData[ipos++] & 0xFF);

			// The loop has no bound and ends only at a zero byte; without one it runs off pData
			// and throws ArrayIndexOutOfBoundsException.
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.name = new byte[i + 1];
					i = 0;
					while (i < pSet.name.length)
					{
						pSet.name[i++] = pData[ipos++];
					}
					// Built with the default charset for the debug print only.
					String strbuffer = new String(pSet.name);
					if (OBDUiActivity.debugMode)
					{
						System.out.println("DS name:" + strbuffer);
					}

					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.unit = new byte[i + 1];
					i = 0;
					while (i < pSet.unit.length)
					{
						pSet.unit[i++] = pData[ipos++];
					}
					String strbuffer = new String(pSet.unit);
					if (OBDUiActivity.debugMode)
					{
						System.out.println("DS unit:" + strbuffer);
					}
					break;
				}
			}
			pSet.cmd_cnt = pData[ipos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (i = 0; i < pSet.cmd_cnt; i++)
			{
				pSet.cmd_id[i] = (pData[ipos++] & 0xFF) * 256 * 256 * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 256 * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF);
			}
			String str = null;

			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.format = new byte[i + 1];
					i = 0;
					while (i < pSet.format.length)
					{
						pSet.format[i++] = pData[ipos++];
					}
					break;
				}
			}
			// pid and pos_cnt are single bytes, and pos_cnt counted position bytes follow without
			// a terminator.
			pSet.pid = pData[ipos++];
			pSet.pos_cnt = pData[ipos++];
			pSet.pos = new byte[pSet.pos_cnt];
			i = 0;
			while (i < pSet.pos_cnt)
			{
				pSet.pos[i++] = pData[ipos++];
			}

			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					// The text still ends in its zero char; Double.parseDouble trims characters up
					// to space, which includes it, so "1.5" plus the zero parses as 1.5. A field
					// holding only the zero becomes an empty string and throws
					// NumberFormatException.
					str = new String(buffer);
					pSet.offset = Double.parseDouble(str);
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					pSet.mul_factor = Double.parseDouble(str);
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					pSet.div_factor = Double.parseDouble(str);
					break;
				}
			}
			// The mask is one raw byte between the divide factor and the expression.
			pSet.mask = pData[ipos++];
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.express = new byte[i + 1];
					i = 0;
					while (i < pSet.express.length)
					{
						pSet.express[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.min = new byte[i + 1];
					i = 0;
					while (i < pSet.min.length)
					{
						pSet.min[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.max = new byte[i + 1];
					i = 0;
					while (i < pSet.max.length)
					{
						pSet.max[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.val = new byte[i + 1];
					i = 0;
					while (i < pSet.val.length)
					{
						pSet.val[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.help = new byte[i + 1];
					i = 0;
					while (i < pSet.help.length)
					{
						pSet.help[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.script = new byte[i + 1];
					i = 0;
					while (i < pSet.script.length)
					{
						pSet.script[i++] = pData[ipos++];
					}
					break;
				}
			}
			// procdure sits between script and chk_exp here, so chk_exp is the final field of the
			// record.
			pSet.procdure = 0;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256 * 256 * 256;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256 * 256;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256;
			pSet.procdure += (pData[ipos++] & 0xFF);
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.chk_exp = new byte[i + 1];
					i = 0;
					while (i < pSet.chk_exp.length)
					{
						pSet.chk_exp[i++] = pData[ipos++];
					}
					break;
				}
			}
			pSet.isEmpty = false;
			excelFile.cds.add(pSet);
		}		
	}

	/**
	 * Reads pIndex.count consecutive Cds records from the entry's address and returns them in a
	 * new list, leaving excelFile.cds as it is.
	 */
	public List<SheetCds> getCdsData(ST_INDEX pIndex)
	{
		
		List<SheetCds> cds = new ArrayList<SheetCds>();
		// Absolute position of the current record's length field, advanced record by record.
		int ipos1 = iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr;
		for (int j = 0; j < pIndex.count; j++)
		{
			SheetCds pSet = new SheetCds();
			byte temp[] = new byte[2];
			temp[0] = dbFile[ipos1];
			temp[1] = dbFile[ipos1 + 1];
			temp = decypt(CurrentHeader, temp);
			int i = 0;
			int nLength = 0;
			nLength += (temp[i++] & 0xFF) * 256;
			nLength += (temp[i] & 0xFF);
			if (nLength == 0)
			{
				// Empty record: step over its 2-byte length and add nothing.
				ipos1 += 2;
				continue;
			}
			byte[] pData = ReadData(ipos1 + 2, nLength);
			int ipos = 0;
			pSet.idenMen = pIndex.iden;

			pSet.iden = 0;
			pSet.iden += (pData[ipos++] & 0xFF) * 256 * 256 * 256; // ID
			pSet.iden += (pData[ipos++] & 0xFF) * 256 * 256;
			pSet.iden += (pData[ipos++] & 0xFF) * 256;
			pSet.iden += (pData[ipos++] & 0xFF);

			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.name = new byte[i + 1];
					i = 0;
					while (i < pSet.name.length)
					{
						pSet.name[i++] = pData[ipos++];
					}
					String strbuffer = new String(pSet.name);
					if (OBDUiActivity.debugMode)
					{
						System.out.println("DS name:" + strbuffer);
					}
					
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.unit = new byte[i + 1];
					i = 0;
					while (i < pSet.unit.length)
					{
						pSet.unit[i++] = pData[ipos++];
					}
					String strbuffer = new String(pSet.unit);
					if (OBDUiActivity.debugMode)
					{
						System.out.println("DS unit:" + strbuffer);
					}
					break;
				}
			}
			pSet.cmd_cnt = pData[ipos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (i = 0; i < pSet.cmd_cnt; i++)
			{
				pSet.cmd_id[i] = (pData[ipos++] & 0xFF) * 256 * 256 * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 256 * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 256;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF);
			}
			String str = null;
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.format = new byte[i + 1];
					i = 0;
					while (i < pSet.format.length)
					{
						pSet.format[i++] = pData[ipos++];
					}
					break;
				}
			}
			pSet.pid = pData[ipos++];
			pSet.pos_cnt = pData[ipos++];
			pSet.pos = new byte[pSet.pos_cnt];
			i = 0;
			while (i < pSet.pos_cnt)
			{
				pSet.pos[i++] = pData[ipos++];
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					pSet.offset = Double.parseDouble(str);
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					pSet.mul_factor = Double.parseDouble(str);
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length)
					{
						buffer[i++] = pData[ipos++];
					}
					str = new String(buffer);
					pSet.div_factor = Double.parseDouble(str);
					break;
				}
			}
			pSet.mask = pData[ipos++];
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.express = new byte[i + 1];
					i = 0;
					while (i < pSet.express.length)
					{
						pSet.express[i++] = pData[ipos++];
					}
					break;
				}
			}try
			{
				System.out.println("pSet.express = "+new String(pSet.express ,OBDUiActivity.cp.getCP(OBDUiActivity.language)));
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.min = new byte[i + 1];
					i = 0;
					while (i < pSet.min.length)
					{
						pSet.min[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.max = new byte[i + 1];
					i = 0;
					while (i < pSet.max.length)
					{
						pSet.max[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.val = new byte[i + 1];
					i = 0;
					while (i < pSet.val.length)
					{
						pSet.val[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.help = new byte[i + 1];
					i = 0;
					while (i < pSet.help.length)
					{
						pSet.help[i++] = pData[ipos++];
					}
					break;
				}
			}
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.script = new byte[i + 1];
					i = 0;
					while (i < pSet.script.length)
					{
						pSet.script[i++] = pData[ipos++];
					}
					break;
				}
			}
			pSet.procdure = 0;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256 * 256 * 256;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256 * 256;
			pSet.procdure += (pData[ipos++] & 0xFF) * 256;
			pSet.procdure += (pData[ipos++] & 0xFF);
			for (i = 0; ; i++)
			{
				if (pData[ipos + i] == 0x00)
				{
					pSet.chk_exp = new byte[i + 1];
					i = 0;
					while (i < pSet.chk_exp.length)
					{
						pSet.chk_exp[i++] = pData[ipos++];
					}
					break;
				}
			}
			pSet.isEmpty = false;
			cds.add(pSet);
			// skip the 2-byte length prefix and the record
			ipos1 = ipos1 + 2 + nLength;
		}
		return cds;
	}

	/**
	 * Frz records share the Cds layout, from iden and name through the three decimal factors to
	 * chk_exp, and are parsed the same way. The first zero-length record stops the loop.
	 */
	public void getFrzData(byte[][] indexGroup) {
		excelFile.frz.clear();
		for (int j = 0; j < indexGroup.length; j++)
		{
			int ipos = 0;
			SheetFrz pSet = new SheetFrz();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xFF) * 256;
			nLength += (temp[1] & 0xFF);
			if(nLength == 0)
			{
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);

			pSet.idenMen = pIndex.iden;

			// ipos restarts at 0 for each record's payload.
			pSet.iden = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.iden += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.iden += (pData[ipos++] & 0xFF) * 0x100;
			pSet.iden += (pData[ipos++] & 0xFF);
			int i = 0;
			// The literal 4 equals ipos here, since only the 4-byte iden has been read.
			while (pData[4 + i] != 0) {
				i++;
			}
			pSet.name = new byte[i + 1];
			for (i = 0; i < pSet.name.length; i++) {
				pSet.name[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.unit = new byte[i + 1];
			for (i = 0; i < pSet.unit.length; i++) {
				pSet.unit[i] = pData[ipos++];
			}
			pSet.cmd_cnt = pData[ipos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (i = 0; i < pSet.cmd_cnt; i++) {
				pSet.cmd_id[i] = (pData[ipos++] & 0xFF) * 0x1000000;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 0x10000;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 0x100;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF);
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.format = new byte[i + 1];
			for (i = 0; i < pSet.format.length; i++) {
				pSet.format[i] = pData[ipos++];
			}
			pSet.pid = pData[ipos++];
			pSet.pos_cnt = pData[ipos++];
			pSet.pos = new byte[pSet.pos_cnt];
			for (i = 0; i < pSet.pos_cnt; i++) {
				pSet.pos[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			// Offset, multiply and divide factors are decimal text parsed with Double.parseDouble,
			// as in the Cds parser.
			byte[] buffer = new byte[i + 1];
			for (i = 0; i < buffer.length; i++) {
				buffer[i] = pData[ipos++];
			}
			String str = new String(buffer);
			pSet.offset = Double.parseDouble(str);
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			buffer = new byte[i + 1];
			for (i = 0; i < buffer.length; i++) {
				buffer[i] = pData[ipos++];
			}
			String str1 = new String(buffer);
			pSet.mul_factor = Double.parseDouble(str1);
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			buffer = new byte[i + 1];
			for (i = 0; i < buffer.length; i++) {
				buffer[i] = pData[ipos++];
			}
			String str2 = new String(buffer);
			pSet.div_factor = Double.parseDouble(str2);
			pSet.mask = pData[ipos++];
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.express = new byte[i + 1];
			for (i = 0; i < pSet.express.length; i++) {
				pSet.express[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.min = new byte[i + 1];
			for (i = 0; i < pSet.min.length; i++) {
				pSet.min[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.max = new byte[i + 1];
			for (i = 0; i < pSet.max.length; i++) {
				pSet.max[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.val = new byte[i + 1];
			for (i = 0; i < pSet.val.length; i++) {
				pSet.val[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.help = new byte[i + 1];
			for (i = 0; i < pSet.help.length; i++) {
				pSet.help[i] = pData[ipos++];
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.script = new byte[i + 1];
			for (i = 0; i < pSet.script.length; i++) {
				pSet.script[i] = pData[ipos++];
			}
			pSet.procdure = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x100;
			pSet.procdure += (pData[ipos++] & 0xFF);
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.chk_exp = new byte[i + 1];
			for (i = 0; i < pSet.chk_exp.length; i++) {
				pSet.chk_exp[i] = pData[ipos++];
			}
			
			pSet.isEmpty = false;
			excelFile.frz.add(pSet);
		}
	}

	/**
	 * Script records hold iden, method, command count and ids, express, end_id, failed_id,
	 * procdure, then step_cnt zero-terminated step strings and a final exit string. The first
	 * zero-length record stops the loop.
	 */
	public void getScriptData(byte[][] indexGroup) {
		excelFile.script.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			int ipos = 0;
			SheetScript pSet = new SheetScript();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xFF) * 256;
			nLength += (temp[1] & 0xFF);
			if(nLength == 0)
			{
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);

			pSet.idenMen = pIndex.iden;

			pSet.iden = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.iden += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.iden += (pData[ipos++] & 0xFF) * 0x100;
			pSet.iden += (pData[ipos++] & 0xFF);
			pSet.method = pData[ipos++];
			pSet.cmd_cnt = pData[ipos++];
			pSet.cmd_id = new int[pSet.cmd_cnt];
			for (int i = 0; i < pSet.cmd_cnt; i++) {
				pSet.cmd_id[i] = (pData[ipos++] & 0xFF) * 0x1000000;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 0x10000;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF) * 0x100;
				pSet.cmd_id[i] += (pData[ipos++] & 0xFF);
			}
			int i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.express = new byte[i + 1];
			for (i = 0; i < pSet.express.length; i++) {
				pSet.express[i] = pData[ipos++];
			}
			pSet.end_id = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.end_id += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.end_id += (pData[ipos++] & 0xFF) * 0x100;
			pSet.end_id += (pData[ipos++] & 0xFF);
			pSet.failed_id = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.failed_id += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.failed_id += (pData[ipos++] & 0xFF) * 0x100;
			pSet.failed_id += (pData[ipos++] & 0xFF);
			pSet.procdure = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x100;
			pSet.procdure += (pData[ipos++] & 0xFF);
			pSet.step_cnt = pData[ipos++];
			// step is jagged; each row is sized to its own string plus the terminator.
			pSet.step = new byte[pSet.step_cnt][];
			for (i = 0; i < pSet.step_cnt; i++) {
				// j2 keeps the step scan apart from the outer loop's j.
				int j2 = 0;
				while (pData[ipos + j2] != 0) {
					j2++;
				}
				pSet.step[i] = new byte[j2 + 1];
				for (j2 = 0; j2 < pSet.step[i].length; j2++) {
					pSet.step[i][j2] = pData[ipos++];
				}
			}
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.exit = new byte[i + 1];
			for (i = 0; i < pSet.exit.length; i++) {
				pSet.exit[i] = pData[ipos++];
			}
			pSet.isEmpty = false;
			excelFile.script.add(pSet);
		}
	}

	/**
	 * Command records keep the index entry's iden as their own iden, with no idenMen, then a
	 * 4-byte flag, cmd_len raw command bytes, method, express, a 2-byte rec_index, rec_pos,
	 * rec_cnt, script and procdure.
	 */
	public void getCmdData(byte[][] indexGroup) {
		excelFile.cmd.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			int ipos = 0;
			SheetCmd pSet = new SheetCmd();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xFF) * 256;
			nLength += (temp[1] & 0xFF);
			if(nLength == 0)
			{
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);

			pSet.iden = pIndex.iden;

			pSet.flag = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.flag += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.flag += (pData[ipos++] & 0xFF) * 0x100;
			pSet.flag += (pData[ipos++] & 0xFF);
			// The command bytes are counted by cmd_len rather than zero-terminated.
			pSet.cmd_len = pData[ipos++];
			pSet.cmd = new byte[pSet.cmd_len];
			for (int i = 0; i < pSet.cmd_len; i++) {
				pSet.cmd[i] = pData[ipos++];
			}
			pSet.method = pData[ipos++];
			int i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.express = new byte[i + 1];
			for (i = 0; i < pSet.express.length; i++) {
				pSet.express[i] = pData[ipos++];
			}
			// The compound += narrows to short; 01 02 gives 258, while FF FF gives (short)0xFF00 =
			// -256 plus 255, which is -1.
			pSet.rec_index = (short) ((pData[ipos++] & 0xFF) * 0x100);
			pSet.rec_index += (short) (pData[ipos++] & 0xFF);
			pSet.rec_pos = pData[ipos++];
			pSet.rec_cnt = pData[ipos++];
			i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.script = new byte[i + 1];
			for (i = 0; i < pSet.script.length; i++) {
				pSet.script[i] = pData[ipos++];
			}
			pSet.procdure = (pData[ipos++] & 0xFF) * 0x1000000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x10000;
			pSet.procdure += (pData[ipos++] & 0xFF) * 0x100;
			pSet.procdure += (pData[ipos++] & 0xFF);
			pSet.isEmpty = false;
			excelFile.cmd.add(pSet);
		}
	}

	/**
	 * Each text record is a single zero-terminated string stored with its zero and tied to the
	 * index entry's iden.
	 */
	public void getTxtData(byte[][] indexGroup) {
		excelFile.txt.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			int ipos = 0;
			SheetText pSet = new SheetText();
			ST_INDEX pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xFF) * 256;
			nLength += (temp[1] & 0xFF);
			if(nLength == 0)
			{
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			// The record carries no id of its own; the entry's iden is what SearchIDTxt matches.
			pSet.iden = pIndex.iden;
			int i = 0;
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.text = new byte[i + 1];
			for (i = 0; i < pSet.text.length; i++) {
				pSet.text[i] = pData[ipos++];
			}
			pSet.isEmpty = false;
			excelFile.txt.add(pSet);
		}
	}

	/**
	 * Stat records hold one zero-terminated text under the entry's iden; the first zero-length
	 * record stops the loop.
	 */
	public void getStatData(byte[][] indexGroup) {
		excelFile.stat.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetStat pSet = new SheetStat();
			ST_INDEX pIndex;

			pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0) {
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);

			int ipos = 0;

			pSet.iden = pIndex.iden;

			int i = 0;
			/* 读取Text字符串 */
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.text = new byte[i + 1];
			i = 0;
			while (i < pSet.text.length) {
				pSet.text[i] = pData[ipos++];
				i++;
			}
			pSet.isEmpty = false;
			excelFile.stat.add(pSet);
		}
	}
	/**
	 * Code records hold three zero-terminated strings in the order code, text, help, each kept
	 * with its zero.
	 */
	public void getCodeData(byte[][] indexGroup) {
		excelFile.code.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetCode pSet = new SheetCode();
			ST_INDEX pIndex;

			pIndex = new ST_INDEX(indexGroup[j]);
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0) {
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);

			int ipos = 0;

			pSet.iden = pIndex.iden;

			int i = 0;
			/* 读取Code字符串 */
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.code = new byte[i + 1];
			i = 0;
			while (i < pSet.code.length) {
				pSet.code[i] = pData[ipos++];
				i++;
			}

			// ipos already sits past the code's terminator, so the text string begins here.
			i = 0;
			/* 读取Text字符串 */
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.text = new byte[i + 1];
			i = 0;
			while (i < pSet.text.length) {
				pSet.text[i] = pData[ipos++];
				i++;
			}

			i = 0;
			/* 读取HELP字符串 */
			while (pData[ipos + i] != 0) {
				i++;
			}
			pSet.help = new byte[i + 1];
			i = 0;
			while (i < pSet.help.length) {
				pSet.help[i] = pData[ipos++];
				i++;
			}
			pSet.isEmpty = false;
			excelFile.code.add(pSet);
		}
	}
	
	/**
	 * Table records hold a 2-byte count, a type byte, then count values in the layout the type
	 * picks: 0 zero-terminated strings, 1 and 4 four-byte ints, 2 and 5 two-byte chars, 3 and 6
	 * single bytes, 7 decimal text parsed to double.
	 */
	public void getTableData(byte[][] indexGroup) {
		excelFile.table.clear();
		for (int j = 0; j < indexGroup.length; j++) {
			SheetTable pSet = new SheetTable();
			ST_INDEX pIndex;
			pIndex = new ST_INDEX(indexGroup[j]);
			
			byte[] temp = new byte[2];
			temp[0] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr];
			temp[1] = dbFile[iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 1];
			temp = decypt(CurrentHeader, temp);
			int nLength = 0;
			nLength += (temp[0] & 0xff) * 256;
			nLength += temp[1] & 0xff;
			if (nLength == 0) {
				break;
			}
			byte[] pData = ReadData(iposEXCEL + pIndex.address + excelItemIndex.ExcelItemAddr + 2, nLength);
			int ipos = 0;
			pSet.iden = pIndex.iden;
		
			/* 读取Count变量 */
			pSet.count = (char) ((pData[ipos++] & 0xff) * 256);
			pSet.count += (char) (pData[ipos++] & 0xff);
			// The type decides which single array below gets filled; the others stay null.
			pSet.type = pData[ipos++];
			
			int k = 0;
			// An unrecognised type reads no values, and the table is still added with every value
			// array null.
			switch (pSet.type) {
			case 0:			
				/*读取Str*/
				pSet.str = new byte[pSet.count][];	
				for (k = 0; k < pSet.count; k++) {
					int i = 0;
					while (pData[ipos + i] != 0) {
						i++;
					}
					pSet.str[k] = new byte[i + 1];
					i = 0;
					while (i < pSet.str[k].length) {
						pSet.str[k][i] = pData[ipos++];
						i++;
					}
				}
				break;
			case 1:
				/*读取u32*/
				pSet.u32 = new int[pSet.count];
				// Values with a top byte of 0x80 or more come out as negative ints; the s32 branch
				// uses the same code.
				for (k = 0; k < pSet.count; k++) {
					pSet.u32[k] = (pData[ipos++] & 0xff) * 256 * 256 * 256;
					pSet.u32[k] += (pData[ipos++] & 0xff) * 256 * 256;
					pSet.u32[k] += (pData[ipos++] & 0xff) * 256;
					pSet.u32[k] += (pData[ipos++] & 0xff);
				}				
				break;
			case 2:
				/*读取u16*/
				pSet.u16 = new char[pSet.count];
				// Stored in a char, so FF FE reads as 65534; the s16 branch below does the same
				// and keeps no sign.
				for (k = 0; k < pSet.count; k++) {

					pSet.u16[k] = (char) ((pData[ipos++] & 0xff) * 256);
					pSet.u16[k] += (char) (pData[ipos++] & 0xff);
				}				
				break;
			case 3:
				/*读取u8*/
				pSet.u8 = new byte[pSet.count];
				for (k = 0; k < pSet.count; k++) {

					// The array starts zeroed, so += just copies the byte.
					pSet.u8[k] += (byte) (pData[ipos++]);
				}				
				break;
			case 4:
				/*读取s32*/
				pSet.s32 = new int[pSet.count];
				for (k = 0; k < pSet.count; k++) {
					pSet.s32[k] = (pData[ipos++] & 0xff) * 256 * 256 * 256;
					pSet.s32[k] += (pData[ipos++] & 0xff) * 256 * 256;
					pSet.s32[k] += (pData[ipos++] & 0xff) * 256;
					pSet.s32[k] += (pData[ipos++] & 0xff);
				}				
				break;
			case 5:
				/*读取s16*/
				pSet.s16 = new char[pSet.count];
				for (k = 0; k < pSet.count; k++) {

					pSet.s16[k] = (char) ((pData[ipos++] & 0xff) * 256);
					pSet.s16[k] += (char) (pData[ipos++] & 0xff);
				}				
				break;
			case 6:
				/*读取s8*/
				pSet.s8 = new byte[pSet.count];
				for (k = 0; k < pSet.count; k++) {

					pSet.s8[k] += (byte) (pData[ipos++]);
				}				
				break;
			case 7:	
				/*读取fval*/
				pSet.fval = new double[pSet.count];
				// Each value is decimal text ending in a zero, parsed with Double.parseDouble
				// after the zero is trimmed.
				for (k = 0; k < pSet.count; k++) {

					int i = 0;
					while (pData[ipos + i] != 0) {
						i++;
					}
					byte[] buffer = new byte[i + 1];
					i = 0;
					while (i < buffer.length) {
						buffer[i] = pData[ipos++];
						i++;
					}
					String str=new String(buffer);
					pSet.fval[k]=Double.parseDouble(str);
				}				
				break;
			default:
				break;
			}
				pSet.isEmpty = false;
				excelFile.table.add(pSet);		
		}
	}
	
	/**
	 * Linear search of the cmd list from the current item for the first entry whose iden equals
	 * addr; null when the list is empty or nothing matches.
	 */
	public SheetCmd SearchIdCMD(int addr) {
		if (excelFile.cmd.size() == 0) {
			return null;
		} else {
			for (int i = 0; i < excelFile.cmd.size(); i++) {
				if (excelFile.cmd.get(i).iden == addr) {
					return excelFile.cmd.get(i);
				}
			}
			return null;
		}
	}
	
	/**
	 * Linear search of the txt list for the first iden equal to txtID; null when none matches.
	 */
	public SheetText SearchIDTxt(int txtID)
	{
		int pos;
		SheetText pSet = null;
    	for (pos = 0; pos < excelFile.txt.size(); pos++) {
    		if (txtID == excelFile.txt.get(pos).iden) {
    			pSet = excelFile.txt.get(pos);
    			break;
    		}
    	}
    	return pSet;
	}
	
	/**
	 * Linear search of the stat list for the first iden equal to StatID; null when none matches.
	 */
	public SheetStat SearchIDStat(int StatID) {
		int pos;
		SheetStat pSet = null;
    	for (pos = 0; pos < excelFile.stat.size(); pos++) {
    		if (StatID == excelFile.stat.get(pos).iden) {
    			pSet = excelFile.stat.get(pos);
    			break;
    		}
    	}
    	return pSet;
	}
	
	/**
	 * Linear search of the code list for the first iden equal to CodeID; null when none matches.
	 */
	public SheetCode SearchIDCode(int CodeID) {
		int pos;
		SheetCode pSet = null;
    	for (pos = 0; pos < excelFile.code.size(); pos++) {
    		if (CodeID == excelFile.code.get(pos).iden) {
    			pSet = excelFile.code.get(pos);
    			break;
    		}
    	}
    	return pSet;
	}
	
	/**
	 * Looks a 4- or 6-byte code up in the DTC section by binary search and returns two strings,
	 * the code text and its description, decoded with the UI language's charset. null comes back
	 * when the binary search finds no entry.
	 */
	public String[] SearchIDCodeFromTxt(Binary CodeID)
	{
		int i = 0;
		byte[] temp;
		int addr = 0;
		
		if (CodeID.length() == 6)
		{
			temp = new byte[6];
			// Each element of the Binary is cut to its low byte before the comparison.
			temp[0] = (byte) (CodeID.charAt(0) & 0xff);
			temp[1] = (byte) (CodeID.charAt(1) & 0xff);
			temp[2] = (byte) (CodeID.charAt(2) & 0xff);
			temp[3] = (byte) (CodeID.charAt(3) & 0xff);
			temp[4] = (byte) (CodeID.charAt(4) & 0xff);
			temp[5] = (byte) (CodeID.charAt(5) & 0xff);
			// With a 6-byte id the entries are 6 + 4 = 10 bytes; match index 3 puts the address at
			// iposDTC + 32 + 30 + 6.
			int ret = binary(headerDTC.id_count, temp, headerDTC, iposDTC);
			if (ret == -1) {
				return null;
			}
			// index entry: 6-byte id followed by a 4-byte record address
			temp = new byte[] { dbFile[iposDTC + 32 + ret * 10 + 6], dbFile[iposDTC + 32 + ret * 10 + 7],
				dbFile[iposDTC + 32 + ret * 10 + 8], dbFile[iposDTC + 32 + ret * 10 + 9] };
			temp = decypt(headerDTC, temp);
			addr = byteToint(temp);

		} else if (CodeID.length() == 4) {
			temp = new byte[4];
			temp[0] = (byte) (CodeID.charAt(0) & 0xff);
			temp[1] = (byte) (CodeID.charAt(1) & 0xff);
			temp[2] = (byte) (CodeID.charAt(2) & 0xff);
			temp[3] = (byte) (CodeID.charAt(3) & 0xff);
			int ret = binary(headerDTC.id_count, temp, headerDTC, iposDTC);
			if (ret == -1) {
				return null;
			}
			// index entry: 4-byte id followed by a 4-byte record address
			temp = new byte[] { dbFile[iposDTC + 32 + ret * 8 + 4], dbFile[iposDTC + 32 + ret * 8 + 5],
					dbFile[iposDTC + 32 + ret * 8 + 6], dbFile[iposDTC + 32 + ret * 8 + 7] };
			temp = decypt(headerDTC, temp);
			addr = byteToint(temp);
		}
		if (i != headerDTC.id_count) {

			// The record at the found address is a 2-byte length, decrypted alone, followed by the
			// payload decrypted as one span.
			byte[] lengthBuf = new byte[2];
			lengthBuf[0] = dbFile[iposDTC + addr];
			lengthBuf[1] = dbFile[iposDTC + addr + 1];
			lengthBuf = decypt(headerDTC, lengthBuf);
			int length = (lengthBuf[0] & 0xff) * 256 + (lengthBuf[1] & 0xff);
			byte[] DataBuff = new byte[length];
			for (int z = 0; z < length; z++) {
				DataBuff[z] = dbFile[iposDTC + addr + 2 + z];
			}
			DataBuff = decypt(headerDTC, DataBuff);

			// Payload layout: 2 bytes not used here, a 2-byte code length, the code bytes, a
			// 2-byte info length, then the info bytes. A code length of 3 puts the code at 4 to 6,
			// the info length at 7 and 8 and the info from 9.
			int DtcIDLength = (DataBuff[2] & 0xff) * 256 + (DataBuff[3] & 0xff);
			byte[] DtcID = new byte[DtcIDLength];
			for (int z = 0; z < DtcIDLength; z++) {
				DtcID[z] = DataBuff[z + 4];
			}

			int DtcInfoLength = (DataBuff[DtcIDLength + 4] & 0xff) * 256 + (DataBuff[DtcIDLength + 4 + 1] & 0xff);

			byte[] DtcInfo = new byte[DtcInfoLength];
			for (int z = 0; z < DtcInfoLength; z++) {
				DtcInfo[z] = DataBuff[DtcIDLength + 4 + 2 + z];
			}
			String[] strbDtc = new String[2];
			String cp = OBDUiActivity.cp.getCP(OBDUiActivity.language);
			// If the charset is unsupported the stack trace is printed and the array comes back
			// with null entries.
			try {
				strbDtc[0] = new String(DtcID, cp);
				strbDtc[1] = new String(DtcInfo, cp);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return strbDtc;
		} else
			return null;
	}

    /**
     * Same lookup and record layout as SearchIDCodeFromTxt but over the DS section with headerDS
     * and iposDS; the local names keep the DTC wording.
     */
    public String[] SearchDsById(Binary CodeID)
    {
		int i = 0;
		byte[] temp;
		int addr = 0;
		if (CodeID.length() == 6) {
			temp = new byte[6];
			temp[0] = (byte) (CodeID.charAt(0) & 0xff);
			temp[1] = (byte) (CodeID.charAt(1) & 0xff);
			temp[2] = (byte) (CodeID.charAt(2) & 0xff);
			temp[3] = (byte) (CodeID.charAt(3) & 0xff);
			temp[4] = (byte) (CodeID.charAt(4) & 0xff);
			temp[5] = (byte) (CodeID.charAt(5) & 0xff);
			int ret = binary(headerDS.id_count, temp, headerDS, iposDS);
			if (ret == -1) {
				return null;
			}
			temp = new byte[] { dbFile[iposDS + 32 + ret * 10 + 6],
					dbFile[iposDS + 32 + ret * 10 + 7],
					dbFile[iposDS + 32 + ret * 10 + 8],
					dbFile[iposDS + 32 + ret * 10 + 9] };
			temp = decypt(headerDS, temp);
			addr = byteToint(temp);

		} else if (CodeID.length() == 4) {
			temp = new byte[4];
			temp[0] = (byte) (CodeID.charAt(0) & 0xff);
			temp[1] = (byte) (CodeID.charAt(1) & 0xff);
			temp[2] = (byte) (CodeID.charAt(2) & 0xff);
			temp[3] = (byte) (CodeID.charAt(3) & 0xff);
			int ret = binary(headerDS.id_count, temp, headerDS, iposDS);
			if (ret == -1) {
				return null;
			}

			temp = new byte[] { dbFile[iposDS + 32 + ret * 8 + 4],
					dbFile[iposDS + 32 + ret * 8 + 5],
					dbFile[iposDS + 32 + ret * 8 + 6],
					dbFile[iposDS + 32 + ret * 8 + 7] };

			temp = decypt(headerDS, temp);
			addr = byteToint(temp);
		}

		if (i != headerDS.id_count) {

			byte[] lengthBuf = new byte[2];

			lengthBuf[0] = dbFile[iposDS + addr];
			lengthBuf[1] = dbFile[iposDS + addr + 1];
			lengthBuf = decypt(headerDS, lengthBuf);

			int length = (lengthBuf[0] & 0xff) * 256 + (lengthBuf[1] & 0xff);
			byte[] DataBuff = new byte[length];
			for (int z = 0; z < length; z++) {
				DataBuff[z] = dbFile[iposDS + addr + 2 + z];
			}
			DataBuff = decypt(headerDS, DataBuff);

			int DtcIDLength = (DataBuff[2] & 0xff) * 256 + (DataBuff[3] & 0xff);
			byte[] DtcID = new byte[DtcIDLength];
			for (int z = 0; z < DtcIDLength; z++) {
				DtcID[z] = DataBuff[z + 4];
			}

			int DtcInfoLength = (DataBuff[DtcIDLength + 4] & 0xff) * 256 + (DataBuff[DtcIDLength + 4 + 1] & 0xff);

			byte[] DtcInfo = new byte[DtcInfoLength];
			for (int z = 0; z < DtcInfoLength; z++) {
				DtcInfo[z] = DataBuff[DtcIDLength + 4 + 2 + z];
			}
			String[] strbDtc = new String[2];
			String cp = OBDUiActivity.cp.getCP(OBDUiActivity.language);
			try {
				strbDtc[0] = new String(DtcID, cp);
				strbDtc[1] = new String(DtcInfo, cp);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return strbDtc;
		} else {
			return null;
		}
	}

	/*
	 *according to Text id to search String 
	 */
	public String SearchTextByID(byte[] textID){
		// Scans the TEXT index of 10-byte entries, comparing all six decrypted id bytes with
		// textID, and returns the text of the first match; "" when none matches, or null when the
		// charset is unsupported. textID must hold at least six bytes.
		int addr = 0;
		byte[] temp = new byte[6];
		int i;
		for(i=0; i<headerTEXT.id_count; i++){
			temp[0] = dbFile[iposTEXT+32+i*10+0];
			temp[1] = dbFile[iposTEXT+32+i*10+1];
			temp[2] = dbFile[iposTEXT+32+i*10+2];
			temp[3] = dbFile[iposTEXT+32+i*10+3];
			temp[4] = dbFile[iposTEXT+32+i*10+4];
			temp[5] = dbFile[iposTEXT+32+i*10+5];
			temp = decypt(headerTEXT, temp);
			
			int j;
			for(j = 0 ; j<6; j++){
				if(temp[j]!= textID[j])     // 记住这里不能用byte[] temp==textID来判断两个复杂类型的
				{                           // 变量的值是否相等
					break;
				}
			}
	
			if(j==6){
				byte[] addrBuf= {
						dbFile[iposTEXT+32+i*10+6],
						dbFile[iposTEXT+32+i*10+7],
						dbFile[iposTEXT+32+i*10+8],
						dbFile[iposTEXT+32+i*10+9]};
				addrBuf = decypt(headerTEXT,addrBuf);   // 启动地址
				addr = byteToint(addrBuf);
				break;
			}
		}
		
		// i equals id_count only when the scan ended without a match.
		if(i != headerTEXT.id_count){
			//method:get data length
			byte[] lengthBuf = {
					dbFile[iposTEXT + addr],
					dbFile[iposTEXT + addr + 1]
			};	
			lengthBuf = decypt(headerTEXT, lengthBuf);					
			// The record is a 2-byte length followed by the payload; the text length sits at
			// payload bytes 2 and 3 and the text starts at byte 4.
			int length = (lengthBuf[0]&0xFF)*256+(lengthBuf[1]&0xFF);				
			//method:get data
			byte[] DataBuff = new byte[length];
			int z;
			for (z = 0; z < length; z++) {
				DataBuff[z] = dbFile[iposTEXT + addr + 2 + z];
			}
			DataBuff = decypt(headerTEXT, DataBuff);
			int txtLength = ((DataBuff[2]&0xFF)*256 + (DataBuff[3]&0xFF))&0xff;
			byte[] TxtBuf = new byte[txtLength];
			for (z = 0; z < txtLength; z++) {
			    TxtBuf[z] = DataBuff[z + 4];
			}
			String txt = null;
			String cp = OBDUiActivity.cp.getCP(OBDUiActivity.language);   
			try{
				txt = new String(TxtBuf,cp);
				return txt;
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
				return txt;
			}
		}
		return "";
	}
	
	/*
	 *根据输入的ID查找ATTR类型的string值
	 */
	public String SearchAttrByID(byte[] textID){
		// ATTR counterpart of SearchTextByID with 4-byte ids in 8-byte entries; textID needs at
		// least four bytes, and "" means no match.
		int addr = 0;
		byte[] temp = new byte[4];
		int i;
		for(i=0; i<headerATTR.id_count; i++){
			temp[0] = dbFile[iposATTR+32+i*8+0];
			temp[1] = dbFile[iposATTR+32+i*8+1];
			temp[2] = dbFile[iposATTR+32+i*8+2];
			temp[3] = dbFile[iposATTR+32+i*8+3];
			temp = decypt(headerATTR, temp);
			
			int j;
			for(j = 0 ; j<4; j++){
				if(temp[j]!= textID[j])     // 记住这里不能用byte[] temp==textID来判断两个复杂类型的
				{                           // 变量的值是否相等
					break;
				}
			}
	
			if(j==4){
				byte[] addrBuf= {
						dbFile[iposATTR+32+i*8+4],
						dbFile[iposATTR+32+i*8+5],
						dbFile[iposATTR+32+i*8+6],
						dbFile[iposATTR+32+i*8+7]};
				addrBuf = decypt(headerATTR,addrBuf);
				addr = byteToint(addrBuf);
				break;
			}
		}
		
		if(i != headerATTR.id_count){
			//method:get data length
			byte[] lengthBuf = {
					dbFile[iposATTR + addr],
					dbFile[iposATTR + addr + 1]
			};	
			lengthBuf = decypt(headerATTR, lengthBuf);					
			int length = (lengthBuf[0]&0xFF)*256+(lengthBuf[1]&0xFF);				
			//method:get data
			byte[] DataBuff = new byte[length];
			int z;
			for (z = 0; z < length; z++) {
				DataBuff[z] = dbFile[iposATTR + addr + 2 + z];
			}
			DataBuff = decypt(headerATTR, DataBuff);
			
			int txtLength = ((DataBuff[2]&0xFF)*256 + (DataBuff[3]&0xFF))&0xff;
			byte[] TxtBuf = new byte[txtLength];
			for (z = 0; z < txtLength; z++) {
			    TxtBuf[z] = DataBuff[z + 4];
			}
			String txt = null;
			String cp = OBDUiActivity.cp.getCP(OBDUiActivity.language);
			try{
				txt = new String(TxtBuf,cp);
				return txt;
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
				return txt;
			}
		}
		return "";
	}
	
	
	/*
	 *根据byte ID 查 _MODE 类型的string值
	 */
	public String SearchVagModeByID(byte[] textID){
		// _MODE counterpart of SearchAttrByID, with the same 8-byte entries, record layout and ""
		// result when nothing matches.
		int addr = 0;
		byte[] temp = new byte[4];
		int i;
		for(i=0; i<headerVAG_MODE.id_count; i++){
			temp[0] = dbFile[iposVAG_MODE+32+i*8+0];
			temp[1] = dbFile[iposVAG_MODE+32+i*8+1];
			temp[2] = dbFile[iposVAG_MODE+32+i*8+2];
			temp[3] = dbFile[iposVAG_MODE+32+i*8+3];
			temp = decypt(headerVAG_MODE, temp);
			
			int j;
			for(j = 0 ; j<4; j++){
				if(temp[j]!= textID[j])     // 记住这里不能用byte[] temp==textID来判断两个复杂类型的
				{                           // 变量的值是否相等
					break;
				}
			}
	
			if(j==4){
				byte[] addrBuf= {
						dbFile[iposVAG_MODE+32+i*8+4],
						dbFile[iposVAG_MODE+32+i*8+5],
						dbFile[iposVAG_MODE+32+i*8+6],
						dbFile[iposVAG_MODE+32+i*8+7]};
				addrBuf = decypt(headerVAG_MODE,addrBuf);
				addr = byteToint(addrBuf);
				break;
			}
		}
		
		if(i != headerVAG_MODE.id_count){
			//method:get data length
			byte[] lengthBuf = {
					dbFile[iposVAG_MODE + addr],
					dbFile[iposVAG_MODE + addr + 1]
			};	
			lengthBuf = decypt(headerVAG_MODE, lengthBuf);					
			int length = (lengthBuf[0]&0xFF)*256+(lengthBuf[1]&0xFF);				
			//method:get data
			byte[] DataBuff = new byte[length];
			int z;
			for (z = 0; z < length; z++) {
				DataBuff[z] = dbFile[iposVAG_MODE + addr + 2 + z];
			}
			DataBuff = decypt(headerVAG_MODE, DataBuff);
			
			int txtLength = ((DataBuff[2]&0xFF)*256 + (DataBuff[3]&0xFF))&0xff;
			byte[] TxtBuf = new byte[txtLength];
			for (z = 0; z < txtLength; z++) {
			    TxtBuf[z] = DataBuff[z + 4];
			}
			String txt = null;
			String cp = OBDUiActivity.cp.getCP(OBDUiActivity.language);
			try{
				txt = new String(TxtBuf,cp);
				return txt;
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
				return txt;
			}
		}
		return "";
	}
	
	/*
	 * 根据文本值在_MODE中查找对应的ID(4个字节)
	 * 未找到时返回-1
	 */
	
	public long SearchVagInByValue(String value){
		// Decodes every entry's text in turn until one equals value, so the cost grows with
		// id_count; after the break, temp still holds the matching entry's decrypted id.
		byte []temp = new byte[4];
		int i;
		for(i = 0; i< headerVAG_MODE.id_count ; i++){
			//Getid
			temp[0] = dbFile[iposVAG_MODE+32+i*8+0];
			temp[1] = dbFile[iposVAG_MODE+32+i*8+1];
			temp[2] = dbFile[iposVAG_MODE+32+i*8+2];
			temp[3] = dbFile[iposVAG_MODE+32+i*8+3];
			temp = decypt(headerVAG_MODE, temp);
			//Getaddr
			byte[] addrBuf= new byte[4];
			addrBuf [0]= dbFile[iposVAG_MODE+32+i*8+4];
			addrBuf [1]= dbFile[iposVAG_MODE+32+i*8+5];
			addrBuf [2]= dbFile[iposVAG_MODE+32+i*8+6];
			addrBuf [3]= dbFile[iposVAG_MODE+32+i*8+7];
			addrBuf = decypt(headerVAG_MODE,addrBuf);
			int addr = byteToint(addrBuf);	
			//method:get data length
			byte[] lengthBuf = {
					dbFile[iposVAG_MODE + addr],
					dbFile[iposVAG_MODE + addr + 1]
			};	
			lengthBuf = decypt(headerVAG_MODE, lengthBuf);					
			int length = (lengthBuf[0]&0xFF)*256+(lengthBuf[1]&0xFF);				
			//method:get data
			byte[] DataBuff = new byte[length];
			int z;
			for (z = 0; z < length; z++) {
				DataBuff[z] = dbFile[iposVAG_MODE + addr + 2 + z];
			}
			DataBuff = decypt(headerVAG_MODE, DataBuff);
			
			int txtLength = ((DataBuff[2]&0xFF)*256 + (DataBuff[3]&0xFF))&0xff;
			byte[] TxtBuf = new byte[txtLength];
			for (z = 0; z < txtLength; z++) {
			    TxtBuf[z] = DataBuff[z + 4];
			}
			String txt = null;
			String cp = OBDUiActivity.cp.getCP(OBDUiActivity.language);
			try{
				txt = new String(TxtBuf,cp);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
			
			// value.equals is used, so a null text from an unsupported charset just fails to
			// match.
			if(value.equals(txt)){
				break;
			}
		}
		if(i == headerVAG_MODE.id_count){
			return -1;
		}else{
			// The 0xffL term makes the sum long, so a top byte of 0xFF stays positive: FF 00 00 01
			// gives 4278190081 rather than a negative int.
			return (temp[0]&0xffL)*256*256*256 + (temp[1]&0xff)*256*256 + (temp[2]&0xff)*256 + (temp[3]&0xff);
		}
	
	}
	/*
	 * 根据ID在指定的表中查找string值
	 * fileName 表名："ATTR","DSTIP","MATH_UDS","UNIT",
	 *                "_CDS_EXT","_IN","_MODE",
	 * 其他表名或未找到时返回null
	 */

	public String SearchId(String fileName,byte[]textID){
		
		// The table name selects the header and section start used for the rest of the lookup.
		Header header = new Header();
		int ipos = 0;
		if(fileName.equals("ATTR")){
			header = headerATTR;
			ipos = iposATTR;
		}
		else if(fileName.equals("DSTIP")){
			header = headerDSTIP;
			ipos = iposDSTIP;
		}
		else if(fileName.equals("MATH_UDS")){
			header = headerMATH_UDS;
			ipos = iposMATH_UDS;
		}
		else if(fileName.equals("UNIT")){
			header = headerUNIT;
			ipos = iposUNIT;
		}
		else if(fileName.equals("_CDS_EXT")){
			header = headerVAG_CDS_EXT;
			ipos = iposVAG_CDS_EXT;
		}
		else if(fileName.equals("_IN")){
			header = headerVAG_IN;
			ipos = iposVAG_IN;
		}
		else if(fileName.equals("_MODE")){
			header = headerVAG_MODE;
			ipos = iposVAG_MODE;
		}
		else{
			return null;
		}
		
		int i=0,j;
		int addr = 0;
		byte[] temp;
		// id_length from the chosen header picks the entry shape: 4-byte ids in 8-byte entries or
		// 6-byte ids in 10-byte entries.
		if(header.id_length == 4){
			temp = new byte[4];
			for(i=0; i<header.id_count; i++){
				temp[0] = dbFile[ipos+32+i*8+0];
				temp[1] = dbFile[ipos+32+i*8+1];
				temp[2] = dbFile[ipos+32+i*8+2];
				temp[3] = dbFile[ipos+32+i*8+3];
				temp = decypt(header, temp);
				
				for(j = 0 ; j<4; j++){
					if(temp[j]!= textID[j])     // 记住这里不能用byte[] temp==textID来判断两个复杂类型的
					{                           // 变量的值是否相等
						break;
					}
				}
		
				if(j==4){
					byte[] addrBuf= {
							dbFile[ipos+32+i*8+4],
							dbFile[ipos+32+i*8+5],
							dbFile[ipos+32+i*8+6],
							dbFile[ipos+32+i*8+7]};
					addrBuf = decypt(header,addrBuf);
					addr = byteToint(addrBuf);
					break;
				}
			}
		}
		
		else if(header.id_length == 6){
			temp = new byte[6];
			for(i=0; i<header.id_count; i++){
				temp[0] = dbFile[ipos+32+i*10+0];
				temp[1] = dbFile[ipos+32+i*10+1];
				temp[2] = dbFile[ipos+32+i*10+2];
				temp[3] = dbFile[ipos+32+i*10+3];
				temp[4] = dbFile[ipos+32+i*10+4];
				temp[5] = dbFile[ipos+32+i*10+5];
				temp = decypt(header, temp);
				
				for(j = 0 ; j<6; j++){
					if(temp[j]!= textID[j])     // 记住这里不能用byte[] temp==textID来判断两个复杂类型的
					{                           // 变量的值是否相等
						break;
					}
				}
		
				if(j==6){
					byte[] addrBuf= {
							dbFile[ipos+32+i*10+6],
							dbFile[ipos+32+i*10+7],
							dbFile[ipos+32+i*10+8],
							dbFile[ipos+32+i*10+9]};
					addrBuf = decypt(header,addrBuf);   // 启动地址
					addr = byteToint(addrBuf);
					break;
				}
			}
		}
		
		if(i != header.id_count){
			//method:get data length
			byte[] lengthBuf = {
					dbFile[ipos + addr],
					dbFile[ipos + addr + 1]
			};	
			lengthBuf = decypt(header, lengthBuf);					
			int length = (lengthBuf[0]&0xFF)*256+(lengthBuf[1]&0xFF);				
			//method:get data
			byte[] DataBuff = new byte[length];
			int z;
			for (z = 0; z < length; z++) {
				DataBuff[z] = dbFile[ipos + addr + 2 + z];
			}
			DataBuff = decypt(header, DataBuff);
			int txtLength = ((DataBuff[2]&0xFF)*256 + (DataBuff[3]&0xFF))&0xff;
			// Unlike SearchTextByID, the last byte of the counted text is left out; a length of 5
			// yields four bytes.
			byte[] TxtBuf = new byte[txtLength - 1];
			for (z = 0; z < txtLength - 1; z++) {
			    TxtBuf[z] = DataBuff[z + 4];
			}
			String txt = null;
			String cp = OBDUiActivity.cp.getCP(OBDUiActivity.language);   
			try{
				txt = new String(TxtBuf,cp);
				return txt;
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
				return txt;
			}
		}
		return null;
	}
	
	/*
	 * 在INDEX中查找前5个字节与searchId相同的所有记录
	 * return 所有匹配记录的数据
	 */
	public Frame SearchIndexByID(byte[] searchId)
	{
		// All matches are collected into one Frame in index order, not just the first.
		Frame ret = new Frame();
		byte[] id = new byte[6];
		byte[] addrBuf = new byte[4];
		int indexAddr =iposINDEX + 32;
		for(int i=0; i< headerINDEX.id_count; i++){
			//method:get id
			id[0] = dbFile[i*10+indexAddr+0];
			id[1] = dbFile[i*10+indexAddr+1];
			id[2] = dbFile[i*10+indexAddr+2];
			id[3] = dbFile[i*10+indexAddr+3];
			id[4] = dbFile[i*10+indexAddr+4];
			id[5] = dbFile[i*10+indexAddr+5];
			id = decypt(headerINDEX, id);
			int j;
			// Only the first five of the six decrypted id bytes must equal searchId; the sixth
			// varies between matches.
			for(j = 0 ; j<5; j++){
				if(id[j]!= searchId[j])
				{
					break;
				}
			}
			// Each match becomes one Binary: the sixth id byte first, then the record's data bytes
			// from position 4 to the end, leaving out bytes 0 to 3.
			if(j==5){
				Binary tmp = new Binary();
				tmp.clear();
				tmp.add( (short)(id[5]& 0xFF));
				//method:get addr
				addrBuf[0] = dbFile[i*10+indexAddr+6];
				addrBuf[1] = dbFile[i*10+indexAddr+7];
				addrBuf[2] = dbFile[i*10+indexAddr+8];
				addrBuf[3] = dbFile[i*10+indexAddr+9];
				addrBuf = decypt(headerINDEX, addrBuf);
				int addr = byteToint(addrBuf);
				byte[] lengthBuf = {
						dbFile[iposINDEX + addr+0],
						dbFile[iposINDEX + addr+1]
				};
				
				lengthBuf = decypt(headerINDEX, lengthBuf);					
				int length = (lengthBuf[0]&0xFF)*256+(lengthBuf[1]&0xFF);						
				//method:get data
				byte[] data = new byte[length];
				int k;
				for (k = 0; k < length; k++) {
					data[k] = dbFile[iposINDEX + addr + 2 + k];
				}
				data = decypt(headerINDEX, data);
				// A 10-byte payload contributes six bytes after the id byte.
				for (k = 4; k < length; k++) {
					tmp.add( (short)( data[k]& 0xFF));
				}
				ret.add(tmp);
			}
		}
		return ret;
	}
	
	/*
	 * 在VAG_ID中查找4个字节与searchId相同的所有记录
	 * return 所有匹配记录的数据
	 */
	public Frame SearchVagIDByID(byte[] searchId)
	{
		// Collects every VAG_ID record whose full 4-byte decrypted id equals searchId; each Binary
		// holds that record's data from payload byte 4 on, with no id byte in front.
		Frame ret = new Frame();
		byte[] id = new byte[4];
		byte[] addrBuf = new byte[4];
		int indexAddr = iposVAG_ID + 32;
		for(int i=0; i< headerVAG_ID.id_count; i++){
			//method:get id
			id[0] = dbFile[i*8+indexAddr+0];
			id[1] = dbFile[i*8+indexAddr+1];
			id[2] = dbFile[i*8+indexAddr+2];
			id[3] = dbFile[i*8+indexAddr+3];
			id = decypt(headerVAG_ID, id);
			int j;
			for(j = 0 ; j<4; j++){
				if(id[j]!= searchId[j])
				{
					break;
				}
			}
			if(j==4){
				Binary tmp = new Binary();
				tmp.clear();
				//method:get addr
				addrBuf[0] = dbFile[i*8+indexAddr+4];
				addrBuf[1] = dbFile[i*8+indexAddr+5];
				addrBuf[2] = dbFile[i*8+indexAddr+6];
				addrBuf[3] = dbFile[i*8+indexAddr+7];
				addrBuf = decypt(headerVAG_ID, addrBuf);
				int addr = byteToint(addrBuf);
				byte[] lengthBuf = {
						dbFile[iposVAG_ID + addr+0],
						dbFile[iposVAG_ID + addr+1]
				};
				
				lengthBuf = decypt(headerVAG_ID, lengthBuf);					
				int length = (lengthBuf[0]&0xFF)*256+(lengthBuf[1]&0xFF);						
				//method:get data
				byte[] data = new byte[length];
				int k;
				for (k = 0; k < length; k++) {
					data[k] = dbFile[iposVAG_ID + addr + 2 + k];
				}
				data = decypt(headerVAG_ID, data);
				for (k = 4; k < length; k++) {
					tmp.add( (short)( data[k]& 0xFF));
				}
				ret.add(tmp);
			}
		}
		return ret;
	}
	
	/*
	 *二分查找
	 */
	public int binary(int idCount, byte[] value, Header header, int ipos)
    {
    	// Binary search over entries of value.length + 4 bytes, comparing decrypted ids as
    	// unsigned bytes; the index must be sorted ascending in that order after decryption. With
    	// 4-byte ids and middle 3, the id is read at ipos + 32 + 24. Returns the entry index or
    	// -1.
    	int low, high, middle;
    	int i;
    	byte[] id;
    	low = 0;
    	high = idCount - 1;
    	id = new byte[value.length];
    	// low and high narrow the range until they cross; idCount 0 gives high -1 and the loop
    	// never runs.
    	while (low <= high)
    	{
    		middle = (low + high) / 2;
    		for (i = 0; i < id.length; i++) {
                id[i] = dbFile[ipos + 32 + (value.length + 4) * middle + i];
            }
            id = decypt(header, id);
    		// equals is evaluated again in each test; at most one of these results holds per pass.
    		if (equals(value, id) == 0)
    		{
    			return middle;
    		}
    		if (equals(value, id) == 1)
    		{
    			low = middle + 1;
    		}
    		if (equals(value, id) == -1)
    		{
    			high = middle - 1;
    		}
    		if (equals(value, id) == -2)
    		{
    			return -1;
    		}
    	}
    	return -1;  //查找失败
    }
	
	 /**
	  * Compares unsigned bytes from the first position: 1 when value1 sorts higher, -1 when lower,
	  * 0 when equal, -2 when the lengths differ. Masking with 0xff matters: 0x80 against 0x7F
	  * yields 1, where a signed compare would call 0x80 (-128) smaller.
	  */
	 public int equals(byte[] value1, byte[] value2)
     {
         int i;
         if (value1.length == value2.length)
         {
             for (i = 0; i < value1.length; i++)
             {
                 if ((value1[i]&0xff) > (value2[i]&0xff))
                 {
                     return 1; // value1大
                 }
                 if ((value1[i]&0xff) < (value2[i]&0xff))
                 {
                     return -1; // value2大
                 }
             }
             return 0; // 两个值相等
         }
         else
         {
             return -2; // 长度不同，固定的返回值
         }
     }              
}
