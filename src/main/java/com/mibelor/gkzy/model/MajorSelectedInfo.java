/*
 * Serializable selection entry holding name, id, score and related text fields, plus a list
 * position.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class MajorSelectedInfo implements Serializable{
	public String name;
	public String id;
	public String gailv;
	public String score;
	public String pici;
	public String scoreYear;
	public String people;
	/**
	 * Defaults to -1, not 0, so an unassigned position can be told apart from the first index.
	 */
	public int position=-1;
	public String wedge;
	public String volOrder;
}
