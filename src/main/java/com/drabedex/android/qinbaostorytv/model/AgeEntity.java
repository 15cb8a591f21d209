/*
 * An age group parsed by Gson from ageId and ageName, Serializable so it can travel as an intent
 * extra.
 */
package com.drabedex.android.qinbaostorytv.model;

import java.io.Serializable;

/**
 * 年龄段实体类
 */
public class AgeEntity implements Serializable {
	private int ageId;
	private String ageName;

	public int getAgeId() {
		return ageId;
	}

	public String getAgeName() {
		return ageName;
	}
}
