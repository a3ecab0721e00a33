/*
 * Plain pair of a city's display name and its code.
 */
package com.mibelor.gkzy.model;

public class CityInfo {
	public String cityName;
	public String code;
}
