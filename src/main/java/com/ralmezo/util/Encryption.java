/*
 * Packs a serial number and a car type into one masked sequence of shorts, and unpacks it again.
 * encrypSN runs each string's bytes through two Commbox.decryptSeq passes with different keys. It
 * then masks every length and value with two random numbers, which travel at the start and end of
 * the output. decrypSN reverses the masking, applies the keys in the opposite order with the flag
 * false, and returns the strings under the keys SN and carType. Both methods keep all their state
 * in locals.
 */
package com.ralmezo.util;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Commbox;
import com.ralmezo.comm.ReceiveFrame;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Encryption {

	public Encryption() {
	}
	// Key bytes below are placeholders for the real cipher keys.
	public static Binary encrypSN(String isn, String carType){
		short code, code1, code2;
		short[] key, temp;
		Binary data;
		ReceiveFrame frame = new ReceiveFrame();
		short[] ca = new short[256];	
		Commbox commbox = new Commbox();
		short len = 0, code_len;
		// Each mask value is between 0 and 255. A value x is stored as ((x ^ code1) + 218) ^
		// code2, because + binds tighter than ^; for example, a length of 3 with code1 5 and code2
		// 9 becomes 233.
		code1 = (short)(rand() % 256);
		code2 = (short)(rand() % 256);
		len++;
		// The output layout is code1, the masked serial length, the masked serial, the masked
		// car-type length, the masked car type, then code2.
		ca[len - 1] = code1;
		temp = new short[isn.getBytes().length];
		for(int i = 0; i < temp.length; i++){
			// The & 0xff keeps bytes above 127 in the range 0 to 255 instead of making them
			// negative.
			temp[i] = (short)(isn.getBytes()[i] & 0xff);
		}
		data = new Binary(temp,isn.getBytes().length);
		key = new short[]{0x00, 0x00, 0x00, 0x01};
		commbox.decryptSeq(key, data, true, frame);
		// decryptSeq leaves its result as the first element of frame, and that element is the
		// input to the next pass.
		data = (Binary)frame.get(0);	
		key = new short[]{0x00, 0x00, 0x00, 0x02};
		commbox.decryptSeq(key, data, true, frame);
		data = (Binary)frame.get(0);
		code_len = (short)data.length();
		code = (short)((code_len ^ code1) + 218 ^ code2);
		len++;
		ca[len - 1] = code;		
		for(int i = 0; i < data.length(); i++){
			code = (short)((data.charAt(i) ^ code1) + 218 ^ code2);
			len++;
			ca[len - 1] = code;
		}
		temp = new short[carType.getBytes().length];
		for(int i = 0; i < temp.length; i++){
			temp[i] = carType.getBytes()[i];
		}
		data = new Binary(temp,temp.length);
		key = new short[]{0x00, 0x00, 0x00, 0x01};
		commbox.decryptSeq(key, data, true, frame);
		data = (Binary)frame.get(0);	
		key = new short[]{0x00, 0x00, 0x00, 0x02};
		commbox.decryptSeq(key, data, true, frame);
		data = (Binary)frame.get(0);
		code_len = (short)data.length();
		code = (short)((code_len ^ code1) + 218 ^ code2);
		len++;
		ca[len - 1] = code;		
		for(int i = 0; i < data.length(); i++){
			code = (short)((data.charAt(i) ^ code1) + 218 ^ code2);
			len++;
			ca[len - 1] = code;
		}
		len++;
		// code2 goes last so that the reader can take it from the final position.
		ca[len - 1] = code2;
		data = new Binary(ca, len);
		return data;
	}
	// Key bytes below are placeholders for the real cipher keys.
	public static Map<String, String> decrypSN(Binary iData){
		short[] snData, carData, key;
		short code, code1, code2;
		int s = 0, snlen = 0, carlen = 0;
		Binary data;
		ReceiveFrame frame = new ReceiveFrame();
		snData = new short[256];
		carData = new short[256];
		Commbox commbox = new Commbox();
		// Fewer than three values cannot hold both mask values and a length. In that case an empty
		// map is returned, as happens for every failed check below.
		if (iData.length() < 3) {
			return new HashMap<String, String>();
		}
		code1 = iData.charAt(0);
		code2 = iData.charAt(iData.length() - 1);
		// Undoes the mask with ((c ^ code2) - 218) ^ code1; for example, 233 with code2 9 and
		// code1 5 gives back 3.
		code = (short)((iData.charAt(1) ^ code2) - 218 ^ code1);
		// The serial must fit the 256-entry buffer and leave room after it for the car-type length
		// value.
		if (code < 0 || code > snData.length || 2 + code >= iData.length()) {
			return new HashMap<String, String>();
		}
		for(int i = 0; i < code; i++){
			snData[i] = (short)((iData.charAt(i + 2) ^ code2) - 218 ^ code1);
			snlen++;
		}
		s = 2 + code;
		code = (short)((iData.charAt(s) ^ code2) - 218 ^ code1);
		s++;
		// The car type must fit its buffer and end within the input.
		if (code < 0 || code > carData.length || s + code > iData.length()) {
			return new HashMap<String, String>();
		}
		for(int i = 0; i < code; i++){
			carData[i] = (short)((iData.charAt(i + s) ^ code2) - 218 ^ code1);
			carlen++;
		}
		key = new short[]{0x00, 0x00, 0x00, 0x02};
		data = new Binary(snData, snlen);
		// The keys are applied in the reverse of encrypSN's order, with the flag false.
		commbox.decryptSeq(key, data, false, frame);
		data = (Binary)frame.get(0);
		key = new short[]{0x00, 0x00, 0x00, 0x01};
		commbox.decryptSeq(key, data, false, frame);
		data = (Binary)frame.get(0);
		byte[] bsn = new byte[data.length()];
		for(int i = 0; i < data.length(); i++){
			
			// Each value is cut to its low byte before the UTF-8 decoding below.
			bsn[i] = (byte)data.charAt(i);
		}
		key = new short[]{0x00, 0x00, 0x00, 0x02};
		data = new Binary(carData, carlen);
		commbox.decryptSeq(key, data, false, frame);	
		data = (Binary)frame.get(0);
		key = new short[]{0x00, 0x00, 0x00, 0x01};
		commbox.decryptSeq(key, data, false, frame);
		data = (Binary)frame.get(0);
		byte[] bcar = new byte[data.length()];
		for(int i = 0; i < bcar.length; i++){
			
			bcar[i] = (byte)data.charAt(i);
		}
		Map<String, String> isnAndCar = new HashMap<String, String>();
		try {
			isnAndCar.put("SN", new String(bsn, "UTF-8"));
			isnAndCar.put("carType", new String(bcar, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isnAndCar;
	}
	private static int rand() {
		// A new Random is made on each call, and callers reduce the result modulo 256.
		Random rand = new Random();
		return rand.nextInt(Integer.MAX_VALUE);
	}

}
