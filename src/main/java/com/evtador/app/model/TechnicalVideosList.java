/*
 * Gson-mapped video record with the same keys as TechnicalVideo. Its fields are private behind
 * getters and setters and have no empty-string defaults, so keys missing from the payload read as
 * null.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TechnicalVideosList {

	@SerializedName("ID")
	@Expose
	private String iD;
	@SerializedName("Heading")
	@Expose
	private String heading;
	@SerializedName("Details")
	@Expose
	private String details;
	@SerializedName("Author")
	@Expose
	private String author;
	@SerializedName("SmallVideo")
	@Expose
	private String smallVideo;
	/**
	 * Gson matches this exact key string, so changing it would stop this field from being filled.
	 */
	@SerializedName("LargVideo")
	@Expose
	private String largVideo;
	@SerializedName("ThumbImage")
	@Expose
	private String thumbImage;

	public String getID() {
		return iD;
	}

	public void setID(String iD) {
		this.iD = iD;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSmallVideo() {
		return smallVideo;
	}

	public void setSmallVideo(String smallVideo) {
		this.smallVideo = smallVideo;
	}

	public String getLargVideo() {
		return largVideo;
	}

	public void setLargVideo(String largVideo) {
		this.largVideo = largVideo;
	}

	public String getThumbImage() {
		return thumbImage;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}
}
