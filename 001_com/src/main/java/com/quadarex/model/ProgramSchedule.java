/*
 * Both lists start empty, so callers can append without a null check.
 */
package com.quadarex.model;

import java.util.ArrayList;

public class ProgramSchedule {
	public ArrayList<String> dateLabels = new ArrayList<String>();
	public ArrayList<ArrayList<ProgramItem>> sections = new ArrayList<ArrayList<ProgramItem>>();
}
