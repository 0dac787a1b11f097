/*
 * Checks how the protocol classes unpack the frames the box received and pack a request. The
 * helper wraps the given frames as one entry of a ReceiveFrame. Each test then runs a protocol's
 * unpack on it and compares an entry with the expected hex text, or compares a packed KWP request
 * with its bytes.
 */
package com.ralmezo.comm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How each protocol turns what the box received into answers, and puts its addresses in a request. */
@RunWith(RobolectricTestRunner.class)
public class UnpackTest {
	/** The frames as the box hands them on: one entry under key "0". */
	private static ReceiveFrame received(String... frames) {
		Frame frame = new Frame();
		for (String f : frames) {
			frame.add(f);
		}
		ReceiveFrame rf = new ReceiveFrame();
		rf.put("0", frame);
		return rf;
	}

	private static String entry(ReceiveFrame rf, int key, int index) {
		return ((Frame) rf.get(key)).get(index).toString();
	}

	@Test
	public void aMultiFrameMessageIsJoinedWhole() {
		// The first frame (0x10) announces 8 bytes and carries six of them; the consecutive frame
		// (0x21) carries the last two, followed by padding.
		String first = "0x08,0x07,0xE8,0x10,8,1,2,3,4,5,6", next = "0x08,0x07,0xE8,0x21,7,8,0,0,0,0,0";
		ReceiveFrame rf = received(first, next);
		// Both CAN protocols must join the two frames into the same eight bytes, with the padding
		// dropped.
		new CDpCANProtocol().unpack(rf);
		assertEquals("0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08", entry(rf, 0, 0));
		rf = received(first, next);
		new DpCANProtocol().unpack(rf);
		assertEquals("0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08", entry(rf, 0, 0));
		// extended ids: ten bytes, six in the first frame and four in the next
		CCANProtocol can = new CCANProtocol();
		can.setParameter(0x1000);
		can.canType((short) 1);
		rf = received("0x88,0x18,0xDA,0xF1,0x10,0x10,10,1,2,3,4,5,6", "0x88,0x18,0xDA,0xF1,0x10,0x21,7,8,9,10,0,0,0");
		can.unpack(rf);
		assertEquals("0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08,0x09,0x0a", entry(rf, 0, 0));
	}

	@Test
	public void eachReceivedFrameKeepsItsOwnData() {
		ISOProtocol iso = new ISOProtocol();
		iso.setParameter(0x1000);
		ReceiveFrame rf = received("0x48,0x6B,0x10,0x41,0x0C,0x20");
		rf.put("1", received("0x48,0x6B,0x10,0x41,0x0D,0x21").get(0));
		iso.unpack(rf);
		// Each key keeps its own answer. The three header bytes and the last byte are left out, so
		// "0x48,0x6B,0x10,0x41,0x0D,0x21" becomes "0x41,0x0d".
		assertEquals(1, ((Frame) rf.get(0)).count());
		assertEquals("0x41,0x0d", entry(rf, 1, 0));
		CISOProtocol sysId = new CISOProtocol();
		sysId.setParameter(0x2000);
		rf = received("1,2,3,4,5,6", "1,2,7,8,9,6");
		sysId.unpack(rf);
		// With parameter 0x2000, each frame becomes its own entry under one key, without its first
		// two bytes or its last byte.
		assertEquals("0x03,0x04,0x05", entry(rf, 0, 0));
		assertEquals("0x07,0x08,0x09", entry(rf, 0, 1));
	}

	@Test
	public void aKwpRequestCarriesTheAddressesGiven() {
		KWPProtocol kwp = new KWPProtocol((short) 0x33, (short) 0xF1);
		kwp.setParameter(0x800);
		// 0x82 carries the data length 2, followed by the target 0x33 and the source 0xF1. The
		// last value is the plain sum of the bytes before it: 0x82+0x33+0xF1+0x01+0x00 = 0x1A7,
		// not cut to a byte.
		assertEquals("0x82,0x33,0xf1,0x01,0x00,0x1a7", kwp.pack(new Binary(new short[] { 1, 0 }, 2)).get(0).toString());
	}
}
