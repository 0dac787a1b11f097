/*
 * Maps upper-case two-letter language codes to code page charset names, through a static map that
 * only the constructor fills, so getCP finds nothing until some CodePage has been built.
 */
package com.ralmezo.file;

import java.util.HashMap;

public class CodePage {
	/**
	 * Shared by every instance; each construction puts the same pairs again, so building several
	 * instances leaves the same content.
	 */
	public static HashMap<String, String> language = new HashMap<String,String>(); 
	
	public CodePage(){
		language.put("CN", "cp936");
		language.put("EN", "cp1252");
		language.put("TW", "big5");
		language.put("DE", "cp1252");
		language.put("JA", "cp932");
		language.put("IT", "cp1252");
		language.put("RU", "cp1251");
		language.put("FR", "cp1252");
		language.put("ES", "cp1252");
		language.put("PT", "cp1252");
		language.put("PL", "cp1250");
		language.put("TR", "cp1254");
		language.put("NL", "cp1252");
		language.put("EL", "cp1253");
		language.put("HU", "cp1250");
		language.put("AR", "cp1256");
		language.put("SR", "cp1251");
		language.put("RO", "cp1250");
		language.put("DA", "cp1252");
		language.put("FA", "cp1256");
		language.put("KO", "cp949");
		language.put("FI", "cp1252");
		language.put("SV", "cp1252");
		language.put("CS", "cp1250");
	}
	
	/**
	 * Exact, case-sensitive lookup: "CN" gives "cp936", but "cn" or any unlisted code gives null.
	 */
	public String getCP(String lenguage){
		return language.get(lenguage);
	}
}
