/*
 * Holds one poll question and its list of choices, and each choice carries an id, its text, a sort
 * order and an int percentage.
 */
package com.evtador.app.model;

import java.util.List;

public class PollOfDayResultModel {

	public String id;
	public String Question;
	/**
	 * Has no default, so it stays null until assigned rather than starting as an empty list.
	 */
	public List<OpinionPollChoicesWithStatusBean> OpinionPollChoicesWithStatus;


	public static class OpinionPollChoicesWithStatusBean {
		public String id;
		public String Choice;
		public int Sorting;
		public int StatusInPercent;
	}
}
