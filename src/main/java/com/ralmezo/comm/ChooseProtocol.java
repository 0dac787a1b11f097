/*
 * Maps a protocol name, compared without regard to case, to a code: "CANProtocol" gives 1,
 * "PWMProtocol" 2, "ISOProtocol" 3, "KWPProtocol" 4, "VPWProtocol" 5, and any other name 0.
 */
package com.ralmezo.comm;

class ChooseProtocol  {
	public static final int NOTHING = 0x0000; 
	public static final int CANCHOOSE = 0x0001; 
	public static final int PWMCHOOSE = 0x0002; 
	public static final int ISOCHOOSE = 0x0003; 
	public static final int KWPCHOOSE = 0x0004; 
	public static final int VPMCHOOSE = 0x0005; 
	public ChooseProtocol(){
	}
	public  int chooseProtocol(String which){
		  int protocol = 0;
		  // A null name throws NullPointerException here.
		  if(which.equalsIgnoreCase("VPWProtocol"))
			  protocol = 5;
		  else if(which.equalsIgnoreCase("PWMProtocol"))
			  protocol = 2;
		  else if(which.equalsIgnoreCase("ISOProtocol")) 
			  protocol = 3;
		  else if(which.equalsIgnoreCase("KWPProtocol")) 
			  protocol = 4;
		  else if(which.equalsIgnoreCase("CANProtocol")) 
			  protocol = 1;
		  return protocol;
	}
		
}
