/*
 * Parsed result of the age-group request: the fields inherited from Result plus a list of
 * AgeEntity items.
 */
package com.drabedex.android.qinbaostorytv.gson;

import com.drabedex.android.qinbaostorytv.model.AgeEntity;

import java.util.List;

/**
 * 类名：AgesResult
 * <br>
 * */
public class AgesResult extends Result {

	List<AgeEntity> ages;

	public List<AgeEntity> getAges() {
		return ages;
	}

	public void setAges(List<AgeEntity> ages) {
		this.ages = ages;
	}

	

}
