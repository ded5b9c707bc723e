/*
 * Holds one saved connection entry as strings in public fields, which the getters and setters read
 * and write directly.
 */
package com.LordaRa.History;

public class Record {
	public String   Address,Port,ShowName,UserName,Password,MaxChannel;
	public String   CurrentC="0";
	/**
	 * Defaults are port "0", channel count "4" and current channel "0", with the other text fields
	 * empty.
	 */
	public Record(){
		this.Address ="";
		this.Port = "0";
		this.ShowName ="";
		this.UserName = "";
		this.Password = "";
		this.CurrentC = "0";
		this.MaxChannel = "4";
	}
	/**
	 * Assigns each string argument straight to its field with no defaults applied, so null
	 * arguments stay null.
	 */
	public Record(int i,String Ad,String Pt, String SN,String UN,String PW,String MC,String CC){
		this.Address = Ad;
		this.Port = Pt;
		this.ShowName = SN;
		this.UserName = UN;
		this.Password = PW;
		this.MaxChannel = MC;
		this.CurrentC = CC;
	}

	public String getAd() {
		return Address;
	}
	public void setAd(String address) {
		Address = address;
	}
	public String getPt() {
		return Port;
	}
	public void setPt(String port) {
		Port = port;
	}
	public void setSn(String SN){
		ShowName = SN;
	}
	public String getSn(){
		return ShowName;
	}
	public void setUn(String UN){
		UserName = UN;
	}
	public String getUn(){
		return UserName;
	}
	public void setPw(String PW){
		Password = PW;
	}
	public String getPw(){
		return Password;
	}
	public void setMC(String MC){
		MaxChannel = MC;
	}
	public String getMC(){
		return MaxChannel;
	}
	public void setCurrentC(String CC){
		CurrentC = CC;
	}
	public String getCurrentC(){
		return CurrentC;
	}
}
