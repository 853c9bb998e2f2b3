/*
 * Holds the string keys for contact-us data: image, title, coordinates, location, phone, mail, web
 * link and info list.
 */
package com.zalrorix.raindrop3.service.constant;

public interface ContactUsApiConstant {

	 String IMAGE = "image";
	 String TITLE = "title";
	 String LAT = "lat";
	 String LON = "lon";
	 String LOCATION = "location";
	 String TEL = "tel";
	 String MAIL = "mail";
	 String INFO = "info";
	 String INFO_LIST = "info_list";
	 String WEB ="web";
}
