/*
 * Holds three private strings: AreaSerial, Id and Name.
 */
package com.ralmenix.vdoortr.models.response;

public class DoorGroup {
    private String AreaSerial;
    private String Id;
    private String Name;
}
