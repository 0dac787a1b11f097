/*
 * Turns raw diagnostic readings into display text and looks up names, units and identifiers in the
 * database reached through OBDUiActivity.db. CalcCds and CalcCdsEx pick a formula by index and
 * combine two raw operands into formatted text. They write that text to the caller's one-element
 * array and return the unit text that LoadUnit fetches for the same index. GetDatastream, LoadAttr
 * and GetVagIndex build byte keys and query the database; GetVagIndex scans a counted list and
 * matches entries with the wildcard equals. Several methods read static state on OBDUiActivity
 * (db, m_diag, Text), so that state must be set before any call here.
 */
package com.ralmezo.Diag;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;
import com.ralmezo.vw.OBDUiActivity;

public class Common {
	/**
	 * True only for a non-empty string whose every character is an ASCII digit 0 to 9, so "42"
	 * passes while "", "-1" and " 7" fail; GetVagIndex checks this before calling
	 * Integer.parseInt.
	 */
	public boolean isNumeric(String str)
	{
		int i;
		if(str.length()<1)
			return false;
		// The decrement sits in the condition, so the loop visits indices from length-1 down to 0
		// and stops before -1.
		for(i=str.length();--i>=0; ){   
			int chr=str.charAt(i);
			if(chr<48 || chr>57)
				return false;
			}
     return true;
	}
	/**
	 * Appends the decimal number to the Channel text from OBDUiActivity.Text; GetCaption delegates
	 * here.
	 */
	public String Chan2Str(int Chall)
	{
		return OBDUiActivity.Text.Channel + Chall;
	}

	/**
	 * Looks up a datastream name by a four-element key and returns the first string found, or ""
	 * when the lookup returns null. When m_wDatastreamId is 0 the key is {0x24, 0, 0, index} and
	 * Chan is ignored. Otherwise it is {high byte + 0x24, low byte, Chan, index}, so id 0x0102,
	 * Chan 5 and index 7 give {0x26, 0x02, 5, 7}. The byte index is sign-extended into the short
	 * array, so index -1 is stored as -1 rather than 255.
	 */
	public String GetDatastream(int Chan, byte index)
	{		
		short[] lpszId;
		String[] Str;
		if(((CSystem)OBDUiActivity.m_diag).m_wDatastreamId==0)
		{
			lpszId=new short[4];
			lpszId[0] = 0x24;
			lpszId[3] = index;
			
			
			Str=OBDUiActivity.db.SearchDsById(new Binary(lpszId, 4));
			if(Str!=null)
		         return (Str[0]);
			else
			{
				return "";
			}
		}
		else
		{
			// high byte of the datastream id is offset by 0x24
			lpszId=new short[4];
			// The sum is not masked to eight bits, so a high byte of 0xE0 puts 0x104 in this
			// element.
			lpszId[0] = (short) (((((CSystem)OBDUiActivity.m_diag).m_wDatastreamId>>8)&0xff) + 0x24);
			lpszId[1] = (short) ((((CSystem)OBDUiActivity.m_diag).m_wDatastreamId>>0)&0xff);
			lpszId[2] = (short) Chan;
			lpszId[3] = index;
			Str=OBDUiActivity.db.SearchDsById(new Binary(lpszId, 4));
			if(Str!=null)
				return (Str[0]);
			else 
			{
				return "";
			}
		}

	}
	/**
	 * Returns the same text as Chan2Str for the given index.
	 */
	public String GetCaption(int Index)
	{
		return Chan2Str(Index);
	}
	/**
	 * Resolves a code string to a number by searching the "_IN" table under a key whose first two
	 * bytes are the string's first two characters. The entry with bytes 2 and 3 zero holds a
	 * count. Entries 1 to count are then read in order and compared with the whole string, up to
	 * any NUL, using the wildcard equals. On the first match the same key array is passed to
	 * SearchVagIDByID. Returns 0 for input shorter than two characters, a missing or non-numeric
	 * count, a missing entry, an empty result or no match.
	 */
	public int GetVagIndex(char[] szVag) { 
		byte[] Id = new byte[4];
		int i;
		int nCount;
		String cStr="";
		String szValue;
		
		if (szVag.length < 2)
			return 0;
		
		// Only the low eight bits of each char go into the key.
		Id[0] = (byte) (szVag[0]&0xff);
		Id[1] = (byte) (szVag[1]&0xff);

		// Copies characters up to the first NUL, so a padded array compares by its text only; cStr
		// keeps the first two characters, so the match below also covers the prefix.
		for (i = 0; i < szVag.length; i++)
		{
			if(szVag[i]=='\0')
				break;
			cStr+=szVag[i];
		}

		// number of entries stored for this prefix
		szValue = OBDUiActivity.db.SearchId("_IN", Id);
		// The count query above ran while Id[2] and Id[3] were still zero from allocation, which
		// is what selects the count entry rather than a numbered one.
		if (szValue == null)
			return 0 ;

		if (isNumeric(szValue))
			nCount = Integer.parseInt(szValue);
		else 
			return 0;
		for (i = 1; i <= nCount; i++)
		{
			// The entry number goes into the key big-endian: i = 300 sets Id[2] = 1 and Id[3] =
			// 44.
			Id[2] = (byte) (i >> 8);
			Id[3] = (byte) (i>>0);

			szValue = OBDUiActivity.db.SearchId("_IN", Id);
			if (szValue == null)
			{
			
				// A missing entry ends the whole search with 0 instead of moving on to the next
				// number.
				return 0;
			}

			if (equals(cStr, szValue))
			{
				Frame sResult;
				sResult = OBDUiActivity.db.SearchVagIDByID(Id);
				if(sResult.count()==0)
				{
					return 0;
				}
				// Combines the first two elements of the first result big-endian: elements 0x01
				// and 0x2C give 300.
				return (int) (256 * ((Binary) sResult.get(0)).charAt(0) + ((Binary) sResult.get(0)).charAt(1));
			}
		}


		return 0;
	}
	// '?' in either string matches any character
	public boolean equals(String cStr1, String cStr2)
	{
		
		int i;

		// Lengths must match exactly even when wildcards are present, so "A?" matches "AB" but not
		// "ABC". This is a two-argument overload, separate from Object.equals.
		if (cStr1.length() !=cStr2.length())
			return false;

		for (i = 0; i < cStr1.length() && i<cStr2.length(); i++)
		{
			if (cStr1.charAt(i) == '?' ||cStr2.charAt(i) == '?')
				continue;

			if (cStr1.charAt(i)!= cStr2.charAt(i))
				return false;
		}

		return true;

	}
	/**
	 * Raises values below 0x20, negative ones included, to a space, then keeps the low seven bits:
	 * 0x41 gives 'A', 0xC1 also gives 'A', and 0x10 gives ' '.
	 */
	public char LimitChar(short wChar) {
		if (wChar < 0x20)
			wChar = 0x20;

		wChar &= 0x7F;
		return (char) wChar;
	}
	/**
	 * Queries attribute text with the key bytes {0x24, 0xFF, 0xFF, low byte of index}, so index
	 * 0x105 ends in 0x05. Returns whatever SearchAttrByID gives, with nothing substituted for
	 * null.
	 */
	public String LoadAttr(short index) {
		String strStat;
		byte[] attrid={0x24,-1,-1,-1};
		attrid[3] = (byte) (index & 0xff);
		strStat = OBDUiActivity.db.SearchAttrByID(attrid);
		return strStat;
	}
	/**
	 * Builds a six-byte "UNIT" key that is zero except for 0x24 at byte 2 and the low byte of
	 * index at byte 5. CalcCds has cases 0x00 to 0x7A and CalcCdsEx has cases 0x80 to 0x99, and
	 * both pass their index here, so both tables read units from this one key space.
	 */
	String LoadUnit(short index) {

		byte[] temp=new byte[6];
		temp[2]=0x24;
		temp[5]=(byte) (index&0xFF);
		return OBDUiActivity.db.SearchId("UNIT", temp);
	}
	/**
	 * Formats wA and wB with the formula chosen by index, writes the text to strLimit[0] (which
	 * must have at least one element) and returns the unit for index. The short operands are
	 * promoted to int before multiplying, so a product of two 16-bit values does not overflow. An
	 * unknown index yields "---" but still looks up a unit.
	 */
	public String CalcCdsEx(short index, short wA, short wB, String[] strLimit) {
		String szValue = "";
		double fValue;
		int nValue;
		byte nActive;
		int i;
		
		switch (index) {

		case 0x80:
			nValue = wA * wB;
			szValue = String.format("%d", nValue);
			break;
		case 0x81:
			// The scaled result is truncated: wA = 100 and wB = 3 give 300 / 256.0 = 1.17, shown
			// as "1".
			nValue = (int) (wA * wB / 256.0);
			szValue = String.format("%d", nValue);
			break;
		case 0x82:
			// wA = 100 and wB = 256 give 25600 / 2560.0, shown as "10.000".
			fValue = wA * wB / 2560.0;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x83:
			fValue = wA * wB / 2.0 - 30.0;
			// Only the magnitude is printed: wA = 10 and wB = 2 give 10 - 30 = -20, shown as
			// "20.000".
			if (fValue < 0.0)
				szValue = String.format("%.3f", -fValue);
			else
				szValue = String.format("%.3f", fValue);
			break;
		case 0x84:
			fValue = wA * wB * 0.5;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x85:
			fValue = wA * wB * 4.0 / 1000.0;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x86:
			fValue = wA * wB;
			nValue = (int) fValue;
			szValue = String.format("%d", nValue);
			break;
		case 0x87:
			nValue = (wA * wB);
			szValue = String.format("%d", nValue);
			break;
		case 0x88:
			szValue = "";
			// Builds eight characters from bit 7 down to bit 0. A clear bit in wA gives "0"; a set
			// bit gives "1" when wB also has it and "X" otherwise. wA = 0xC0 and wB = 0x80 give
			// "1X000000", and CalcCds case 0x10 swaps the roles of "0" and "X" for the same
			// inputs.
			for (i = 0; i < 8; i++) {
				nValue = wA & (1 << (7 - i));
				// Bit 7 becomes -128 as a byte, yet ANDing it with an nValue of 0x80 still gives
				// 0x80, so the test below holds for that bit.
				nActive = (byte) (wB & (1 << (7 - i)));
				if (nValue == 0)
					szValue = szValue + "0";
				else {
					if ((nValue & nActive) > 0)
						szValue = szValue + "1";
					else
						szValue = szValue + "X";
				}
			}
			break;
		case 0x89:
			fValue = wA * wB * 0.01;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x8A:
			fValue = wA * wB * 0.001;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x8B:
			// Truncated to int on output: wA = 10 and wB = 3 give 10 * 3.5 = 35.
			fValue = wA * (2 + wB / 2.0);
			szValue = String.format("%d", (int) fValue);
			break;
		case 0x8C:
			fValue = wA - wB;
			szValue = String.format("%2.2f", fValue);
			break;
		case 0x8D:
			// text after the wA-th zero terminator in the block
			nValue = 0;
			// Scans block_value indices 0 to 254, counting zero elements. When the count equals
			// wA, every element from that index to the end of the array is appended, not only
			// those up to the next zero. wA = 0 starts at index 0, and if fewer than wA zeros
			// occur the text stays "". The scan reads up to index 254, so block_value needs 255
			// elements unless the count is reached first.
			for (i = 0; i < 255; i++) {
				if (nValue == wA) {
					for (int k = i; k < OBDUiActivity.m_diag.block_value.length; k++) {
						szValue = szValue
								+ OBDUiActivity.m_diag.block_value[k];
					}

					break;
				}

				if (OBDUiActivity.m_diag.block_value[i] == 0)
					nValue++;
			}
			break;
		case 0x8E:
			// Prints wA as a single character, so 65 gives "A".
			szValue = String.format("%c", wA);
			break;
		case 0x8F:
			// Both branches give the distance of wA from 128 times wB / 100, which is non-negative
			// for non-negative wB. wA = 100 and wB = 10 give 12.8 - 10 = 2.800, and wA = 156 gives
			// 15.6 - 12.8 = 2.800.
			if (wA < 128.0)
				fValue = 1.28 * wB - wA * wB * 0.01;				
			else {
				fValue = wA * wB * 0.01 - 1.28 * wB;
			}
			szValue = String.format("%.3f", fValue);
			break;
		case 0x90:
			fValue = wA * wB * 0.01;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x91:
			fValue = wA * wB * 0.01;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x92:
			// Centres wA on 128, so wA = 128 gives exactly 1.000 whatever wB is.
			fValue = ((wA * wB) - (128 * wB)) / 128.0 / 78.0 + 1.0;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x93:
			fValue = -wB;
			szValue = String.format("%d", (int)fValue);
			break;
		case 0x94:
			// Equals wB * (wA - 128) / 4, so wA = 128 gives 0.000.
			fValue = wA * wB / 4.0 - 32 * wB;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x95:
			fValue = wB * (100.0 - wA) / 10.0;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x96:
			fValue = 1.4 * wB / 256 + wA * 1.422;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x97:
			fValue = wB * (wA - 128.0) * 0.01;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x98:
			fValue = wA * wB / 40.0;
			szValue = String.format("%.3f", fValue);
			break;
		case 0x99:
			fValue = (wA - 128.0) * wB / 255.0;
			szValue = String.format("%.3f", fValue);
			break;
		default:
			szValue = "---";
		}

		// Written on every path, the "---" default included.
		strLimit[0] = szValue;

		return (LoadUnit((short) index));
	}

	/**
	 * Same contract as CalcCdsEx for indices 0x00 to 0x7A: text goes to strRet[0] and the unit for
	 * index is returned. a and b are copied to doubles first, so most formulas avoid integer
	 * truncation; cases that use a and b directly, such as 0x38 and 0x60, stay in int arithmetic.
	 * An index without a case, such as 0x5F or 0x76, prints "a b index" in decimal, e.g. "1 2 95".
	 */
	public String CalcCds(short index, short a, short b,String[] strRet) {
		double fValue = a;
		double fValueB = b;
		double fValueC = 0;
		char[] szText = null;
		switch (index) {
		case 0x00:
			// Shows the raw operands as two decimal numbers.
			szText = String.format("%d %d", a, b).toCharArray();
			break;
		case 0x01:
			fValueC = (fValue * fValueB) / 5.0 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x02:
		case 0x03:
			fValueC =  (fValue * fValueB) / 500.0 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;	
		case 0x04:
			// Takes the distance of b from 127 and scales it, so a = 10 with b = 137 or b = 117
			// both give 1.00.
			if(fValueB>127)
			  fValueC = (fValueB - 127)*fValue / 100.0 ;
			else
			  fValueC = (127 - fValueB)*fValue / 100.0 ;	
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x05:			
			fValueC = (fValueB - 100)*fValue / 10.0 ;
			// Keeps the remainder after truncating toward zero, by 1000 for positive results and
			// by 100 otherwise. a = 100 and b = 250 give 1500, then 500.00; a = 10 and b = 0 give
			// -100, then 0.00.
			if(fValueC>0)
				fValueC = fValueC - (int)(fValueC/1000)*1000;
			else
				fValueC = fValueC - (int)(fValueC/100)*100;								
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x06:
			fValueC = (fValue * fValueB)/1000.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x07:
			fValueC = (fValue * fValueB)/100.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x08:
			fValueC = (fValue * fValueB)/10.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x09:
			fValueC = (fValueB - 127)*fValue / 50 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x0A:
			// The text is chosen by comparing the raw operands; equal values give "warm".
			if(a>b)
			   szText = "kalt".toCharArray();
			else
			  szText = "warm".toCharArray();
			break;	
		case 0x0B:
			fValueC = (1 + (fValueB - 128)*fValue / 10000.0);			
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x0C:	
			fValueC = (fValue * fValueB / 1000.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;	
		case 0x0D:
			fValueC = (fValueB - 127)*fValue / 1000.0 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;	
		case 0x0E:
			fValueC = fValue * fValueB / 200.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x0F:
			fValueC = fValue * fValueB / 100.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x10:
			String szBits = "";
			// Eight characters from bit 7 down: a clear bit in a gives "X", and a set bit gives
			// "1" if b also has it and "0" otherwise. a = 0xC0 and b = 0x80 give "10XXXXXX".
			for (short i = 0; i < 8; i++) {
				short nValue = (short) (a & (1 << (7 - i)));
				short nActive = (short) (b & (1 << (7 - i)));
				if (nValue == 0)
					szBits += "X";
				else {
					if ((nValue & nActive) > 0)
						szBits += "1";
					else
						szBits += "0";
				}
			}
			szText = szBits.toCharArray();
			break;
		case 0x11:
			szText = String.format("%c %c", a,b).toCharArray();
			break;
		case 0x12:
			fValueC = fValue * fValueB / 25.00 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x13:			
			fValueC = fValue * fValueB / 100.00 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x14:
			fValueC = (fValueB - 128.0)*fValue / 128.00 ;
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x15:
		case 0x16:
			fValueC = (fValue * fValueB / 1000.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x17:
			fValueC = (fValue * fValueB / 256.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x18:
			fValueC = (fValue * fValueB / 1000.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x19:
			// Here b is the high byte: a = 0 and b = 180 give 46080 / 180 = 256.00.
			fValueC = (256.0 * fValueB + fValue)/180.0;			
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x1A:
			fValueC = (fValueB - fValue);			
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x1B:
			if(fValueB<128)
			  fValueC = (128 - fValueB)*fValue / 100.0 ;
			else
			  fValueC = (fValueB - 128)*fValue / 100.0 ;
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x1C:
			fValueC = (fValueB - fValue);			
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x1D:
			// Equal operands select "2.nd map".
			if(fValue>fValueB)
			  szText = "1.nd map".toCharArray();
			else
			 szText = "2.nd map".toCharArray();
			break;
		case 0x1E:
			fValueC = fValue * fValueB / 12.0 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x1F:
			fValueC = fValue * fValueB / 2560.0 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x20:
			// b as a signed byte
			if(b<128)
			 a = b;
			else
			  a = (short) (b - 256);
			// Only the local a changes; b = 200 prints "-56".
			szText = String.format("%d", a).toCharArray();			
			break;		
		case 0x21:
			// a = 0 prints "0" and skips the division; otherwise a = 50 and b = 25 give 2500 / 50
			// = 50.00.
			if(fValue==0)
			{
				szText = String.format("%d", (int)fValue).toCharArray();
				break;				
			}
			fValueC = fValueB * 100 / fValue;			
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x22:
			fValueC = (fValueB - 128)*fValue / 100.0 ;			
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x23:
			fValueC = fValueB*fValue / 100.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;	
		case 0x24:
			fValueC = 2560.0 * fValue + 10* fValueB;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x25:
			szText = "N/A".toCharArray();
			break;
		case 0x26:			
			fValueC = (fValueB - 128)*fValue / 1000 ;
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x27:
			fValueC = fValue * fValueB / 255.0 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x28:
			// The high operand is weighted by 255, not 256: a = 20 and b = 100 give 5200 / 10 -
			// 400 = 120.00.
			fValueC = (fValue*255.0 + fValueB)/10.0 - 400 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x29:
			fValueC = (fValue*255.0 + fValueB);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x2A:
			fValueC = (fValue*255.0 + fValueB)/10.0 - 400 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x2B:
			fValueC = (fValue*255.0 + fValueB)/10.0 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x2C:
			// b is cut to its last two digits: a = 12 and b = 345 give "12:45".
			szText = String.format("%d:%d", a,b %100).toCharArray();
			break;
		case 0x2D:
			fValueC = fValue * fValueB / 10.0 ;
			fValueC = fValueC - (int)(fValueC/1000)*1000;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x2E:
			fValueC = 0.704 * (fValue-128) + 0.704 * fValueB/255;
			szText = String.format("%.4f", fValueC).toCharArray();
			break;
		case 0x2F:
			fValueC = fValue * (fValueB-128) ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x30:
			fValueC = fValue*255.0 + fValueB;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x31:
			fValueC = fValue * fValueB / 40.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;		
		case 0x32:		
			// Folded by the remainder modulo 1000, as in case 0x05: a = 1 and b = 137 give 1000,
			// shown as 0.00.
			fValueC = (fValueB - 127)*100 / fValue ;
			fValueC = fValueC - (int)(fValueC/1000)*1000;			
			szText = String.format("%.2f", (fValueC)).toCharArray();			
			break;
		case 0x33:		
			fValueC = (fValueB - 128)*fValue / 255.0 ;
			fValueC = fValueC - (int)(fValueC/100)*100;
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x34:		
			fValueC = (fValueB - 50)*fValue / 50.0 ;
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x35:
			fValueC = (fValue/255.0+fValueB-128)*362.66/255.0 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x36:
			fValueC = (256.0*fValue + fValueB);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;	
		case 0x37:
			fValueC = (fValue*fValueB)/201.6 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x38:
			// a = 1 and b = 2 give "WSC:258"; case 0x39 adds 65536 and gives "WSC:65794".
			szText = String.format("WSC:%d", a*256+b).toCharArray();
			break;	
		case 0x39:
			szText = String.format("WSC:%d", 65536+a*256+b).toCharArray();
			break;
		case 0x3A:
			// The product is truncated before formatting, so b = 100 gives 101.91, shown as
			// "101.00".
			fValueC = (int)(1.019140625*fValueB) ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x3B:
			fValueC = fValue / 128 + fValueB / 40000.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x3C:
			fValueC =  2.56 * fValue + fValueB/100.0 ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x3D:
			// A zero a prints a single space instead of dividing.
			if (a == 0)
				szText = " ".toCharArray();
			else {
				fValueC = (fValueB - 128) / fValue;
				szText = String.format("%.3f", fValueC).toCharArray();
			}
			break;
		case 0x3E:
			fValueC = fValue + 0.256 * fValueB;
			// Wraps only once: a = 500 and b = 200 give 551.2, shown as 27.20, while a result
			// above 1048 would still exceed 524.
			if (fValueC > 524)
				fValueC -= 524;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x3F:
			// keep the first character printable
			if (a > 126 || a < 32)
				a = 32;
			// Only a is clamped; b goes to %c unchanged.
			szText = String.format("%c %c", a, b).toCharArray();
			break;
		case 0x40:
			fValueC = fValue + fValueB;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x41:
			fValueC = fValue * (fValueB / 100.0 - 1);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x42:
			fValueC = fValue * fValueB / 512.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x47:
			fValueC = fValue * fValueB;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x43:
			// For a up to 128 the value is (a % 4) steps of 640 plus b * 2.5. Above 128 it is the
			// negated gap to the next multiple of 4, less b * 2.5. a = 1 and b = 100 give 890.00;
			// a = 131 and b = 100 give -(640 - 250) = -390.00. Cases 0x44 to 0x46 follow the same
			// shape with other step sizes.
			if (a <= 128)
				fValueC = fValue % 4 * 640.0 + fValueB * 2.5;
			else
				fValueC = -((4 - fValue % 4) * 640.0 - fValueB * 2.5);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x46:
			if (a <= 128)
				fValueC = fValue % 4 * 49.15 + fValueB * 4896 / 25500.0;
			else
				fValueC = -((4 - fValue % 4) * 49.15 - fValueB * 4896 / 25500.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x45:
			if (a <= 128)
				fValueC = fValue % 4 * 83.3 + fValueB * 83/255.0;
			else
				fValueC = -((4 - fValue % 4) * 83.3 - fValueB * 83/255.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x44:
			if (a <= 128)
				fValueC = fValue % 4 * 34.76 + fValueB * 3462 / 25500.0;
			else
				fValueC = -((4 - fValue % 4) * 34.76 - fValueB * 3462 / 25500.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x48:
			// Three regimes, chosen by comparing a and b: a = b = 255 gives 13.18, and a = 250, b
			// = 10 gives 15.93 - 0.1 - 0.3125 = 15.52.
			if(a==b)
				fValueC=a*13.18/255.0;
			else if(a>b)
				fValueC=15.93-0.01*b-(255-a)/16.0;
			else 
				fValueC=16.01-0.05*b;
			
			szText = String.format("%.2f", fValueC).toCharArray();			
			break;
		case 0x49:
			fValueC = fValue * fValueB / 100 ;
			fValueC = fValueC - (int)(fValueC/100)*100;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x4A:
			fValueC = fValue * fValueB / 10.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;			
		case 0x4B:
			fValueC = (256.0*fValue + fValueB);			
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x4C:		
			fValueC = (256.0*fValue + fValueB);			
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x4D:
			fValueC = (15.94 * fValue / 255.0 + 3.75 * fValueB / 255.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x4E:
			// Piecewise in b: below 128 it rises from 0 toward 231, from 128 to 225 it starts at
			// 176, and from 226 up it starts at -53.19. b = 64 gives 115.60.
			if (fValueB < 128)
				fValueC = 231.2*fValueB / 128.0;
			else {
				if (fValueB < 226)
					fValueC = 176 + (fValueB - 128)*1.81;
				else
					fValueC = (fValueB - 225)*1.81 - 55.0;
			} 
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x4F:
			szText = String.format("Channel:%d", b).toCharArray();
			break;	
		case 0x50:
			fValueC = (2.56 * fValue + fValueB/100.0);
			fValueC = fValueC - (int)(fValueC/100)*100;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x51:
			// An a below 128 gives a positive value. Otherwise the value is built from the
			// complements 255 - a and 255 - b and negated. Case 0x52 uses the same shape with 2.5:
			// a = 254 and b = 0 give -(2.5 + 2.5) = -5.00.
			if (a < 128)
				fValueC = (a*11.2 + b*11.2/255.0);
			else
				fValueC = -((255 - a)*11.2 + (255 - b)*11.2/255.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x52:
			if (a < 128)
				fValueC = (a*2.5 + b*2.5/255.0);
			else
				fValueC = -((255 - a)*2.5 + (255 - b)*2.5/255.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x53:
			// An a of 128 or more is read as a signed byte: a = 255 and b = 50 give -2.56 + 0.50 =
			// -2.06.
			if (a >= 128)
				fValue = a - 256;
			fValueC = (fValue*2.56/1.0 + b/100.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x54:
			// b is read as a signed byte: b = 255 gives -12.35 / 127, shown as "-0.10".
			if (fValueB < 128)
				fValueC = (12.35*fValueB / 127.0);
			else
				fValueC = (fValueB - 256)*12.35 / 127.0;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x55:			
			if (a < 128)
				fValueC = (a*93.14/127.0 + b*0.72/255.0);
			else
				fValueC = ((a - 255)*93.88/127.0 + (255 - b)*0.72/255.0);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
			
		case 0x56:
			fValueC = (fValue*fValueB) / 10.0 ;
			szText = String.format("%.2f", fValueC)	.toCharArray();
			break;
		case 0x57:
			fValueC = fValue * (fValueB/10.0 - 12.8) ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x58:
			fValueC = (fValue*fValueB) / 100.0 ;
			szText = String.format("%.2f", fValueC)	.toCharArray();
			break;
		case 0x59:
			fValueC = (256.0*fValue + fValueB);
			szText = String.format("%.2f", fValueC)	.toCharArray();
			break;
		case 0x5A:
			fValueC = (fValue*fValueB) / 10.0 ;
			szText = String.format("%.2f", fValueC)	.toCharArray();
			break;
		case 0x5B:
			fValueC = (fValueB/10.0 - 12.8)*fValue ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x5C:
			fValueC =  (fValue*fValueB);
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x5D:
			fValueC = (0.128 + fValueB/1000.0)*fValue ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x5E:
			fValueC = (fValueB/10.0 - 12.8)*fValue ;
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x60:
			// integer division
			fValueC =  (a*b)/10 ;
			// a = 3 and b = 5 give 15 / 10 = 1, shown as "1.00".
			szText = String.format("%.2f", fValueC).toCharArray();
			break;
		case 0x61:
			fValueC = (fValueB-fValue)*5;
			szText = String.format("%d", (int)fValueC).toCharArray();
			break;
		case 0x62:			
			fValueC = (fValue*fValueB)/10.0;
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x63:
			// Reads a big-endian 16-bit value as signed: a = 255 and b = 254 give 65534 - 65536 =
			// -2.
			if (a < 128)
				fValueC = (256*fValue + fValueB);
			else
				fValueC = (256*fValue + fValueB)-65536;
			szText = String.format("%d", (int)fValueC).toCharArray();
			break;
		case 0x64:			
			fValueC = (fValue*fValueB)/10.0;
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x65:			
			fValueC = (fValue*fValueB)/1000.0;
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x66:
			fValueC = (fValue*fValueB)/10.0;
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x67:
			fValueC =  (fValue + fValueB/20.0);
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x68:
			fValueC = ((fValueB-128)*fValue/5.0);	
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x69:
			fValueC = ((fValueB-128)*fValue/100.0);	
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x6A:
			fValueC = ((fValueB-128)*fValue/10.0);	
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x6B:
			fValueC = (fValue * 256 + fValueB);	
			// Lowercase hex without padding: a = 1 and b = 0xAB give "0x1ab".
			szText = String.format("0x%x", (int)fValueC).toCharArray();
			break;
		case 0x70:
			fValueC = ((fValueB-128)*fValue/1000.0);	
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x71:
			fValueC = ((fValueB-128)*fValue/100.0);	
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x72:
			fValueC = ((fValueB-128)*fValue);	
			szText = String.format("%d", (int)fValueC).toCharArray();
			break;
		case 0x73: 
			fValueC = (fValue*256 + fValueB);	
			szText = String.format("%d", (int)fValueC).toCharArray();
			break;
		case 0x74: 
			fValueC = (fValue*256 + fValueB);	
			szText = String.format("%d", (int)fValueC).toCharArray();
			break;
		case 0x75:
			fValueC = ((fValueB-64)*fValue/100.0);	
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x77:
			fValueC = fValue * fValueB / 100.0;	
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x78:
			fValueC = (fValue * fValueB * 1.41);	
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x79:
			// b is the high byte: a = 0 and b = 2 give 512 / 2 = 256.00.
			fValueC = (256*fValueB + fValue)/2.0;	
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		case 0x7A:
			// b is centred on 128 before weighting: a = 0 and b = 129 give 2.56.
			fValueC = (256*(fValueB-128) + fValue)/100.0;	
			szText = String.format("%.2f", (fValueC)).toCharArray();
			break;
		default:
			szText = String.format("%d %d %d", a, b, index).toCharArray();
			break;
		}
		// Every case assigns szText, so strRet[0] is always set before the unit lookup.
		strRet[0] =new String(szText);
		return (LoadUnit((short) index));
	}
}
