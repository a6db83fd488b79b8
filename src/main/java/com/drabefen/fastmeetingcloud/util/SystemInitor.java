/*
 * Reads video capture settings from an XML pull parser into one shared instance and hands them out
 * through getters and setters. initor walks the events from the parser's current position. For
 * every entry start tag it checks the value of the first attribute. It then either collects the
 * child texts into one of two size lists, or reads one or two child texts into the matching min,
 * max or aec string. getInstance returns the one instance the class creates, so values loaded by
 * initor stay visible to every caller for the life of the process. Four preset strings have
 * getters only.
 */
package com.drabefen.fastmeetingcloud.util;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SystemInitor {

	/**
	 * Built when the class loads, so getInstance needs no locking and returns this same object on
	 * every call.
	 */
	private static final SystemInitor content = new SystemInitor();

	protected SystemInitor() {
	}

	public static SystemInitor getInstance() {
		return content;
	}

	/**
	 * The lists keep their entries across initor calls and are never cleared there; checking
	 * contains before add keeps each text once, in first-seen order, so parsing the same XML twice
	 * leaves them unchanged.
	 */
	private List<String> videosizeStandard = new ArrayList<String>();
	private List<String> videosizeComposite = new ArrayList<String>();
	/**
	 * These strings stay null until an entry with the matching attribute is parsed, and they hold
	 * the raw element text without parsing it as a number.
	 */
	private String frameRateMinStandard;
	private String frameRateMaxStandard;
	private String frameRateMinComposite;
	private String frameRateMaxComposite;
	private String bitRateMinStandard;
	private String bitRateMaxStandard;
	private String bitRateMinComposite;
	private String bitRateMaxComposite;
	private String aecValue;
	private String outhUrlAuth="https://oauth.meeting.example";
	private String outhUrlSource="https://interface.meeting.example";
	private String outhId="YOUR_OAUTH_CLIENT_ID";
	private String outhValue="YOUR_OAUTH_CLIENT_SECRET";


	/**
	 * Any exception from the walk, such as malformed XML, an I/O error or an entry with no
	 * attributes, ends it and is only printed. Fields set before the failure keep their new
	 * values, and the rest keep their old ones.
	 */
	public void initor(XmlPullParser parser) {
		int event;
		try {
			event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					String startTagName = parser.getName();
					if (startTagName.equals("entry")) {
						if ("videoCaptureSizeStandard".equals(parser
								.getAttributeValue(0))) {
							// Takes the text of every child start tag until the entry's own end
							// tag; an entry with children 640x480 and 1280x720 adds both in that
							// order. nextText leaves the parser on the child's end tag, so next()
							// then reaches the following child or whitespace.
							while (parser.next() != XmlPullParser.END_TAG) {
								if (parser.getEventType() != XmlPullParser.START_TAG) {
									continue;
								}
								String c = parser.nextText();
								if (!videosizeStandard.contains(c)) {
									videosizeStandard.add(c);
								}
							}

						} else if ("videoCaptureSizeComposite"
								.equals(parser.getAttributeValue(0))) {
							while (parser.next() != XmlPullParser.END_TAG) {
								if (parser.getEventType() != XmlPullParser.START_TAG) {
									continue;
								}
								String c = parser.nextText();
								if (!videosizeComposite.contains(c)) {
									videosizeComposite.add(c);
								}
							}

						} else if ("frameRateStandard"
								.equals(parser.getAttributeValue(0))) {
							// Children are read by position, min then max, not by tag name. The
							// event right after the entry's start tag must be the first child's
							// START_TAG, apart from whitespace, which is skipped.
							parser.nextTag();
							frameRateMinStandard = parser.nextText();
							parser.nextTag();
							frameRateMaxStandard = parser.nextText();
						} else if ("frameRateComposite"
								.equals(parser.getAttributeValue(0))) {
							parser.nextTag();
							frameRateMinComposite = parser.nextText();
							parser.nextTag();
							frameRateMaxComposite = parser.nextText();
						} else if ("bitRateStandard".equals(parser
								.getAttributeValue(0))) {
							parser.nextTag();
							bitRateMinStandard = parser.nextText();
							parser.nextTag();
							bitRateMaxStandard = parser.nextText();
						} else if ("bitRateComposite".equals(parser
								.getAttributeValue(0))) {
							parser.nextTag();
							bitRateMinComposite = parser.nextText();
							parser.nextTag();
							bitRateMaxComposite = parser.nextText();
						} else if ("aec".equals(parser.getAttributeValue(0))) {
							// Only one child is read here, against two for the rate entries.
							parser.nextTag();
							aecValue = parser.nextText();
						}
					}

					break;
				case XmlPullParser.END_TAG:

					break;

				}
				// After a branch the parser sits on an end tag, which next() steps past; the
				// entry's closing tag then arrives as an END_TAG event and is ignored.
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each element through toString, so an empty list gives an empty array and a null
	 * element throws NullPointerException.
	 */
	public static String[] toStringArray(List<String> _list) {

		Object[] objs = _list.toArray();
		String[] s = new String[objs.length];
		for (int i = 0; i < objs.length; i++)
			s[i] = objs[i].toString();
		return s;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by a caller alter the shared
	 * settings that initor appends to.
	 */
	public List<String> getVideosizeStandard() {
		return videosizeStandard;
	}

	public void setVideosizeStandard(List<String> videosizeStandard) {
		this.videosizeStandard = videosizeStandard;
	}

	public List<String> getVideosizeComposite() {
		return videosizeComposite;
	}

	public void setVideosizeComposite(List<String> videosizeComposite) {
		this.videosizeComposite = videosizeComposite;
	}

	public String getFrameRateMinStandard() {
		return frameRateMinStandard;
	}

	public void setFrameRateMinStandard(String frameRateMinStandard) {
		this.frameRateMinStandard = frameRateMinStandard;
	}

	public String getFrameRateMaxStandard() {
		return frameRateMaxStandard;
	}

	public void setFrameRateMaxStandard(String frameRateMaxStandard) {
		this.frameRateMaxStandard = frameRateMaxStandard;
	}

	public String getFrameRateMinComposite() {
		return frameRateMinComposite;
	}

	public void setFrameRateMinComposite(String frameRateMinComposite) {
		this.frameRateMinComposite = frameRateMinComposite;
	}

	public String getFrameRateMaxComposite() {
		return frameRateMaxComposite;
	}

	public void setFrameRateMaxComposite(String frameRateMaxComposite) {
		this.frameRateMaxComposite = frameRateMaxComposite;
	}

	public String getBitRateMinStandard() {
		return bitRateMinStandard;
	}

	public void setBitRateMinStandard(String bitRateMinStandard) {
		this.bitRateMinStandard = bitRateMinStandard;
	}

	public String getBitRateMaxStandard() {
		return bitRateMaxStandard;
	}

	public void setBitRateMaxStandard(String bitRateMaxStandard) {
		this.bitRateMaxStandard = bitRateMaxStandard;
	}

	public String getBitRateMinComposite() {
		return bitRateMinComposite;
	}

	public void setBitRateMinComposite(String bitRateMinComposite) {
		this.bitRateMinComposite = bitRateMinComposite;
	}

	public String getBitRateMaxComposite() {
		return bitRateMaxComposite;
	}

	public void setBitRateMaxComposite(String bitRateMaxComposite) {
		this.bitRateMaxComposite = bitRateMaxComposite;
	}

	public String getAecValue() {
		return aecValue;
	}

	public void setAecValue(String aecValue) {
		this.aecValue = aecValue;
	}

	public String getOuthUrlAuth() {
		return outhUrlAuth;
	}

	public String getOuthUrlSource() {
		return outhUrlSource;
	}

	public String getOuthId() {
		return outhId;
	}

	public String getOuthValue() {
		return outhValue;
	}
}
