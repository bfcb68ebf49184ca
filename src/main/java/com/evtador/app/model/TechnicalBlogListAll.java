/*
 * Full blog entry with category, author, images, short and long descriptions and creation date,
 * all strings preset to empty rather than null.
 */
package com.evtador.app.model;

public class TechnicalBlogListAll {
	public String ID = "";
	public String category = "";
	public String title = "";
	public String author = "";
	public String banner_image = "";
	public String thumb_image = "";
	public String short_description = "";
	public String long_description = "";
	public String created_date = "";
}
