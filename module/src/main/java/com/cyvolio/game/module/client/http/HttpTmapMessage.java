/*
 * Reply of a tmap request; the decoded string map is read through TmapEntryData's getEntryData.
 */
package com.cyvolio.game.module.client.http;

import com.cyvolio.game.api.service.tmap.TmapEntryData;

import java.util.Map;

/**
 * tmap请求的回应
 */
public class HttpTmapMessage extends TmapEntryData {

	public HttpTmapMessage(HttpMessage httpMessage, Map<String, String> entryData) {
		super(entryData);
	}
}
