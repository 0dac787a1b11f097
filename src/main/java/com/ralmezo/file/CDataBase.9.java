package com.ralmezo.file;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;
import com.ralmezo.vw.OBDUiActivity;

import java.io.UnsupportedEncodingException;

/**
 * Lookup over one byte array that holds several tables, each with its own Header and offset. Every
 * field read from a table goes through decypt with that table's header.
 */
public class CDataBase {
	/**
	 * Every search reads table offsets and records straight from this array, so it must hold the
	 * loaded file before any search is called.
	 */
	private byte[] dbFile = null;
	public Header headerATTR = new Header();
	public Header headerDSTIP = new Header();
	public Header headerMATH_UDS = new Header();
	public Header headerTEXT = new Header();
	public Header headerINDEX = new Header();
	public Header headerUNIT = new Header();
	public Header headerVAG_CDS_EXT = new Header();
	public Header headerVAG_ID = new Header();
	public Header headerVAG_IN = new Header();
	public Header headerVAG_MODE = new Header();
	
	/**
	 * Byte offset of each table inside dbFile. Record addresses read from an index are relative to
	 * this same offset.
	 */
	public int iposATTR;
	public int iposDSTIP;
	public int iposMATH_UDS;
	public int iposTEXT;
	public int iposUNIT;
	public int iposVAG_CDS_EXT;
	public int iposVAG_IN;
	public int iposVAG_MODE;
	public int iposINDEX;
	public int iposVAG_ID;

	/*
	 *according to Text id to search String 
	 */
	public String SearchTextByID(byte[] textID){
		// Linear scan of the TEXT index. textID needs at least 6 bytes, and only the first 6 are
		// compared. Returns "" when no entry matches and null when the code page is not supported.
		int addr = 0;
		byte[] temp = new byte[6];
		int i;
		for(i=0; i<headerTEXT.id_count; i++){
			// Index entries start 32 bytes into the table and are 10 bytes each: a 6-byte id, then
			// a 4-byte address. Entry 3 starts at iposTEXT+62, and its address at iposTEXT+68.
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
		
		// i differs from id_count only when a match broke the loop, so this separates found from
		// not found.
		if(i != headerTEXT.id_count){
			//method:get data length
			byte[] lengthBuf = {
					dbFile[iposTEXT + addr],
					dbFile[iposTEXT + addr + 1]
			};	
			lengthBuf = decypt(headerTEXT, lengthBuf);					
			// The record starts at iposTEXT+addr with a two-byte big-endian length, e.g. 0x01,0x2C
			// gives 300. The body follows at addr+2 and is decoded as one block.
			int length = (lengthBuf[0]&0xFF)*256+(lengthBuf[1]&0xFF);				
			//method:get data
			byte[] DataBuff = new byte[length];
			int z;
			for (z = 0; z < length; z++) {
				DataBuff[z] = dbFile[iposTEXT + addr + 2 + z];
			}
			DataBuff = decypt(headerTEXT, DataBuff);
			// Masking with 0xff keeps only DataBuff[3], so the text length is 0..255; bytes
			// 0x01,0x05 give 5, not 261. The text starts at record offset 4.
			int txtLength = ((DataBuff[2]&0xFF)*256 + (DataBuff[3]&0xFF))&0xff;
			byte[] TxtBuf = new byte[txtLength];
			for (z = 0; z < txtLength; z++) {
			    TxtBuf[z] = DataBuff[z + 4];
			}
			String txt = null;
			// The code page follows OBDUiActivity.language at the time of the call.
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
		// Same layout as SearchTextByID, but with 4-byte ids and 8-byte entries. textID needs at
		// least 4 bytes. Returns "" when not found.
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
		// Same lookup over the VAG_MODE table with 4-byte ids and 8-byte entries.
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
		// Linear scan that decodes every VAG_MODE record's text and compares it to value, so value
		// must not be null. An entry whose code page fails gives null text and never matches. The
		// first match wins, and -1 means none.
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
			
			if(value.equals(txt)){
				break;
			}
		}
		if(i == headerVAG_MODE.id_count){
			return -1;
		}else{
			// temp still holds the decoded id of the matching entry, because the loop broke right
			// after decoding it.
			return temp[0]*256*256*256 + temp[1]*256*256 + temp[2]*256 + temp[3];
		}
	
	}
	/*
	 * 根据ID在指定的表中查找string值
	 * fileName 表名："ATTR","DSTIP","MATH_UDS","UNIT",
	 *                "_CDS_EXT","_IN","_MODE",
	 * 其他表名或未找到时返回null
	 */

	public String SearchId(String fileName,byte[]textID){
		
		// Unknown table names return null before any read. The entry stride is id_length+4: 8 for
		// 4-byte ids, 10 for 6-byte ids.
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
			// Masking with 0xff keeps only DataBuff[3], so the text length is 0..255; bytes
			// 0x01,0x05 give 5, not 261. A length of 0 makes the array size below negative and
			// throws NegativeArraySizeException.
			int txtLength = ((DataBuff[2]&0xFF)*256 + (DataBuff[3]&0xFF))&0xff;
			// Unlike the other text lookups, the last text byte is left out of the string.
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
		// Every INDEX entry whose first 5 id bytes match is collected, so duplicates all appear.
		// searchId needs at least 5 bytes. An empty Frame means no match.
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
			for(j = 0 ; j<5; j++){
				if(id[j]!= searchId[j])
				{
					break;
				}
			}
			if(j==5){
				Binary tmp = new Binary();
				tmp.clear();
				// The sixth id byte, which the comparison skips, leads each result.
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
				// Record bytes 0..3 are skipped, and only the bytes from offset 4 are appended.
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
		// Like SearchIndexByID, but matches all 4 id bytes and adds no id byte to each result.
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
    	// Binary search over an index whose decoded ids are sorted ascending as unsigned bytes.
    	// The entry stride is value.length+4. Returns the entry position, or -1 when not found or
    	// when idCount is 0.
    	int low, high, middle;
    	int i;
    	byte[] id;
    	low = 0;
    	high = idCount - 1;
    	id = new byte[value.length];
    	while (low <= high)
    	{
    		middle = (low + high) / 2;
    		for (i = 0; i < id.length; i++) {
                id[i] = dbFile[ipos + 32 + (value.length + 4) * middle + i];
            }
            id = decypt(header, id);
    		// equals is evaluated again for each branch. Since id is allocated with value.length,
    		// -2 cannot occur here.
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
	  * Compares two arrays as unsigned bytes from the first byte on: 1 if value1 is larger, -1 if
	  * smaller, 0 if equal, -2 if the lengths differ. This overloads Object.equals rather than
	  * overriding it.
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
