/*
 * Models an API error with a code, title, message and optional links and chat flag. It is read
 * from snake_case JSON by Gson or built directly for local failures.
 */
package com.norvirex.norvirex.api.response;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

public class ErrorResponse {

	private int code;
	private String title;
	private String message;
	private String appLink;
	private String websiteLink;
	private String helpLink;

	private int isChatEnable = 0;

	private static Gson gson = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.create();

	/**
	 * Gson's fromJson does not call this constructor, as the class has no no-argument one, so the
	 * log line runs only for direct construction.
	 */
	public ErrorResponse(int code, String title, String message) {
		this.code = code;
		this.message = message;
		this.title = title;

		Logger.d("message " + message);
	}

	@Override
	public String toString() {
		return gson.toJson(this);
	}

	/**
	 * Fixed fallback with code -1 and title Unknown, leaving the links null and the chat flag 0.
	 */
	public static ErrorResponse unknownError() {
		return new ErrorResponse(-1, "Unknown", "Unknown error occurred");
	}

	/**
	 * Maps keys such as app_link, website_link, help_link and is_chat_enable onto fields; absent
	 * keys leave null or 0.
	 */
	public static ErrorResponse fromJson(JsonObject jsonObject) {
		return gson.fromJson(jsonObject, ErrorResponse.class);
	}

	public int getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getAppLink() {
		return appLink;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	public String getHelpLink() {
		return helpLink;
	}

	public void setHelpLink(String helpLink) {
		this.helpLink = helpLink;
	}

	public int getIsChatEnable() {
		return isChatEnable;
	}

	public void setIsChatEnable(int isChatEnable) {
		this.isChatEnable = isChatEnable;
	}

	public String getWebsiteLink() {
		return websiteLink;
	}

	public void setWebsiteLink(String websiteLink) {
		this.websiteLink = websiteLink;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
