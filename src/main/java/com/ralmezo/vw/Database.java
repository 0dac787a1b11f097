/*
 * Looks up records by a 6-byte id in one in-memory byte table, data, which a caller must fill
 * before searching. A search first walks named sections, each with a one-byte xor key, a xored
 * name and a 4-byte big-endian size, until one name equals the requested file. It then walks that
 * section's records, each xored with its own key, until dataId.equals accepts the decoded id. The
 * matching record's fields are appended to the caller's Frame after the id: one string for TEXT,
 * two for DTC, four strings and a Binary for DS. searchIdUsingString wraps a string id and
 * delegates, and getInstance shares one lazily created instance.
 */
package com.ralmezo.vw;

import com.ralmezo.comm.Binary;
import com.ralmezo.comm.Frame;

import java.io.UnsupportedEncodingException;

public class Database {
	/**
	 * Encoded table read by both search methods from index 0; it stays null until a caller assigns
	 * it, and every count and length stored inside it decides how far pos advances, so its bytes
	 * must follow the section and record layout exactly.
	 */
	public byte data[] = null;
	public short dataShort[] = null;
	public static final int MAX_DATA_SIZE = 1200;
	private static Database m_instance = null;

	public Database() {
	}

	/**
	 * Creates the shared instance on first call; synchronized so concurrent first calls all
	 * receive the same object, though the public constructor still allows separate instances.
	 */
	public static synchronized Database getInstance() {
		if (m_instance == null) {
			m_instance = new Database();
		}
		return m_instance;
	}

	/**
	 * Returns a fixed literal, not anything derived from the table.
	 */
	@Override
	public String toString() {

		return "abcd";
	}

    /**
     * Widens each byte to its unsigned value by masking with 0xff, e.g. (byte)0xF0, which is -16,
     * becomes 240; the result has the same length as the input and feeds Binary comparisons and
     * construction.
     */
    public short[] byteToshort(byte[] temp) {
        
        short[] tempEven = new short[temp.length];

        for(int i = 0; i < tempEven.length; i++) {
            tempEven[i] = (short)(temp[i]&0x00ff);
        }
        
        return  tempEven;
    }

    /**
     * Wraps the caller's id string in a Binary and runs the full search with it, so array receives
     * the same entries and the flag has the same meaning as in searchIdUsingData.
     */
    public boolean searchIdUsingString(String stringId, String file,Frame array) throws UnsupportedEncodingException{
        
        Binary dataId = new Binary(stringId);
        
        return searchIdUsingData(dataId, file, array);        
    }

    /**
     * Runs the same walk as searchIdUsingData with a fixed id and a local Frame, so only the
     * returned flag reaches the caller. Here every decoded field is written into the shared
     * 1024-byte buffer and each String or Binary is built from all 1024 bytes, zero padding
     * included, and a DTC match decodes only its first field.
     */
    public boolean searchIdUsingDataTest(String file) throws UnsupportedEncodingException {

        byte temp[] = new byte[1024];

        int pos = 0;
        int id_num;
        int n;
        int idName_lenth;
        int value0;
        int item;

        Frame array = new Frame();
        Binary dataId = new Binary("0x00,0x00,0x00,0x00,0x00,0x10");

        boolean ret = false;

        // First table byte is the section count, read unsigned as 0 to 255.
        id_num = data[pos++] & 0xff;

        byte[] buffer = new byte[1024];

        array.clear();
        array.add(dataId);

        for (n = 0; n < id_num; n++) {
            value0 = data[pos++] & 0xff;
            idName_lenth = data[pos++] & 0xff;

            for (int k = 0; k < buffer.length; k++)
                buffer[k] = 0;

            for (int j = 0; j < idName_lenth; j++) {
                buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);
            }

            String name = new String(buffer).trim();

            if (name.equals(file)) {
                pos += 4;
                break;
            }
            item = 0;
            int iValue0 =0,iValue1 = 0,iValue2 = 0,iValue3 = 0;
            iValue0 = data[pos++] & 0xff;
            item += iValue0 << 24;
            iValue1 = data[pos++] & 0xff;
            item += iValue1 << 16;
            iValue2 = data[pos++] & 0xff;
            item += iValue2 << 8;
            iValue3 = data[pos++] & 0xff;
            item += iValue3;

            pos += item;
        }

        if (n == id_num)
            ret = false;

        else {
            id_num = 0;
            id_num = (data[pos++] & 0xff) << 8;
            id_num += data[pos++] & 0xff;
            if (file.equalsIgnoreCase("TEXT")) {
                for (n = 0; n < id_num; n++) {
                    value0 = data[pos++] & 0xff;

                    for (int j = 0; j < 6; j++) // id size
                        buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                    item = 0;
                    item = (data[pos++] & 0xff) << 8;
                    item += data[pos++] & 0xff;


                    for (int t = 0; t < 6; t++)
                        temp[t] = buffer[t];

                    if (dataId.equals(byteToshort(temp),dataId.length())) {

                        for (int k = 0; k < buffer.length; k++)
                            buffer[k] = 0;
                        for (int j = 0; j < item; j++)
                            buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        String text = new String(buffer, "UTF-8");

                        array.add(text);

                        ret = true;
                        break;
                    } else {
                        pos += item;// skip the text
                    }

                }
            } else if (file.equalsIgnoreCase("DTC")) {
                for (n = 0; n < id_num; n++) {
                    value0 = data[pos++] & 0xff;
                    for (int j = 0; j < 6; j++) // id size
                        buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);


                    for (int t = 0; t < 6; t++)
                        temp[t] = buffer[t];

                    if (dataId.equals(byteToshort(temp), dataId.length()) ) {
                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;
                        for (int k = 0; k < buffer.length; k++)
                            buffer[k] = 0;
                        for (int j = 0; j < item; j++) {
                            buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);
                        }
                        String text = new String(buffer, "UTF-8");

                        array.add(text);

                        ret = true;
                        break;
                    } else {
                        item = 0;//表示一个info
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;
                        pos += item;
                        item = 0;//表示一个info
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;
                        pos += item;
                    }
                }
            } else if (file.equalsIgnoreCase("DS")) {
                for (n = 0; n < id_num; n++) {
                    value0 = data[pos++] & 0xff;

                    for (int j = 0; j < 6; j++) // id size
                        buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                    for (int t = 0; t < 6; t++)
                        temp[t] = buffer[t];

                    if (dataId.equals(byteToshort(temp),dataId.length())) {
                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;

                        for (int k = 0; k < buffer.length; k++)
                            buffer[k] = 0;
                        for (int j = 0; j < item; j++)
                            buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        String text = new String(buffer, "UTF-8");
                        array.add(text);

                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;

                        for (int k = 0; k < buffer.length; k++)
                            buffer[k] = 0;
                        for (int j = 0; j < item; j++)
                            buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        text = new String(buffer, "UTF-8");
                        array.add(text);

                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;

                        for (int k = 0; k < buffer.length; k++)
                            buffer[k] = 0;
                        for (int j = 0; j < item; j++)
                            buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        text = new String(buffer, "UTF-8");
                        array.add(text);

                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;

                        for (int k = 0; k < buffer.length; k++)
                            buffer[k] = 0;
                        for (int j = 0; j < item; j++)
                            buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        text = new String(buffer, "UTF-8");
                        array.add(text);

                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;

                        for (int k = 0; k < buffer.length; k++)
                            buffer[k] = 0;
                        for (int j = 0; j < item; j++)
                            buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);
                        
                        Binary binary = new Binary(byteToshort(buffer),buffer.length);
                        array.add(binary);

                        ret = true;
                        break;
                    } else {
                        for (int j = 0; j < 5; j++) {

                            item = 0;
                            item = (data[pos++] & 0xff) << 8;
                            item += data[pos++] & 0xff;
                            pos += item;

                        }
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Returns true only when a section named exactly file (case-sensitive) exists, that name also
     * equals TEXT, DTC or DS ignoring case, and one of its records has an id accepted by
     * dataId.equals over dataId.length() values; every other outcome returns false.
     */
    public boolean searchIdUsingData(Binary dataId, String file,Frame array) throws UnsupportedEncodingException {

        byte temp[] = new byte[1024];

        int pos = 0;
        int id_num;
        
        int n;
        int idName_lenth;
        int value0;
        int item;

        boolean ret = false;

        id_num = data[pos++] & 0xff;

        byte[] buffer = new byte[1024];

        // Clearing and then adding dataId makes the searched id the first entry of array on every
        // outcome; on false it is the only entry.
        array.clear();
        array.add(dataId);

        // each section: xor key, name length, xored name, 4-byte section size
        for (n = 0; n < id_num; n++) {
            // Each section header has its own xor key, applied to every name byte that follows.
            value0 = data[pos++] & 0xff;
            idName_lenth = data[pos++] & 0xff;

            // Zeroing first keeps a longer earlier name from leaking into this one, and trim()
            // then drops the zero padding (and any edge spaces) so a 4-byte name compares equal to
            // a 4-character file.
            for (int k = 0; k < buffer.length; k++)
                buffer[k] = 0;

            for (int j = 0; j < idName_lenth; j++) {
                buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);
            }

            String name = new String(buffer).trim();

            // On a match the 4 size bytes are skipped unread, leaving pos on the section's 2-byte
            // record count.
            if (name.equals(file)) {
                pos += 4;
                break;
            }

            item = 0;

            // Big-endian section size, e.g. bytes 00 00 01 2C give 300, and pos jumps 300 bytes to
            // the next section header.
            int iValue0 =0,iValue1 = 0,iValue2 = 0,iValue3 = 0;
            iValue0 = data[pos++] & 0xff;
            item += iValue0 << 24;
            iValue1 = data[pos++] & 0xff;
            item += iValue1 << 16;
            iValue2 = data[pos++] & 0xff;
            item += iValue2 << 8;
            iValue3 = data[pos++] & 0xff;
            item += iValue3;

            pos += item;
        }

        // The loop ran out without a break, so no section name matched; a count of 0 lands here at
        // once.
        if (n == id_num) {
            ret = false;
        } else {
            id_num = 0;
            // Record count, 16-bit big-endian, e.g. 0x01, 0x02 gives 258.
            id_num = (data[pos++] & 0xff) << 8;
            id_num += data[pos++] & 0xff;

            // The section name chooses the record layout; a matched section with any other name
            // runs no branch and ret stays false.
            if (file.equalsIgnoreCase("TEXT")) { 
                for (n = 0; n < id_num; n++) {
                    // Each TEXT record: key byte, 6 xored id bytes, 2-byte big-endian length, then
                    // that many xored text bytes.
                    value0 = data[pos++] & 0xff;

                    for (int j = 0; j < 6; j++) // id size
                        buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                    item = 0;

                    // The length is read before the id comparison so the mismatch branch can skip
                    // the text by it and land on the next record's key.
                    item = (data[pos++] & 0xff) << 8;
                    item += data[pos++] & 0xff;

                    // The 6 id bytes are copied into temp, whose other bytes are never written and
                    // stay zero, then widened; dataId.equals is given dataId.length() as the
                    // count.
                    for (int t = 0; t < 6; t++)
                        temp[t] = buffer[t];

                    if (dataId.equals(byteToshort(temp),dataId.length())) {

                        for (int k = 0; k < buffer.length; k++) {
                            buffer[k] = 0;
                        }

                        // buf is sized to the decoded length so the UTF-8 string holds exactly the
                        // record's text and no padding.
                        byte[] buf = new byte[item];

                        for (int j = 0; j < item; j++)
                            buf[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        String text = new String(buf, "UTF-8");
                        array.add(text);
                        ret = true;
                        break;
                    } else {
                        pos += item;// skip the text
                    }
                }

            } else if (file.equalsIgnoreCase("DTC")) {
                // DTC records hold the key, 6 xored id bytes, then two length-prefixed xored
                // fields; no length precedes the comparison, so each branch reads the lengths
                // itself.
                for (n = 0; n < id_num; n++) {
                    value0 = data[pos++] & 0xff;
                    for (int j = 0; j < 6; j++) // id size
                        buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);


                    for (int t = 0; t < 6; t++)
                        temp[t] = buffer[t];

                    if (dataId.equals(byteToshort(temp), dataId.length())) {
                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;
                        for (int k = 0; k < buffer.length; k++) {
                            buffer[k] = 0;
                        }

                        byte[] buf = new byte[item];
                        for (int j = 0; j < item; j++) {
                            buf[j] = (byte) ((data[pos++] & 0xff) ^ value0);
                        }

                        // First DTC field is appended, then the second length is read right after
                        // its bytes, keeping both entries in record order.
                        String text = new String(buf, "UTF-8");
                        array.add(text);

                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;
                        for (int k = 0; k < buffer.length; k++) {
                            buffer[k] = 0;
                        }

                        byte[] buf2 = new byte[item];
                        for (int j = 0; j < item; j++)
                            buf2[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        text = new String(buf2, "UTF-8");
                        array.add(text);
                        ret = true;
                        break;

                    } else {
                        // A non-matching record skips both fields, each a 2-byte length followed
                        // by that many bytes, so pos reaches the next record's key.
                        item = 0;//表示一个info
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;

                        pos += item;

                        item = 0;//表示一个info
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;
                        pos += item;
                    }

                }

            } else if (file.equalsIgnoreCase("DS")) { 

                // DS records hold the key, 6 xored id bytes and five length-prefixed xored fields;
                // the first four become UTF-8 strings and the fifth stays binary.
                for (n = 0; n < id_num; n++) {
                    value0 = data[pos++] & 0xff;

                    for (int j = 0; j < 6; j++) // id size
                        buffer[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                    for (int t = 0; t < 6; t++)
                        temp[t] = buffer[t];

                    if (dataId.equals(byteToshort(temp), dataId.length())) {
                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;

                        for (int k = 0; k < buffer.length; k++) {
                            buffer[k] = 0;
                        }

                        byte[] buf = new byte[item];

                        for (int j = 0; j < item; j++)
                            buf[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        // Strings are appended in record order, so array holds id, then fields one
                        // to four, then the Binary.
                        String text = new String(buf, "UTF-8");
                        array.add(text);

                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;

                        for (int k = 0; k < buffer.length; k++)
                            buffer[k] = 0;

                        byte[] buf2 = new byte[item];
                        for (int j = 0; j < item; j++)
                            buf2[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        text = new String(buf2, "UTF-8");
                        array.add(text);

                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;

                        for (int k = 0; k < buffer.length; k++) {
                            buffer[k] = 0;
                        }

                        byte[] buf3 = new byte[item];

                        for (int j = 0; j < item; j++)
                            buf3[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        text = new String(buf3, "UTF-8");
                        array.add(text);

                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;

                        for (int k = 0; k < buffer.length; k++) {
                            buffer[k] = 0;
                        }

                        byte[] buf4 = new byte[item];

                        for (int j = 0; j < item; j++)
                            buf4[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        text = new String(buf4, "UTF-8");
                        array.add(text);

                        item = 0;
                        item = (data[pos++] & 0xff) << 8;
                        item += data[pos++] & 0xff;
                        for (int k = 0; k < buffer.length; k++) {
                            buffer[k] = 0;
                        }

                        byte[] buf5 = new byte[item];

                        for (int j = 0; j < item; j++)
                            buf5[j] = (byte) ((data[pos++] & 0xff) ^ value0);

                        // The fifth field is widened to unsigned values and wrapped with its exact
                        // decoded length.
                        Binary binary = new Binary(byteToshort(buf5),buf5.length);
                        array.add(binary);

                        ret = true;
                        break;
                    } else {
                        // A non-matching DS record skips all five length-prefixed fields so the
                        // next iteration starts on a key byte.
                        for (int j = 0; j < 5; j++) {
                            item = 0;
                            item = (data[pos++] & 0xff) << 8;
                            item += data[pos++] & 0xff;

                            pos += item;
                        }
                    }
                }
            }
        }
        return ret;
    }
}
