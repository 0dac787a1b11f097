/*
 * Sends configuration and diagnostic commands to an attached interface box and collects its
 * replies. Each command method builds a short command whose first two values are a class (0x60 or
 * 0x61) and a subcommand. While isBatch is set, the command is appended to the shared batchArray;
 * otherwise it is sent alone through runBatch at once. runBatch wraps the queued commands in one
 * packet with header, length and checksum, sends it through sendReceive(Binary, Binary), and
 * splits the reply into frames stored under key "0". beginBatch must precede queued commands, and
 * endBatch sends them and resets the queue. Download drives a firmware transfer built from the
 * same commands.
 */
package com.ralmezo.comm;

import com.ralmezo.comm.socket.IOBD2Connect;
import com.ralmezo.vw.OBDUiActivity;

import java.util.Random;

public class Commbox {
	/**
	 * Packs outgoing data in sendBinaryReceive and keepCommLink and unpacks replies in runBatch.
	 * It is set through SetUserProt and must be non-null before those packing calls outside demo
	 * mode.
	 */
	public CProtocol _protocolDelegate = null;
	/**
	 * Reply wait in milliseconds used by sendReceive. setBoxToBoot changes it to 2000 and
	 * readBoxSeries to 4000, and the new value stays for every later exchange until setTimeout
	 * sets it again.
	 */
	private int timeout = 10000;
	/**
	 * Sixteen bits of this counter go into each packet header; runBatch increments it after every
	 * send attempt, retries included.
	 */
	int packetId = 0;
	/**
	 * Commands waiting to be sent as one packet. Commands are appended here while isBatch is true;
	 * non-batch calls clear it and put in their single command.
	 */
	Frame batchArray = new Frame();
	/**
	 * Size of the per-packet build buffer. A 1024-byte firmware chunk from setBoxToDownload is
	 * 1030 command bytes, and with 3 payload bytes, 8 header bytes and 1 checksum byte the packet
	 * is 1042, within this limit.
	 */
	public static final int MAX_DATA_SIZE = 1200;
	public static final int AE_VW_AUTO_PROT = 0x01000000;
	public static final int AE_RECEIVE_DATA = 0x20000000;
	public static final int AE_RECEIVE_FRAME = 0x10000000;
	public static final int AE_RECEIVE_2_BYTE_KW = 0x0002;
	public static final int AE_RECEIVE_5_BYTE_KW = 0x0005;
	/**
	 * Sets bit 31, so as a Java int this value is negative.
	 */
	public static final int AE_KEEP_ASSIST_LINE = 0x80000000;
	public static final int AE_AUTO_BPS = 0x40000000;
	public static final int AE_KW1_REVERSE_TO_ECU = 0x00000100;
	public static final int AE_KW2_REVERSE_TO_ECU = 0x00000200;

	/**
	 * Equals 0x20010000, the same value AE_RECEIVE_N_DATA(1) returns.
	 */
	public static final int AE_RECEIVE_ADDRESS_REVERSE = (AE_RECEIVE_DATA | (1 << 16));
	/**
	 * While true, every command method queues its command instead of sending it; beginBatch sets
	 * it and only endBatch clears it.
	 */
	boolean isBatch;
	/**
	 * Length written into the packet header by runBatch: one count byte plus, for each queued
	 * command, two length bytes and its data.
	 */
	int packetLength;

	/**
	 * Puts the count in bits 16 and up of AE_RECEIVE_FRAME, so AE_RECEIVE_N_FRAME(3) is 0x10000000
	 * | 0x00030000 = 0x10030000.
	 */
	public int AE_RECEIVE_N_FRAME(int frameCount) {
		return ((AE_RECEIVE_FRAME) | (frameCount << 16));
	}

	public int AE_RECEIVE_N_DATA(int dataCount) {
		return ((AE_RECEIVE_DATA) | (dataCount << 16));
	}

	/**
	 * Returns the same value as the constant ADDRESS_PARAMETER_1: 0x60000000 (AE_RECEIVE_DATA |
	 * AE_AUTO_BPS) | 0x00010000 | 0x200 | 0x2 = 0x60010202.
	 */
	public int ADDRESS_PRRAMETER_1() {
		return ((0x60000000) | 0x00010000 | AE_KW2_REVERSE_TO_ECU
				| AE_RECEIVE_2_BYTE_KW);
	}

	/**
	 * After this, command methods only queue, and nothing reaches the box until endBatch; any
	 * command already queued is dropped.
	 */
	public void beginBatch() {
		isBatch = true;
		batchArray.clear();
	}

	/**
	 * Sends sendFrame as one packet and tries up to three times. It returns true once a reply
	 * arrives and, when receiveFrame is given, once that reply parses; it returns false after
	 * three failed attempts. A null receiveFrame asks only for some reply, without parsing it.
	 */
	public boolean runBatch(Frame sendFrame, ReceiveFrame receiveFrame) {
		short[] dataBuff = new short[MAX_DATA_SIZE];
		Binary sendBin = new Binary();
		Binary recvBin = new Binary();
		int rc = 0;
		short index = 0;
		short offset = 0;
		short dataLength = 0;
		short nBytes = 0;
		int i;
		// Each pass rebuilds the whole packet, so a retry carries a new packet id but the same
		// payload.
		for (i = 0; i < 3; i++) {
			offset = 0;
			packetLength = 1;
			// The payload starts with the number of commands, then each command as a two-byte
			// big-endian length and its bytes. For one command 60 07 00 the payload is 01 00 03 60
			// 07 00, and packetLength ends at 1 + 3 + 2 = 6.
			dataBuff[offset++] = (short) sendFrame.count();
			for (int j = 0; j < sendFrame.count(); j++) {
				nBytes = (short) (((Binary) (sendFrame.get(j))).length());
				dataBuff[offset++] = (short) (nBytes >> 8);
				dataBuff[offset++] = (short) (nBytes & 0xff);
				for (int k = 0; k < nBytes; k++) {
					dataBuff[offset + k] = ((Binary) (sendFrame.get(j)))
							.charAt(k);
				}
				offset += nBytes;
				packetLength += nBytes + 2;
			}
			dataLength = offset;
			sendBin.clear();
			sendBin.add(dataBuff, dataLength);
			offset = 0;
			// The payload has already been copied into sendBin, so the buffer is zeroed and reused
			// for header, payload and checksum.
			for (index = 0; index < dataBuff.length; index++) {
				dataBuff[index] = 0;
			}
			index = 0;
			// Header: 55 AA, packet id, length and its bitwise complement, each big-endian; for
			// packetLength 6 the complement bytes are FF F9.
			dataBuff[offset++] = 0x55;
			dataBuff[offset++] = (short) 0xaa;
			dataBuff[offset++] = (short) ((packetId >> 8) & 0xff);
			dataBuff[offset++] = (short) (packetId & 0xff);
			dataBuff[offset++] = (short) ((packetLength >> 8) & 0xff);
			dataBuff[offset++] = (short) (packetLength & 0xff);
			dataBuff[offset++] = (short) (((~packetLength) >> 8) & 0xff);
			dataBuff[offset++] = (short) ((~packetLength) & 0xff);
			for (index = 0; index < sendBin.length(); index++) {
				dataBuff[offset + index] = sendBin.charAt(index);
			}
			offset += sendBin.length();
			dataLength = 0;
			// The checksum is the XOR of every header and payload byte, appended last, so the
			// 6-byte payload above gives a 15-byte packet.
			for (index = 0; index < offset; index++) {
				dataLength = (short) (dataBuff[index] ^ dataLength);
			}
			dataBuff[offset++] = dataLength;
			sendBin.clear();
			sendBin.add(dataBuff, offset);
			rc = sendReceive(sendBin, recvBin);
			packetId++;
			// A zero or negative result means nothing usable came back; the id has already
			// advanced, and the loop tries again.
			if (rc <= 0) {
				continue;
			}
			rc = recvBin.length();
			boolean isRecvNull = false;
			if (receiveFrame == null) {
				isRecvNull = true;
			}
			if (rc > 0 && !isRecvNull) {
				// The reply left by sendReceive has 8 header bytes, the frame count at offset 8
				// and length-prefixed frames from offset 9.
				if (rc >= 12) {
					Frame recvFrame = new Frame();
					short[] replyBuff = new short[Math.max(rc, MAX_DATA_SIZE)];
					for (int k = 0; k < rc; k++) {
						replyBuff[k] = recvBin.charAt(k);
					}
					index = 9;
					replyBuff[0] = sendBin.charAt(2);
					Range frameRange = new Range();
					boolean malformed = false;
					// If a frame length runs past the reply buffer, the reply is marked malformed
					// and the whole send is retried, instead of returning partial frames.
					for (offset = 0; offset < replyBuff[8]; offset++) {
						if (index + 1 >= replyBuff.length) {
							malformed = true;
							break;
						}
						nBytes = (short) ((replyBuff[index] << 8) + replyBuff[index + 1]);
						if (nBytes < 0) {
							nBytes += 256;
						}
						if (nBytes < 0 || index + 2 + nBytes > replyBuff.length) {
							malformed = true;
							break;
						}
						frameRange.setLocation(index + 2);
						frameRange.setLength(nBytes);
						short[] frameBuff = new short[Math.max(256, nBytes)];
						for (int k = 0; k < frameRange.getLength(); k++) {
							frameBuff[k] = replyBuff[frameRange.getLocation()
									+ k];
						}
						Binary frame = new Binary();
						frame.add(frameBuff, frameRange.getLength());
						recvFrame.add(frame);
						index += nBytes + 2;
					}
					if (malformed) {
						continue;
					}
					// Parsed frames are stored under key "0", the key every caller reads back.
					receiveFrame.receiveFrame.put("0", recvFrame);

					if (this._protocolDelegate != null) {
						if (OBDUiActivity.debugMode) {
							for (i = 0; i < recvFrame.count(); i++) {
								System.out.println("res:");
								System.out
										.println(((Binary) (recvFrame.get(i)))
												.print());
							}
						}
					}
					if (_protocolDelegate != null) {
						// unpack runs after the frames are stored, so the delegate receives the
						// filled receiveFrame.
						_protocolDelegate.unpack(receiveFrame);
					}
					return true;
				}
				// reply too short to hold a frame: retry
				continue;
			}
			// Reached when receiveFrame is null or the reply Binary is empty; any reply then
			// counts as success.
			return true;
		}
		if (i == 3) {
			return false;
		}
		return false;
	}

	/**
	 * Sends everything queued since beginBatch in one packet and fills receive, which must not be
	 * null. It returns 1 when the first Binary of the first received frame has data and 0 when it
	 * is empty or nothing was stored. After a failed runBatch it clears receive and returns -1.
	 * The batch flag and queue are reset in every case, so the next command is sent at once.
	 */
	public int endBatch(ReceiveFrame receive) {
		int ret = 0;
		Binary data = new Binary();
		if (runBatch(batchArray, receive)) {
			if (0 != receive.count()) {
				data = (Binary) ((Frame) receive.get(0)).get(0);
			}
			if (0 != data.length()) {
				ret = 1;
			} else {
				ret = 0;
			}
		} else {
			receive.clear();
			ret = -1;
		}
		isBatch = false;
		batchArray.clear();
		return ret;
	}

	/**
	 * Command 60 03, then idTime, breakTime, lTime and hTime as two big-endian bytes each, the
	 * reverse of the parameter order.
	 */
	public boolean setCommTime(int hTime, int lTime, int breakTime, int idTime) {
		boolean ret;
		Binary data = new Binary();
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 1;
		dataBuff[0] = 0x60;
		dataBuff[nSendFrameLen++] = 3;
		dataBuff[nSendFrameLen++] = (short) (idTime >> 8);
		dataBuff[nSendFrameLen++] = (short) (idTime & 0xff);
		dataBuff[nSendFrameLen++] = (short) (breakTime >> 8);
		dataBuff[nSendFrameLen++] = (short) (breakTime & 0xff);
		dataBuff[nSendFrameLen++] = (short) (lTime >> 8);
		dataBuff[nSendFrameLen++] = (short) (lTime & 0xff);
		dataBuff[nSendFrameLen++] = (short) (hTime >> 8);
		dataBuff[nSendFrameLen++] = (short) (hTime & 0xff);

		// Queued commands go out only with endBatch, so true here means only that the command was
		// queued.
		if (isBatch) {
			data.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = true;
		} else {
			// Outside a batch the queue is cleared first so the packet holds only this command.
			// runBatch gets null, so reply data is not parsed.
			batchArray.clear();
			data.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	public void setTimeout(int timeOut) {
		timeout = timeOut;
	}

	/**
	 * Command 60 02, then the baud rate as four bytes high byte first, then parityBit; for 10400
	 * the rate bytes are 00 00 28 A0.
	 */
	public boolean setBaudRate(int baudRate, short parityBit) {
		Binary data = new Binary();
		short[] dataBuff = new short[MAX_DATA_SIZE];
		boolean ret;
		dataBuff[0] = 0x60;
		int nSendFrameLen = 1;
		dataBuff[nSendFrameLen++] = 2;
		dataBuff[nSendFrameLen++] = (short) (baudRate >> 24);
		dataBuff[nSendFrameLen++] = (short) (baudRate >> 16);
		dataBuff[nSendFrameLen++] = (short) (baudRate >> 8);
		dataBuff[nSendFrameLen++] = (short) (baudRate & 0xff);
		dataBuff[nSendFrameLen++] = parityBit;
		if (isBatch) {
			data.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = true;
		} else {
			batchArray.clear();
			data.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Command 60 01. Unlike the other commands, linkDeviceProperty goes low byte first. The last
	 * byte holds pin1 in its upper four bits and pin2 below, so pin1 7 and pin2 15 give 0x7F.
	 */
	public boolean setCommPort(int pin1, int pin2, int linkDeviceProperty) {
		Binary data = new Binary();
		short[] dataBuff = new short[MAX_DATA_SIZE];
		boolean ret;
		dataBuff[0] = 0x60;
		int nSendFrameLen = 1;
		dataBuff[nSendFrameLen++] = 1;
		dataBuff[nSendFrameLen++] = (short) (linkDeviceProperty & 0xff);
		dataBuff[nSendFrameLen++] = (short) (linkDeviceProperty >> 8);
		dataBuff[nSendFrameLen++] = (short) ((pin1 << 4) | (pin2 & 0xff));
		if (isBatch) {
			data.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = true;
		} else {
			batchArray.clear();
			data.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Command 60 08, the id count in seven bits, then one entry per id. When canprotocolForSet
	 * reports CAN type 1, an entry is the id as four big-endian bytes plus 1F FF FF FF (29
	 * one-bits). Otherwise it is the id's low 16 bits plus 07 FF (11 one-bits). Two ids of another
	 * type give 3 + 2 * 4 = 11 bytes.
	 */
	public boolean setCanFilterId(int id[]) throws InterruptedException {
		Binary data = new Binary();
		short[] dataBuff = new short[MAX_DATA_SIZE];
		boolean ret;
		dataBuff[0] = 0x60;
		int nSendFrameLen = 1;
		dataBuff[nSendFrameLen++] = 8;
		dataBuff[nSendFrameLen++] = (short) (id.length & 0x7f);
		for (int i = 0; i < id.length; i++) {
			int tmpid = id[i];
			if (1 == canprotocolForSet.getCanType()) {
				dataBuff[nSendFrameLen++] = (short) (tmpid >> 24);
				dataBuff[nSendFrameLen++] = (short) ((tmpid >> 16) & 0xff);
				dataBuff[nSendFrameLen++] = (short) ((tmpid >> 8) & 0xff);
				dataBuff[nSendFrameLen++] = (short) (tmpid & 0xff);
				dataBuff[nSendFrameLen++] = (short) (0x1f);
				dataBuff[nSendFrameLen++] = (short) (0xff);
				dataBuff[nSendFrameLen++] = (short) (0xff);
				dataBuff[nSendFrameLen++] = (short) (0xff);
			} else {
				dataBuff[nSendFrameLen++] = (short) ((tmpid >> 8) & 0xff);
				dataBuff[nSendFrameLen++] = (short) (tmpid & 0xff);
				dataBuff[nSendFrameLen++] = (short) 7;
				dataBuff[nSendFrameLen++] = (short) 0xff;
			}
		}
		if (isBatch) {
			data.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = true;
		} else {
			batchArray.clear();
			data.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	public boolean autoFlowControl(int idType, byte dataLength, byte[] data) {
		return true;
	}

	/**
	 * Command 60 09, a type byte (3 when canprotocolForSet reports type 0, else 5), the constants
	 * 01 and 10, the length and bytes of one mask frame, and a final id byte. When bit 0x800 of
	 * flowControlId is set, the mask is first packed by obdClass and only the first packed frame
	 * is sent.
	 */
	public boolean autoFlowControl(int flowControlId, Binary maskBuff,
			CCANProtocol obdClass) {
		short[] dataBuff = new short[MAX_DATA_SIZE];
		boolean ret;
		dataBuff[0] = 0x60;
		int nSendFrameLen = 1;
		dataBuff[nSendFrameLen++] = 9;
		dataBuff[nSendFrameLen++] = (short) (canprotocolForSet.getCanType() == 0 ? 3
				: 5);
		dataBuff[nSendFrameLen++] = (short) 1;
		dataBuff[nSendFrameLen++] = 0x10;
		Binary tmp;
		Frame frame = new Frame();
		if (0x0800 == (flowControlId & 0x800)) {
			frame = obdClass.pack(maskBuff);
		} else {
			frame.add(maskBuff);
		}
		tmp = (Binary) frame.get(0);
		dataBuff[nSendFrameLen++] = (short) tmp.length();
		for (int i = 0; i < tmp.length(); i++) {
			dataBuff[nSendFrameLen + i] = tmp.charAt(i);
		}
		nSendFrameLen += tmp.length();
		// After its bytes are copied, tmp is emptied and refilled below with the finished command.
		tmp.clear();
		// The final byte maps a low id byte of FD to 00 and 00 to FF; any other id is written as
		// given.
		if (0xFD == (flowControlId & 0xFF)) {
			dataBuff[nSendFrameLen++] = 0x00;
		} else if (0x00 == (flowControlId & 0xFF)) {
			dataBuff[nSendFrameLen++] = (short) (0xFF);
		} else {
			dataBuff[nSendFrameLen++] = (short) flowControlId;
		}
		if (isBatch) {
			tmp.clear();
			tmp.add(dataBuff, nSendFrameLen);
			batchArray.add(tmp);
			ret = true;
		} else {
			batchArray.clear();
			tmp.clear();
			tmp.add(dataBuff, nSendFrameLen);
			batchArray.add(tmp);
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Packs sendBinary with the delegate's framing for parameter, exchanges it, and leaves the
	 * reply frames in retFrame under key "0". In demo mode no box is used: one Binary of 256
	 * random values from 0 to 254 is stored six times as the reply.
	 */
	public void sendBinaryReceive(int parameter, Binary sendBinary,
			ReceiveFrame retFrame) {
		if (OBDUiActivity.demo) {
			Binary tmp = new Binary();
			Random rand = new Random();
			for (int i = 0, j = 0; i < 256; i++) {
				j = rand.nextInt(255);
				tmp.add((short) j);
			}
			Frame ftmp = new Frame();
			ftmp.add(tmp);
			ftmp.add(tmp);
			ftmp.add(tmp);
			ftmp.add(tmp);
			ftmp.add(tmp);
			ftmp.add(tmp);

			retFrame.put("0", ftmp);
			return;
		}
		Frame sendFrame = new Frame();
		Frame tmp = new Frame();
		_protocolDelegate.setParameter(parameter);
		sendFrame = _protocolDelegate.pack(sendBinary);
		for (int i = 0; i < 1; i++) {
			if (OBDUiActivity.debugMode) {
				System.out.println("req:");
				System.out.println(sendBinary.print());
			}
			// Protocol type 9 with more than one packed frame goes through sendReceive_Tp20, which
			// makes each frame its own command. Everything else is sent as one command holding all
			// frames.
			if ((_protocolDelegate.getProtocolType() == 9)
					&& (sendFrame.count() > 1)) {
				sendReceive_Tp20(parameter, sendFrame, retFrame);
			} else {
				sendReceive(parameter, sendFrame, retFrame);
			}
			if (retFrame == null || retFrame.isEmpty()) {
				return;
			}
			tmp = (Frame) retFrame.receiveFrame.get("0");
			retFrame.put("0", tmp);
		}
	}

	/**
	 * Returns the first Binary of the reply, or an empty Binary when nothing came back or the
	 * reply holds no frames.
	 */
	public Binary sendBinaryReceiveBinary(int parameter, Binary sendBinary) {
		ReceiveFrame retFrame = new ReceiveFrame();
		Binary ret = new Binary();
		sendBinaryReceive(parameter, sendBinary, retFrame);
		if (retFrame == null || retFrame.isEmpty()
				|| ((Frame) retFrame.get("0")).count() == 0) {
			ret.clear();
		} else {
			ret = (Binary) ((Frame) retFrame.receiveFrame.get("0")).get(0);
		}
		return ret;
	}

	/**
	 * Returns the reply's frame list, or an empty Frame when nothing came back.
	 */
	public Frame sendBinaryReceiveFrame(int parameter, Binary sendBinary) {
		ReceiveFrame retFrame = new ReceiveFrame();
		Frame ret = new Frame();
		sendBinaryReceive(parameter, sendBinary, retFrame);
		if (retFrame == null || retFrame.isEmpty()) {
			ret.clear();
		} else {
			ret = (Frame) retFrame.receiveFrame.get("0");
		}
		return ret;
	}

	/**
	 * Signed bytes become 0..255 values, so 0xFF is sent as 255, not -1. dataLength is a signed
	 * byte, so at most 127 bytes go out, and a negative value makes the array allocation throw.
	 */
	public ReceiveFrame sendReceive(int parameter, byte dataLength, byte[] data) {
		short[] dataBuff = new short[dataLength];
		for (int i = 0; i < dataLength; i++) {
			dataBuff[i] = (short) (data[i] & 0xff);
		}
		Binary sendBinary = new Binary(dataBuff, dataLength);
		ReceiveFrame retFrame = new ReceiveFrame();
		sendBinaryReceive(parameter, sendBinary, retFrame);
		return retFrame;
	}

	/**
	 * Command 61 04 carrying every frame as a two-byte length and its bytes, then one parameter
	 * byte. Returns 1 when the command was queued or a reply with frames came back, 0 when the
	 * reply had no frames, and -1 when runBatch failed. receiveFrame is cleared first and must not
	 * be null.
	 */
	public int sendReceive(int parameter, Frame sendFrame,
			ReceiveFrame receiveFrame) {
		Binary data = new Binary();
		int ret = 0;
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 1;
		dataBuff[0] = 0x61;
		dataBuff[nSendFrameLen++] = 4;
		receiveFrame.clear();
		for (short index = 0; index < sendFrame.count(); index++) {
			short nByte = (short) (((Binary) sendFrame.get(index)).length());
			dataBuff[nSendFrameLen++] = (short) (nByte >> 8);
			dataBuff[nSendFrameLen++] = (short) (nByte & 0xff);
			for (short k = 0; k < nByte; k++) {
				dataBuff[nSendFrameLen + k] = ((Binary) sendFrame.frame.get(index))
						.charAt(k);
			}
			nSendFrameLen += nByte;
		}
		// Parameter byte: a low byte of 00 is sent as 01 and FD as 00; anything else goes as its
		// low byte, so 0x1234 sends 34.
		if ((parameter & 0xff) == 0) {
			dataBuff[nSendFrameLen++] = 1;
		}

		else if ((parameter & 0xff) == 0xfd) {
			dataBuff[nSendFrameLen++] = 0x00;
		} else {
			dataBuff[nSendFrameLen++] = (short) (parameter & 0xff);
		}
		// Up to three sends, each retried three times inside runBatch; a successful run that
		// leaves receiveFrame empty is sent again.
		for (int i = 0; i < 3; i++) {
			if (isBatch) {
				data.clear();
				data.add(dataBuff, nSendFrameLen);
				batchArray.add(data);
				ret = 1;
				break;
			} else {
				batchArray.clear();
				data.clear();
				data.add(dataBuff, nSendFrameLen);
				batchArray.add(data);

				if (runBatch(batchArray, receiveFrame)) {
					if (receiveFrame.isEmpty()) {
						ret = 0;
						if (i == 3) {
							ret = 0;
						}
					} else {
						data.clear();
						Frame f = (Frame) receiveFrame.receiveFrame.get("0");
						if (f != null && f.count() != 0) {
							Binary b = (Binary) f.get(0);
							ret = 1;
						} else {
							ret = 0;
						}
						break;
					}
				} else {
					ret = -1;
					break;
				}

			}
		}
		return ret;
	}

	/**
	 * Works like sendReceive, but each packed frame becomes its own 61 04 command, all carried in
	 * one packet. With one frame the last byte follows the parameter rule. With several, every
	 * command but the last ends in 00 and the last in FF.
	 */
	public int sendReceive_Tp20(int parameter, Frame sendFrame,
			ReceiveFrame receiveFrame) {
		Binary data = new Binary();
		int ret = 0;
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int index = 0;
		receiveFrame.clear();
		Frame tmp = new Frame();
		for (short index1 = 0; index1 < sendFrame.count(); index1++) {
			// nSendFrameLen restarts at 1 and index is 0, so the same buffer positions are
			// refilled for every frame.
			int nSendFrameLen = 1;
			dataBuff[index++] = 0x61;
			dataBuff[nSendFrameLen++] = 4;
			short nByte = (short) (((Binary) sendFrame.get(index1)).length());
			dataBuff[nSendFrameLen++] = (short) (nByte >> 8);
			dataBuff[nSendFrameLen++] = (short) (nByte & 0xff);
			for (short k = 0; k < nByte; k++) {
				dataBuff[nSendFrameLen + k] = ((Binary) sendFrame.frame.get(index1))
						.charAt(k);
			}
			nSendFrameLen += nByte;
			if (sendFrame.count() == 1) {
				if ((parameter & 0xff) == 0) {
					dataBuff[nSendFrameLen++] = 1;
				}
				else if ((parameter & 0xff) == 0xfd) {
					dataBuff[nSendFrameLen++] = 0x00;
				} else {
					dataBuff[nSendFrameLen++] = (short) (parameter & 0xff);
				}
			} else {
				if (index1 == sendFrame.count() - 1) {
					dataBuff[nSendFrameLen++] = 0xff;
				} else {
					dataBuff[nSendFrameLen++] = 0x00;
				}
			}
			tmp.add(new Binary(dataBuff, nSendFrameLen));
			index = 0;
		}
		for (int i = 0; i < 3; i++) {
			if (isBatch) {
				for (int k = 0; k < tmp.count(); k++) {
					batchArray.add((Binary) tmp.get(k));
				}
				ret = 1;
				break;
			} else {
				// The field itself now refers to this command list, so later clears and appends on
				// batchArray act on it.
				batchArray = tmp;
				if (runBatch(batchArray, receiveFrame)) {
					if (receiveFrame.isEmpty()) {
						ret = 0;
						if (i == 3) {
							ret = 0;
						}
					} else {
						data.clear();
						Binary b = (Binary) ((Frame) receiveFrame.receiveFrame
								.get("0")).get(0);
						ret = 1;
						break;
					}
				} else {
					ret = -1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Command 61 06 02, then beginBatch-independent beginBit, the keyword length at position 4 and
	 * the keyword values from position 5.
	 */
	public boolean setKeywordFilter(short beginBit, String filterKeyWord) {
		boolean ret;
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 0;
		dataBuff[nSendFrameLen++] = 0x61;
		dataBuff[nSendFrameLen++] = 6;
		dataBuff[nSendFrameLen++] = 2;
		dataBuff[nSendFrameLen++] = beginBit;
		Binary sendKeyWord = new Binary(filterKeyWord);
		dataBuff[nSendFrameLen++] = (short) (sendKeyWord.length());
		for (int i = 0; i < sendKeyWord.length(); i++) {
			dataBuff[i + 5] = sendKeyWord.charAt(i);
		}
		nSendFrameLen = 5 + sendKeyWord.length();
		if (isBatch) {

			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = true;
		} else {
			batchArray.clear();

			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Command 61 06 01 with no arguments.
	 */
	public boolean setTimeoutFilter() {
		Binary Dout = new Binary();
		short[] dataBuff = new short[MAX_DATA_SIZE];
		boolean ret;
		int nSendFrameLen = 0;
		dataBuff[nSendFrameLen++] = 0x61;
		dataBuff[nSendFrameLen++] = 6;
		dataBuff[nSendFrameLen++] = 1;
		if (isBatch) {
			Dout.add(dataBuff, nSendFrameLen);
			batchArray.add(Dout);
			ret = true;
		} else {
			batchArray.clear();
			Dout.add(dataBuff, nSendFrameLen);
			batchArray.add(Dout);
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	public void setCanFilterBegin() {

	}

	public void AddCanFilterId(int pack_param) {

	}

	public void setCanFilterEnd() {

	}

	public void setNormalFilter(byte equal, byte bit_len, byte bit_pos) {

	}

	public void setFixedLengthFilter(byte data_len) {

	}

	public void SetSpecialLengthFilter() {

	}

	public void SetJ1708Filter() {

	}

	/**
	 * Command 61 05: waitTime, slowAddress, addressParameter low byte first, then baudRate high
	 * byte first. With ADDRESS_PARAMETER_1 and 10400 baud the last eight bytes are 02 02 01 60 00
	 * 00 28 A0. Returns 1 when the first reply Binary has data, 0 when it is empty and -1 when
	 * runBatch fails. While batching it only queues and returns 1; receive is cleared first in
	 * both cases.
	 */
	public int addressCodeEnter(int slowAddress, int waitTime,
			int addressParameter, int baudRate, ReceiveFrame receive) {
		int ret = 1;
		Binary data = new Binary();
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 1;
		dataBuff[0] = 0x61;
		dataBuff[nSendFrameLen++] = 5;
		dataBuff[nSendFrameLen++] = (short) waitTime;
		dataBuff[nSendFrameLen++] = (short) (slowAddress);
		dataBuff[nSendFrameLen++] = (short) (addressParameter & 0xff);
		dataBuff[nSendFrameLen++] = (short) ((addressParameter >> 8) & 0xff);
		dataBuff[nSendFrameLen++] = (short) ((addressParameter >> 16) & 0xff);
		dataBuff[nSendFrameLen++] = (short) ((addressParameter >> 24) & 0xff);
		dataBuff[nSendFrameLen++] = (short) ((baudRate >> 24) & 0xff);
		dataBuff[nSendFrameLen++] = (short) ((baudRate >> 16) & 0xff);
		dataBuff[nSendFrameLen++] = (short) ((baudRate >> 8) & 0xff);
		dataBuff[nSendFrameLen++] = (short) (baudRate & 0xff);
		receive.clear();
		if (isBatch) {
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
		} else {
			batchArray.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			if (runBatch(batchArray, receive)) {
				data.clear();
				if (0 != receive.count()) {
					data = (Binary) ((Frame) receive.get(0)).get(0);
				}
				if (0 != data.length()) {
					ret = 1;
				} else {

					ret = 0;
				}
			} else {
				ret = -1;
			}
		}
		return ret;
	}

	/**
	 * Sets the delegate locally; nothing is sent to the box.
	 */
	public void SetUserProt(CProtocol whichProtocol) {
		_protocolDelegate = whichProtocol;
	}

	/**
	 * Command 60 05 with the protocol type and 1 or 0 for nResetFlag; it does not change
	 * _protocolDelegate.
	 */
	public boolean setProtocol(CProtocol whichProtocol, boolean nResetFlag) {
		boolean ret = false;
		Binary data = new Binary();
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 1;
		dataBuff[0] = 0x60;
		dataBuff[nSendFrameLen++] = 5;
		dataBuff[nSendFrameLen++] = (short) (whichProtocol.getProtocolType());
		dataBuff[nSendFrameLen++] = (short) (nResetFlag ? 1 : 0);
		if (isBatch) {
			data.add(dataBuff, nSendFrameLen);

			batchArray.add(data);
			ret = true;
		} else {
			batchArray.clear();

			data.add(dataBuff, nSendFrameLen);

			batchArray.add(data);

			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Command 60 C8 (200); it also lowers timeout to 2000 ms for later exchanges. Sent alone, its
	 * packet is exactly 14 bytes. sendReceive recognises that size and collects whatever arrives
	 * within 400 ms instead of waiting for checked frames.
	 */
	public boolean setBoxToBoot() {
		Binary data = new Binary();
		short[] dataBuff = new short[MAX_DATA_SIZE];
		boolean ret;
		int nSendFrameLen = 1;
		dataBuff[0] = 0x60;
		dataBuff[nSendFrameLen++] = 200;
		timeout = 2000;
		if (isBatch) {
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = true;
		} else {
			batchArray.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Command 60 C9 (201), the other command that sendReceive answers with the 400 ms unchecked
	 * read.
	 */
	public boolean setBoxToMcu() {
		Binary data = new Binary();
		short[] dataBuff = new short[MAX_DATA_SIZE];
		boolean ret;
		int nSendFrameLen = 1;
		dataBuff[0] = 0x60;
		dataBuff[nSendFrameLen++] = 201;
		if (isBatch) {
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = true;
		} else {
			batchArray.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Command 60 CA (202), the target address as four big-endian bytes, then the chunk. The
	 * address is OBDUiActivity.downloadAddress plus download_count * 1024, so chunk 3 lands 3072
	 * (0xC00) bytes above it.
	 */
	public boolean setBoxToDownload(Binary mcuBin, short download_count) {
		boolean ret;
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int mcuAddress = OBDUiActivity.downloadAddress;
		int nSendFrameLen = 1;
		dataBuff[0] = 0x60;
		dataBuff[nSendFrameLen++] = 202;
		mcuAddress += download_count * 1024;
		dataBuff[nSendFrameLen++] = (short) ((mcuAddress >> 24) & 0xff);
		dataBuff[nSendFrameLen++] = (short) ((mcuAddress >> 16) & 0xff);
		dataBuff[nSendFrameLen++] = (short) ((mcuAddress >> 8) & 0xff);
		dataBuff[nSendFrameLen++] = (short) (mcuAddress & 0xff);
		for (int i = 0; i < mcuBin.length(); i++) {
			dataBuff[nSendFrameLen + i] = mcuBin.charAt(i);
		}
		nSendFrameLen += mcuBin.length();
		
		if (isBatch) {
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = true;
		} else {
			batchArray.clear();
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Command 60 C0 (192); Download reads the version from bytes 2 and 3 of the first reply
	 * Binary.
	 */
	public boolean readBoxVersion(ReceiveFrame receive) {
		boolean ret;
		Binary data = new Binary();
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 1;
		dataBuff[0] = 0x60;
		dataBuff[nSendFrameLen++] = 192;
		if (isBatch) {
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = true;
		} else {
			batchArray.clear();
			data.add(dataBuff, nSendFrameLen);
			batchArray.add(data);
			ret = runBatch(batchArray, receive);
		}
		return ret;
	}

	/**
	 * Command 60 C1 (193); it raises timeout to 4000 ms for this and every later exchange.
	 */
	public boolean readBoxSeries(ReceiveFrame receive) {
		boolean ret;
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 1;
		dataBuff[0] = 0x60;
		dataBuff[nSendFrameLen++] = 193;
		timeout = 4000;
		if (isBatch) {
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = true;
		} else {
			batchArray.clear();
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = runBatch(batchArray, receive);
		}
		return ret;
	}

	/**
	 * Runs a local two-pass chained byte transform over data and puts the result in receive,
	 * always returning true. step[0] seeds the forward pass and step[3] the backward pass, while
	 * step[1] and step[2] are XORed in. isToPC false undoes isToPC true pass by pass, so with the
	 * same step the two modes invert each other mod 256.
	 */
	public boolean decryptSeq(short[] step, Binary data, boolean isToPC,
			ReceiveFrame receive) {
		Binary ret = new Binary();
		int length = data.length();
		// 2050 slots hold the two seed values around at most 2048 data bytes.
		short[] dataBuff = new short[2050];
		short a = step[0];
		short b = step[1];
		short c = step[2];
		short d = step[3];
		dataBuff[0] = a;
		dataBuff[1 + length] = d;
		for (int i = 1; i <= length; i++) {
			dataBuff[i] = (short) (data.charAt(i - 1) & 0xffff);
		}
		// Forward pass: each byte becomes (previous result + byte) mod 256 XOR step[1], starting
		// from step[0]. With step 1, 2, 3, 4 and data [5] this gives (1 + 5) ^ 2 = 4.
		if (isToPC) {
			for (int i = 1; i < (length + 1); i++) {
				dataBuff[i] = (short) ((((dataBuff[i - 1] + dataBuff[i]) & 0xff) ^ (b & 0xff)) & 0xff);
			}
		} else {
			// Inverse of the backward pass, walking forward because each byte needs the
			// still-encoded byte after it.
			for (int i = 1; i < (length + 1); i++) {
				dataBuff[i] = (short) ((byte) ((dataBuff[i] ^ c) & 0xff) - (byte) (dataBuff[i + 1] & 0xff));
			}
		}
		// Backward pass: (byte + following result) mod 256 XOR step[2], starting from step[3], so
		// the example gives (4 + 4) ^ 3 = 11. Decoding 11 runs (11 ^ 3) - 4 = 4, then (4 ^ 2) - 1
		// = 5.
		if (isToPC) {
			for (int i = length; i > 0; i--) {
				dataBuff[i] = (short) (((dataBuff[i] + dataBuff[i + 1]) & 0xff ^ (c & 0xff)) & 0xff);
			}
		} else {
			for (int i = length; i > 0; i--) {
				dataBuff[i] = (short) ((((byte) ((dataBuff[i] ^ b) & 0xff)) - (byte) dataBuff[i - 1]) & 0xff);
			}
		}

		ret = new Binary(length);
		for (int i = 1; i <= length; i++) {
			ret.putAt(i - 1, dataBuff[i]);
		}
		receive.clear();
		receive.add(ret);
		return true;
	}

	/**
	 * Command 61 03 with delayTime as two big-endian bytes.
	 */
	public boolean setCommDelay(short delayTime) {
		boolean ret;
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 1;
		dataBuff[0] = 0x61;
		dataBuff[nSendFrameLen++] = 3;
		dataBuff[nSendFrameLen++] = (short) (delayTime >> 8);
		dataBuff[nSendFrameLen++] = (short) (delayTime & 0xff);
		if (isBatch) {
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = true;
		} else {
			batchArray.clear();
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Command 60 04: str packed by the delegate for parameter, each frame length-prefixed, then
	 * period as two bytes. It needs a non-null _protocolDelegate even while batching.
	 */
	public boolean keepCommLink(int parameter, int period, Binary str) {
		boolean ret;
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 0;
		dataBuff[nSendFrameLen++] = 0x60;
		dataBuff[nSendFrameLen++] = 4;
		this._protocolDelegate.setParameter(parameter);
		Frame sendKeep = new Frame();
		sendKeep = this._protocolDelegate.pack(str);
		for (int i = 0; i < sendKeep.count(); i++) {
			int nByte = ((Binary) sendKeep.get(i)).length();
			dataBuff[nSendFrameLen++] = (short) (nByte >> 8);
			dataBuff[nSendFrameLen++] = (short) (nByte & 0xff);
			for (int m = 0; m < nByte; m++) {
				dataBuff[nSendFrameLen + m] = ((Binary) sendKeep.get(i)).charAt(m);
			}
			nSendFrameLen += nByte;
		}
		dataBuff[nSendFrameLen++] = (short) (period >> 8);
		dataBuff[nSendFrameLen++] = (short) (period & 0xff);
		if (isBatch) {
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = true;
		} else {
			batchArray.clear();
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Command 60 06 with one run byte, LINK_RUN (FF) or LINK_STOP (00).
	 */
	public boolean controlCommLink(int run) {
		boolean ret;
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 1;
		dataBuff[0] = 0x60;
		dataBuff[nSendFrameLen++] = 6;
		dataBuff[nSendFrameLen++] = (short) run;
		if (isBatch) {
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = true;
		} else {
			batchArray.clear();
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	/**
	 * Command 60 07 with one level byte, LEVEL_HIGH (FF) or LEVEL_LOW (00).
	 */
	public boolean setCommLevel(short level) {
		boolean ret;
		short[] dataBuff = new short[MAX_DATA_SIZE];
		int nSendFrameLen = 1;
		dataBuff[0] = 0x60;
		dataBuff[nSendFrameLen++] = 7;
		dataBuff[nSendFrameLen++] = level;
		if (isBatch) {
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = true;
		} else {
			batchArray.clear();
			batchArray.add(new Binary(dataBuff, nSendFrameLen));
			ret = runBatch(batchArray, null);
		}
		return ret;
	}

	public final static int PB_NONE = 0;
	public final static int PB_ODD = 1;
	public final static int PB_EVEN = 2;
	public final static int LEVEL_HIGH = 0xff;
	public final static int LEVEL_LOW = 0x00;
	public final static int LINK_RUN = 0xff;
	public final static int LINK_STOP = 0x00;
	public final static int ADDRESS_PARAMETER_1 = (0x60000000) | 0x00010000
			| AE_KW2_REVERSE_TO_ECU | AE_RECEIVE_2_BYTE_KW;
	public final static int STATUS_ACKOWNLEDGE = 1;
	public final static int STATUS_RECEIVED_DATA = 2;
	public final static int STATUS_ECU_NO_RESPONSE = 3;
	/**
	 * Used by sendReceive; the no-argument constructor leaves it null, so it must be assigned
	 * before anything is sent.
	 */
	public IOBD2Connect btSocket;
	/**
	 * Read only for its CAN type, which chooses the id width in setCanFilterId and the type byte
	 * in autoFlowControl.
	 */
	public CCANProtocol canprotocolForSet = new CCANProtocol();

	/**
	 * Returns one past the last non-zero element, so [5, 0, 7, 0] gives 3; an empty or all-zero
	 * array gives 1.
	 */
	public int arrRealLen(short[] arr) {
		int realLen = 0;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != 0)
				realLen = i;
		}
		return realLen + 1;
	}

	/**
	 * Reply accumulator shared by sendReceive and CheckReceiveBuff_OneFrame. p_ReceiveBuff counts
	 * its valid values, and overflowing its 2048 slots makes sendReceive return -1.
	 */
	private short[] ReceiveBuff = new short[2048];
	private int p_ReceiveBuff = 0;

	public Commbox(IOBD2Connect vciSocket) {
		btSocket = vciSocket;
	}

	public Commbox() {
	}

	/**
	 * Sends one finished packet and appends the reply to Receive. It returns the reply length on
	 * success, and 0 when a boot or MCU switch got nothing or sending failed. It returns -1 on
	 * overflow, on timeout, or on a reply whose single frame length is FF FF.
	 */
	public int sendReceive(Binary Cmd, Binary Receive) {
		short[] SendTemp = new short[Cmd.length()];
		for (int i = 0; i < Cmd.length(); i++) {
			SendTemp[i] = Cmd.charAt(i);
		}
		// This read's result is ignored, and p_ReceiveBuff is reset before the wait, so whatever
		// it puts in ReceiveBuff is overwritten.
		btSocket.ReceiveBase(ReceiveBuff);
		// Outside debug mode the wait runs even when SendBase reports failure; only in debug mode
		// does a failed send return 0.
		if (btSocket.SendBase(SendTemp, SendTemp.length)||!(OBDUiActivity.debugMode)) {
			if (OBDUiActivity.mcuDebug)
				System.out.println("Req:");
			if (OBDUiActivity.mcuDebug)
				sprintBytes(SendTemp, SendTemp.length);
			short[] temp = new short[1024];
			// A 14-byte packet with 60 C8 or 60 C9 at offsets 11 and 12 is a lone setBoxToBoot or
			// setBoxToMcu. The 14 bytes are 8 header, 1 count, 2 length, 2 command and 1 checksum.
			if (((SendTemp.length == 14) && (SendTemp[11] == 0x60) && (SendTemp[12] == 200))
					|| ((SendTemp.length == 14) && (SendTemp[11] == 0x60) && (SendTemp[12] == 201))) {
				p_ReceiveBuff = 0;
				long startMili = System.currentTimeMillis();
				while (System.currentTimeMillis() - startMili < 400) {
					int cnt = btSocket.ReceiveBase(temp);
					if (cnt > 0) {
						if (-1 == (AddBytes(ReceiveBuff, p_ReceiveBuff, temp,
								cnt))) {
							p_ReceiveBuff = -1;
							break;
						}
						p_ReceiveBuff += cnt;
					}
				}
				if (p_ReceiveBuff == -1) {
					return -1;
				}
				if (p_ReceiveBuff == 0) {
					if (OBDUiActivity.debugMode)
						System.out.println("+++++++++++++接收数据超时++++++++++++++");
					return 0;
				}
				if (OBDUiActivity.mcuDebug)
					System.out.println("Ans:");
				if (OBDUiActivity.mcuDebug)
					sprintBytes(ReceiveBuff, p_ReceiveBuff);
				Receive.add(ReceiveBuff, p_ReceiveBuff);
				return p_ReceiveBuff;
			}
			// Normal replies come as two packets: the first is checked and dropped, and only the
			// second stays in ReceiveBuff for runBatch. Both checks can pass within the same read.
			int ReceFirstFrameOK = 0;
			int ReceSecondFrameOK = 0;
			p_ReceiveBuff = 0;
			long startMili = System.currentTimeMillis();
			while (System.currentTimeMillis() - startMili < timeout) {
				int cnt = btSocket.ReceiveBase(temp);
				if (cnt > 0) {
					if (OBDUiActivity.mcuDebug)
						System.out.println("Ans_temp:");
					if (OBDUiActivity.mcuDebug)
						sprintBytes(temp, cnt);
					if (-1 == (AddBytes(ReceiveBuff, p_ReceiveBuff, temp, cnt))) {
						p_ReceiveBuff = -1;
						break;
					}
					p_ReceiveBuff += cnt;
					if (ReceFirstFrameOK == 0)
						ReceFirstFrameOK = CheckReceiveBuff_OneFrame((byte) 1);
					if (ReceFirstFrameOK == 1)
						ReceSecondFrameOK = CheckReceiveBuff_OneFrame((byte) 2);
					if (ReceSecondFrameOK > 0) {
						break;
					}
				}
			}
			if (ReceSecondFrameOK == 1) {
				if (OBDUiActivity.mcuDebug)
					System.out.println("Ans:");
				if (OBDUiActivity.mcuDebug)
					sprintBytes(ReceiveBuff, p_ReceiveBuff);
				Receive.add(ReceiveBuff, p_ReceiveBuff);
				return p_ReceiveBuff;
			} else if (ReceSecondFrameOK == 2) {
				if (OBDUiActivity.debugMode)
					System.out.println("+++++++++++++下位机未收到ecu数据++++++++++++++");
				if (OBDUiActivity.mcuDebug)
					System.out.println("Ans:");
				if (OBDUiActivity.mcuDebug)
					sprintBytes(ReceiveBuff, p_ReceiveBuff);
				Receive.clear();
				return -1;
			} else {
				if (OBDUiActivity.debugMode)
					System.out.println("+++++++++++++接收数据超时++++++++++++++");
				Receive.clear();
				return -1;
			}
		} else {
			System.out.println("+++++++++发送数据出错+++++++++++++" + btSocket);
			return 0;
		}
	}

	/**
	 * Looks for one complete packet at the front of ReceiveBuff and returns 0 while none is there
	 * yet. With Num 1 a valid packet is removed and 1 returned. With Num 2 it is kept and 1
	 * returned, or 2 when its count byte is 1 and the next two bytes are FF FF.
	 */
	public int CheckReceiveBuff_OneFrame(byte Num) {
		int p_start = 0;
		if (p_ReceiveBuff < 2)
			return 0;
		int i;
		// Finds the first AA 55 pair. If none is found, i ends non-zero with p_start 0. If it is
		// found past position 0, the bytes before it are shifted out.
		for (i = 0; i < p_ReceiveBuff; i++) {
			if ((ReceiveBuff[i] == (short) 0xaa) && (i + 1 < p_ReceiveBuff)
					&& (ReceiveBuff[i + 1] == 0x55)) {
				p_start = i;
				break;
			}
		}
		if ((i != 0) && (p_start == 0)) {
			return 0;
		} else if ((i != 0) && (p_start != 0)) {
			for (i = p_start; i < p_ReceiveBuff; i++)
				ReceiveBuff[i - p_start] = ReceiveBuff[i];
			p_ReceiveBuff -= p_start;
			p_start = 0;
		}
		if (p_ReceiveBuff < 6)
			return 0;
		// A packet is 8 header bytes, the length from bytes 4 and 5, and one checksum byte. Length
		// 6 needs 15 bytes, and the result stays 0 until that many have arrived.
		if (!((ReceiveBuff[p_start] == (short) 0xaa)
				&& (ReceiveBuff[p_start + 1] == 0x55) && (p_ReceiveBuff >= (ReceiveBuff[p_start + 4]
				* 256 + ReceiveBuff[p_start + 5] + 9)))) {
			return 0;
		}
		// The checksum is the XOR of every byte before its position. For length 6, bytes 0 to 13
		// are compared with byte 14.
		short cs = ReceiveBuff[p_start];
		for (int j = p_start + 1; j < (ReceiveBuff[p_start + 4] * 256
				+ ReceiveBuff[p_start + 5] + 8); j++) {
			cs ^= ReceiveBuff[j];
		}
		if ((short) (cs & 0xFF) != ReceiveBuff[p_start + ReceiveBuff[p_start + 4]
				* 256 + ReceiveBuff[p_start + 5] + 8]) {
			return 0;
		}

		// Shifting the first packet out makes any second packet start at position 0 for the Num 2
		// check.
		if (Num == 1) {
			p_start += ReceiveBuff[p_start + 4] * 256
					+ ReceiveBuff[p_start + 5] + 9;
			for (i = p_start; i < p_ReceiveBuff; i++)
				ReceiveBuff[i - p_start] = ReceiveBuff[i];
			p_ReceiveBuff -= p_start;
			return 1;
		} else if ((ReceiveBuff[p_start + 8] != 1)
				|| ((ReceiveBuff[p_start + 9] != 0xFF) || (ReceiveBuff[p_start + 10] != 0xFF))) {
			return 1;
		}
		if (OBDUiActivity.debugMode)
			System.out.println("Ans:");
		if (OBDUiActivity.debugMode)
			sprintBytes(ReceiveBuff, p_ReceiveBuff);
		return 2;

	}

	public void sprintBytes(short[] node, int nLength) {
		for (int i = 0; i < nLength; i++) {
			System.out.print(String.format("%02x ", node[i] & 0xff));
		}
		System.out.println("");
	}

	/**
	 * Copies nLength values into Buffer at ipos and returns nLength, or copies nothing and returns
	 * -1 when they would not fit.
	 */
	private int AddBytes(short[] Buffer, int ipos, short[] temp, int nLength) {
		if (ipos + nLength <= Buffer.length) {
			for (int i = 0; i < nLength; i++)
				Buffer[ipos + i] = temp[i];
		} else {
			if (OBDUiActivity.debugMode)
				System.out.println("+++++++++接收Buffer太小+++++++++++++");
			return -1;
		}
		return nLength;
	}

	/**
	 * Switches the box to boot, reads its version and compares it with the big-endian version at
	 * image bytes 4098 and 4099. A different version sends the whole image; an equal one sends
	 * only the first 2048 bytes. Images under 4100 bytes are refused. Afterwards it sends
	 * setBoxToMcu without checking the result and sleeps 2 s before returning true.
	 */
	public boolean Download(byte[] McuAll) {
		boolean result;
		ReceiveFrame receiveFrame = new ReceiveFrame();
		if (!setBoxToBoot()) {
			result = false;
		} else {
			if (!readBoxVersion(receiveFrame)) {
				result = false;
			} else {
				Binary receiveBinary = (Binary) ((Frame) receiveFrame.get(0)).get(0);
				int readVersion = ((receiveBinary.charAt(2) << 8) + receiveBinary
						.charAt(3));
				if (McuAll.length < 4100) {
					result = false;
				} else {
					short a = (short) (McuAll[4098] & 0xff);
					short b = (short) (McuAll[4099] & 0xff);
					int mcuVersion = (a * 256 + b);
					if (readVersion != mcuVersion) {
						if (-1 == downloadiOBDSoftware(McuAll)) {
							return false;
						}
					} else {
						if (-1 == downloadOBDIIPartSoftware(McuAll)) {
							return false;
						}
					}
					setBoxToMcu();
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Sends setBoxToBoot again, then the whole image as 1024-byte chunks at the address for each
	 * index, returning -1 at the first failed chunk. The last chunk holds the remainder, so a
	 * 4100-byte image goes as four full chunks and one of 4 bytes.
	 */
	private int downloadiOBDSoftware(byte[] McuAll) {
		if (setBoxToBoot()) {
			int once = 1024;// 每次发送包的长度
			byte[] McuByte = new byte[once];
			short download_count = 0;// 下载包的计数器
			int size = 0;
			int k;
			while (size < McuAll.length) {// 操作下载次数
				for (int i = 0; i < McuByte.length; i++) {
					McuByte[i] = 0;
				}
				for (k = 0; k < once; k++) {
					McuByte[k] = McuAll[once * download_count + k];
					size++;
					// k is advanced before break so it equals the number of bytes copied into this
					// chunk.
					if (size >= McuAll.length) {
						k++;
						break;
					}
				}
				Binary mcuBinary = new Binary();
				mcuBinary.add(byteToshort(McuByte), k);
				if (setBoxToDownload(mcuBinary, download_count)) {
					download_count++;
				} else {
					return -1;
				}
			}
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * Sends setBoxToBoot again, then only chunks 0 and 1, each a full 1024 bytes. Download's
	 * 4100-byte minimum ensures those 2048 bytes exist.
	 */
	private int downloadOBDIIPartSoftware(byte[] McuAll) {
		if (setBoxToBoot()) {
			int once = 1024;// 每次发送包的长度
			byte[] McuByte = new byte[once];// 数组McuAll[]的数据拷贝到McuByte[]的缓冲区中。
			short j = 0;
			short download_count = 0;// 下载包的计数器
			int k;
			while (j < 2) {// 下载次数
				for (int i = 0; i < McuByte.length; i++) {
					McuByte[i] = 0;
				}
				for (k = 0; k < once; k++) {
					McuByte[k] = McuAll[once * download_count + k];
				}
				Binary mcuBinary = new Binary();
				mcuBinary.add(byteToshort(McuByte), k);
				if (setBoxToDownload(mcuBinary, download_count)) {
					j++;
					download_count++;
				} else {
					return -1;
				}
			}
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * Widens each byte to 0..255, so -1 becomes 255.
	 */
	private short[] byteToshort(byte[] McuByte) {
		short[] temp = new short[McuByte.length];
		for (int i = 0; i < McuByte.length; i++) {
			temp[i] = (short) (McuByte[i] & 0xff);
		}
		return temp;
	}

	/**
	 * Queues, in one batch, level low, a lowLength delay, level high, a highLength delay and the
	 * packed data. endBatch then sends them as one packet. Returns the reply frames, or null when
	 * nothing came back.
	 */
	public Frame QuickPulseEnter(short parameter, short dataSize,
			short[] DataBuffer, short lowLength, short highLength) {
		Binary data = new Binary(DataBuffer, dataSize);
		ReceiveFrame rf = new ReceiveFrame();
		beginBatch();
		setCommLevel((short) LEVEL_LOW);
		setCommDelay(lowLength);
		setCommLevel((short) LEVEL_HIGH);
		setCommDelay(highLength);
		sendBinaryReceive(parameter, data, rf);
		endBatch(rf);
		if (rf.isEmpty()) {
			return null;
		}
		return (Frame) rf.get("0");
	}

	/**
	 * Builds the same 61 05 command as addressCodeEnter, 12 values in a 16-slot buffer, and
	 * returns the frames under "0". While batching it only queues, so nothing is received.
	 */
	public Frame AddressCodeEnter(short SlowAddress, short WaitTime,
			int AddressParameter, int BaudRate) {
		int data;
		short[] Buff = new short[16];
		ReceiveFrame rf = new ReceiveFrame();
		int nSendFrameLen = 1;
		Buff[0] = 0x61;
		Buff[nSendFrameLen++] = 5;
		Buff[nSendFrameLen++] = WaitTime;
		Buff[nSendFrameLen++] = SlowAddress;

		data = AddressParameter >> 0;
		Buff[nSendFrameLen++] = (short) (data);
		data = AddressParameter >> 8;
		Buff[nSendFrameLen++] = (short) (data);
		data = AddressParameter >> 16;
		Buff[nSendFrameLen++] = (short) (data);
		data = AddressParameter >> 24;
		Buff[nSendFrameLen++] = (short) (data);

		data = BaudRate >> 24;
		Buff[nSendFrameLen++] = (short) (data);
		data = BaudRate >> 16;
		Buff[nSendFrameLen++] = (short) (data);
		data = BaudRate >> 8;
		Buff[nSendFrameLen++] = (short) (data);
		data = BaudRate >> 0;
		Buff[nSendFrameLen++] = (short) (data);
		if (isBatch) {
			batchArray.add(new Binary(Buff, nSendFrameLen));
		} else {
			batchArray.clear();
			batchArray.add(new Binary(Buff, nSendFrameLen));
			runBatch(batchArray, rf);
		}
		return (Frame) rf.get("0");
	}
}
