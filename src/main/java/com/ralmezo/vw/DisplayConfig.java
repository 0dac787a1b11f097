/*
 * Holds display settings as public mutable fields with no behavior: integer appearance values
 * named per screen and element, a text appearance, a float font size and a title bar value, all
 * zero until a caller sets them.
 */
package com.ralmezo.vw;

public class DisplayConfig {
    public int BluetoothConnectActivityReceiver_button_appearance;
    public int BluetoothConnectActivityReceiver_bluetooth_name_appearance;
    public int BluetoothConnectActivityReceiver_bluetooth_mac_appearance;
    public int BluetoothConnectActivityReceiver_button_txt_appearance;
    
    
    public int title_appearance;
    public int title_txt_appearance;
    public int OBDUiActivity_func_txt_appearance;
    public int OBDUiActivity_menu_txt_appearance;
    
    public int OBDAboutActivity_txt_appearance;
    
    public int OBDAboutIOBD2Info_name_appearance;
    public int OBDAboutIOBD2Info_value_appearance;  
    
    public int textAppearance;
    public float fontSize;
    public int titleBar;
}
