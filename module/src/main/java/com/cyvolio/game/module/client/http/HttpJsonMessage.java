/*
 * Reply of a JSON request; the decoded value is read through JsonEntryData's accessors.
 */
package com.cyvolio.game.module.client.http;

import com.cyvolio.game.api.service.json.JsonEntryData;

/**
 * json请求的回应
 */
public class HttpJsonMessage extends JsonEntryData {

	public HttpJsonMessage(HttpMessage httpMessage, Object entryData) {
		super(entryData);
	}
}
