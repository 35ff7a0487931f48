/*
 * Plain holder with public fields and accessors: the five strings travel through ReadoutXML and
 * Writeback, while the mdata and mspeed pair travels through read and Write.
 */
package com.dalmeNo.History;

public class Record{
	public String Address;
	public String Port;
	public String ShowName;
    public String UserName;
    public String Password;
    /**
     * Both ints stay 0 unless the two-int constructor or a setter sets them, and the strings stay
     * null unless the six-argument constructor or a setter fills them.
     */
    public int mdata;
    public int mspeed;
    
	public Record(int i,String Ad,String Pt,String SN,String UN,String PW)
	{
		super();
		Address =Ad;
		Port =Pt;
		ShowName=SN;
		UserName=UN;
		Password=PW;
	}
	public Record()
	{}
	
	public Record(int md ,int ms){
		super();
		mdata=md;
		mspeed=ms;
	}

	
	public String getAd(){
		return Address;
	}
	public void setAd(String address){
		Address=address;
	}
	
	public String getPt(){
		return Port;
	}
	public void setPt(String port){
		Port=port;
	}
	
	public void setSn(String SN){
		ShowName=SN;
	}
	public String getSn(){
		return ShowName;
	}
	
	public void SetUn(String UN){
		UserName=UN;
	}
	public String getUn(){
		return UserName;
	}
	
	public void setPw(String PW){
		Password=PW;
	}
	public String getPw(){
		return Password;
	}
	
	public void setMd(int md){
		mdata =md;
	}
	public int getMd(){
		return mdata;
	}
	
	public void setMs(int ms)
	{
		mspeed =ms;
	}
	public int getMs(){
		return mspeed;
	}
}
