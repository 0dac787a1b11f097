/*
 * Pairs the button pressed in an input box with the text typed, and offers parsed views of that
 * text.
 */
package com.ralmezo.entity;

public class InputBoxValue {

	private InputBoxBtnType key; // 输入框中 确定取消等按钮的动作

	private String stringValue; // 输入框中 输入的内容

	public InputBoxBtnType getKey() {
		return key;
	}

	public void setKey(InputBoxBtnType key) {
		this.key = key;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue){
		this.stringValue = stringValue;
	}
	
	/**
	 * Parses on each call, so non-numeric text throws NumberFormatException.
	 */
	public int getInt() {
		return Integer.parseInt(stringValue);
	}
	public float getFloat() {
		return Float.parseFloat(stringValue);
	}
	
	/**
	 * Counts UTF-16 chars; null text throws NullPointerException.
	 */
	public int getCount() {
		return stringValue.length();
	}
	
	public int getHex() {
		
		return Integer.parseInt(Long.toHexString(0x28l));
	}

	 
	public enum InputBoxBtnType {
		KEY_CANCEL, //取消
		KEY_OK, //确定
		KEY_BLACK // 空选项
	}

}
