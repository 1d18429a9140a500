/*
 * Holds a country's code, display name and dial code; equality and hashing use only the code, so
 * two entries with the same code match.
 */
package com.yy.iheima.util;

public final class CountryInfo{
	
	public String code;
	public String name;
	public String dialCode;
	
	public CountryInfo(String code, String name, String dialCode){
		this.code = code;
		this.name = name;
		this.dialCode = dialCode;
	}
	
	public boolean equals(Object o){
		if(this == o)
			return true;
		if(!(o instanceof CountryInfo))
			return false;
		CountryInfo ci = (CountryInfo)o;
		return code.equals(ci.code);
	}
	
	public int hashCode(){
		return code.hashCode();
	}
}
