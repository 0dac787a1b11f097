/*
 * Frames packets with a header byte, a target byte, a source byte and an additive checksum, and
 * strips those bytes from received records. Each method acts only when its flag bit is set in
 * parameter, and the three header bytes must be set before pack is called.
 */
package com.ralmezo.comm;

public class CISOProtocol extends CProtocol {
		
	public static final int MAX_DATA_SIZE =1024;
	
	Frame frame=new Frame();
	Binary frame_new=new Binary();
	ChooseProtocol chooseprotocol=new ChooseProtocol();
	String which="ISOProtocol";
	int protocol=chooseprotocol.chooseProtocol(which);
	int parameter;
	short type;
	short headByte;
	short targetByte;
	short sourceByte;
	
	/**
	 * Only this constructor sets type to 2; the three-argument constructor leaves it at 0.
	 */
	public CISOProtocol(){
		init();
    }
	public CISOProtocol(short head,short target,short source){
		headByte=head;
		targetByte=target;
		sourceByte=source;
	}
	public void protocolWithPacketHead(short head,short target,short source){
		initWithPacketHead(head,target,source,type);
	}
	public void init(){
		// ISO protocol type
		type=2;
	}
	public void initWithPacketHead(short head,short target,short source,short valueType){
		headByte=head;
		targetByte=target;
		sourceByte=source;
		type=valueType;
	}
	public void setPacketHead(short head,short target,short source){
		headByte=head;
		targetByte=target;
		sourceByte=source;
	}
	public  short getProtocolType(){
		return type;
	}
	public void setParameter(int flag){
		parameter=flag;
	}
	public int getParameter(){
		return parameter;
	}
	
	public void headByte(short head){
		headByte=head;
	}
	public short getHeadByte(){
		return headByte;
	}
	public void targetByte(short target){
		targetByte=target;
	}
	
	public short getTargetByte(){
		return targetByte;
	}
	
	public void sourceByte(short source){
		sourceByte=source;
	}
	
	public short getSourceByte(){
		return sourceByte;
	}
	
	public Frame pack(Binary data){ 
		short[] buffer=new short[MAX_DATA_SIZE];
		short  i=0,j=0;
		Frame sendFrame=new Frame(8);
		short cs=0;
		
		// SF_PACK
		if((parameter & 0x800)!=0){
			buffer[i++]=headByte;
			buffer[i++]=targetByte;
			buffer[i++]=sourceByte;
			for(j=0;j<data.length();j++){
				buffer[i+j]=data.charAt(j);
			}
			i=(short) (i+data.length());
			// checksum over header and data
			for(j=0;j<i;j++){
				// cs is the plain sum kept in a short, not cut to a byte: header bytes 0x68, 0x6A,
				// 0xF1 with payload 0x01 give 0x1C4.
				cs+=buffer[j];
			}
			buffer[i++]=cs;
	     
			sendFrame.add(new Binary(buffer,i));
		}
		return sendFrame;
	}
	
	public void unpack(ReceiveFrame recvFrame){
	Frame frame_new=new Frame(8);
	Binary data_range=new Binary();
	short i=0,j=0,r=0;

	// RF_UNPACK
	if((parameter & 0x1000)!=0){
			for(i=0;i<recvFrame.count();i++){
				frame_new=new Frame(8);
				Frame frame=(Frame)recvFrame.get(i);
				for(j=0;j<frame.count();j++){
					Binary data=(Binary)frame.get(j);
					if(data.length()>4){
						data_range=new Binary();
						for(r=3;r<data.length()-1;r++){
							data_range.add(data.charAt(r));
						}
						frame_new.add(data_range);
					}
					else{
						frame_new.add(data);
					}
				}
				// Each processed frame replaces the entry keyed by its index written as a decimal
				// string.
				recvFrame.put(String.format("%d",i),frame_new);
			}
		}
		// RF_UNPACK_SYSID
		else if((parameter & 0x2000)!=0){
			for(i=0;i<recvFrame.count();i++){
				frame_new=new Frame(8);
				Frame frame=(Frame)recvFrame.get(i);
				for(j=0;j<frame.count();j++){
					Binary data=(Binary)frame.get(j);
					if(data.length()>3){
						data_range=new Binary();
						// Only two leading bytes and the last byte are dropped here, and only from
						// records longer than 3.
						for(r=2;r<data.length()-1;r++){
							data_range.add(data.charAt(r));
						}
						frame_new.add(data_range);
					}
					else{
						frame_new.add(data);
					}
				}
				recvFrame.put(String.format("%d",i),frame_new);
			}
		}
	}
	
}
