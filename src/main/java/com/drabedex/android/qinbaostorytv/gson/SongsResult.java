/*
 * A server reply with its song list; songs stays null when the JSON has no songs field.
 */
package com.drabedex.android.qinbaostorytv.gson;

import com.drabedex.android.qinbaostorytv.model.SongEntity;

import java.util.List;

/**
 * 类名：SongsResult
 */
public class SongsResult extends Result {

	List<SongEntity> songs;

	public List<SongEntity> getSongs() {
		return songs;
	}
}
