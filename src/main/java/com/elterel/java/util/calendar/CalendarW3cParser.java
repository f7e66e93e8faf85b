/*
 * Converts calendar events and their recursive pattern trees to and from DOM elements. readEvent
 * and writeEvent handle the event's text attributes and optional duration, then hand the single
 * child element to readPattern or writePattern, which switch on the "type" attribute and recurse
 * into nested patterns. Every element, including sequence node children, comes from the one
 * Factory, so element names are never set or checked here. Reading relies on the layout writing
 * produces: nested elements are the only child nodes, in order.
 */
package com.elterel.java.util.calendar;

import com.elterel.commons.patterns.factory.Factory;
import com.elterel.java.util.calendar.pattern.CalendarPattern;
import com.elterel.java.util.calendar.pattern.CalendarPatternType;
import com.elterel.java.util.calendar.pattern.CalendarUnit;
import com.elterel.java.util.calendar.pattern.CompoundPattern;
import com.elterel.java.util.calendar.pattern.DailyPattern;
import com.elterel.java.util.calendar.pattern.DefaultPattern;
import com.elterel.java.util.calendar.pattern.InversePattern;
import com.elterel.java.util.calendar.pattern.SequencePattern;
import com.elterel.java.util.calendar.pattern.SequencePattern.SequenceNode;
import com.elterel.java.util.calendar.pattern.SkippingPattern;

import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parser for DOM event trees to dump.
 * 
 * @category Calendar, W3C, Parsing
 * 
 */
public class CalendarW3cParser {

	/**
	 * Wipe the default constructor.
	 */
	private CalendarW3cParser() {
	}

	/**
	 * Reads an XML DOM representation of a calendar event.
	 * 
	 * @param eventElement Event element.
	 * @return Newly constructed calendar event.
	 */
	public static CalendarEvent readEvent(Element eventElement) {
		// Under the DOM contract a missing attribute reads back as an empty string rather than
		// null.
		final String name = eventElement.getAttribute("name");
		final String location = eventElement.getAttribute("location");
		final String comments = eventElement.getAttribute("comments");
		CalendarEventDuration duration = null;

		// Only the presence of hasDuration is tested and its value is never parsed, so any value,
		// even "false", makes the duration attributes required.
		if (eventElement.hasAttribute("hasDuration")) {
			// Both times are parsed as int, so a stored value outside the int range makes parseInt
			// throw NumberFormatException.
			final int startTime = Integer.parseInt(eventElement.getAttribute("startTime"));
			final int stopTime = Integer.parseInt(eventElement.getAttribute("stopTime"));
			// TimeZone.getTimeZone falls back to GMT for an id it does not recognise instead of
			// failing.
			final TimeZone timeZone = TimeZone.getTimeZone(eventElement.getAttribute("timeZone"));
			duration = new CalendarEventDuration(startTime, stopTime, timeZone);
		}

		final NodeList childNodes = eventElement.getChildNodes();
		// The pattern must be the very first child node; a text node there, such as indentation
		// whitespace, fails the cast with ClassCastException.
		final CalendarPattern pattern = CalendarW3cParser.readPattern((Element) childNodes.item(0));
		return new CalendarEvent(name, location, comments, pattern, duration);
	}

	/**
	 * Writes a calendar event out to DOM.
	 * 
	 * @param calendarEvent Calendar event to parse and write out.
	 * @param elementFactory Element factory.
	 * @return Newly minted DOM for event.
	 */
	public static Element writeEvent(CalendarEvent calendarEvent, Factory<Element> elementFactory) {
		final Element eventElement = elementFactory.create();
		eventElement.setAttribute("name", calendarEvent.getName());
		eventElement.setAttribute("location", calendarEvent.getLocation());
		eventElement.setAttribute("comments", calendarEvent.getComments());
		final CalendarEventDuration duration = calendarEvent.getDuration();

		if (duration != null) {
			// The reader tests only that this attribute exists, so its value serves as a marker.
			eventElement.setAttribute("hasDuration", Boolean.TRUE.toString());
			eventElement.setAttribute("startTime", Long.toString(duration.getStartTime()));
			eventElement.setAttribute("stopTime", Long.toString(duration.getStopTime()));
			eventElement.setAttribute("timeZone", duration.getTimeZone().getID());
		}

		// The pattern element becomes the event's only child, which is the position readEvent
		// reads it from.
		eventElement.appendChild(CalendarW3cParser.writePattern(calendarEvent.getPattern(), elementFactory));
		return eventElement;
	}

	/**
	 * Reads a pattern out.
	 * 
	 * @param patternElement Pattern element to read.
	 * @return Newly minted calendar pattern from DOM.
	 */
	public static CalendarPattern readPattern(Element patternElement) {
		// valueOf throws IllegalArgumentException when the type is missing or is not an exact
		// constant name.
		final CalendarPatternType type = CalendarPatternType.valueOf(patternElement.getAttribute("type"));
		final CalendarPattern pattern;

		switch (type) {
		case DAILY:
			pattern = new DailyPattern();
			break;

		case WEEKLY:
		case MONTHLY_DAY:
		case MONTHLY_RELATIVE:
		// The four default types share one layout: start as epoch milliseconds, a time zone id,
		// and a repeat flag, recombined into a Calendar through CalendarUtilities.getCalendar.
		case ANUALLY: {
			final long startTime = Long.parseLong(patternElement.getAttribute("start"));
			final TimeZone timeZone = TimeZone.getTimeZone(patternElement.getAttribute("timeZone"));
			final Calendar patternStart = CalendarUtilities.getCalendar(startTime, timeZone);
			// parseBoolean yields true only for "true" in any letter case, so an absent flag reads
			// as non-repeating.
			final boolean repeat = Boolean.parseBoolean(patternElement.getAttribute("repeat"));
			pattern = new DefaultPattern(type, patternStart, repeat);
		}
			break;

		// An inverse element wraps exactly one nested pattern, read recursively from its first
		// child.
		case INVERSE: {
			final NodeList childNodes = patternElement.getChildNodes();
			final Element child = (Element) childNodes.item(0);
			final CalendarPattern childPattern = CalendarW3cParser.readPattern(child);
			pattern = new InversePattern(childPattern);
		}
			break;

		case COMPOUND: {
			final Collection<CalendarPattern> patterns = new LinkedList<CalendarPattern>();
			final NodeList childNodes = patternElement.getChildNodes();

			// Every child node must be a pattern element; the LinkedList keeps document order, so
			// CompoundPattern sees its children in the order they were written.
			for (int i = 0; i < childNodes.getLength(); ++i) {
				final Element child = (Element) childNodes.item(i);
				final CalendarPattern childPattern = CalendarW3cParser.readPattern(child);
				patterns.add(childPattern);
			}

			pattern = new CompoundPattern(patterns);
		}
			break;

		// A skipping element carries its own start, zone, unit and count as attributes plus one
		// nested pattern as its first child.
		case SKIPPING: {
			final long startTime = Long.parseLong(patternElement.getAttribute("start"));
			final TimeZone timeZone = TimeZone.getTimeZone(patternElement.getAttribute("timeZone"));
			final Calendar patternStart = CalendarUtilities.getCalendar(startTime, timeZone);
			final CalendarUnit unit = CalendarUnit.valueOf(patternElement.getAttribute("unit"));
			final int count = Integer.parseInt(patternElement.getAttribute("count"));
			final NodeList childNodes = patternElement.getChildNodes();
			final Element child = (Element) childNodes.item(0);
			final CalendarPattern childPattern = CalendarW3cParser.readPattern(child);
			pattern = new SkippingPattern(childPattern, patternStart, unit, count);
		}
			break;

		case SEQUENCE: {
			final long startTime = Long.parseLong(patternElement.getAttribute("start"));
			final TimeZone timeZone = TimeZone.getTimeZone(patternElement.getAttribute("timeZone"));
			final Calendar patternStart = CalendarUtilities.getCalendar(startTime, timeZone);
			final Collection<SequenceNode> sequenceNodes = new LinkedList<SequenceNode>();
			final NodeList childNodes = patternElement.getChildNodes();

			// Sequence children are node elements, not patterns; order matters because
			// SequencePattern walks them in turn, so children (DAY, 2, true) then (DAY, 5, false)
			// step two days then five days repeatedly.
			for (int i = 0; i < childNodes.getLength(); ++i) {
				final Element child = (Element) childNodes.item(i);
				final CalendarUnit unit = CalendarUnit.valueOf(child.getAttribute("unit"));
				final int count = Integer.parseInt(child.getAttribute("count"));
				final boolean included = Boolean.parseBoolean(child.getAttribute("included"));
				// The constructor takes count before unit, the reverse of the attribute reads
				// above.
				final SequenceNode sequenceNode = new SequenceNode(count, unit, included);
				sequenceNodes.add(sequenceNode);
			}

			pattern = new SequencePattern(sequenceNodes, patternStart);
		}
			break;

		// All nine constants are handled above, so this throws only if the enum gains a constant
		// without a branch here.
		default:
			throw new IllegalStateException("Unhandled pattern type: " + type);
		}

		return pattern;
	}

	/**
	 * Writes a calendar pattern out into DOM.
	 * 
	 * @param pattern Calendar pattern to write out.
	 * @param elementFactory Element factory.
	 * @return Newly minted DOM representation of calendar pattern.
	 */
	public static Element writePattern(CalendarPattern pattern, Factory<Element> elementFactory) {
		final Element patternElement = elementFactory.create();
		final CalendarPatternType type = pattern.getPatternType();

		// The constant's name is written exactly as readPattern's valueOf expects it.
		patternElement.setAttribute("type", type.name());

		switch (type) {
		// A daily pattern is fully described by its type alone.
		case DAILY:
			break;

		case WEEKLY:
		case MONTHLY_DAY:
		case MONTHLY_RELATIVE:
		case ANUALLY: {
			// The cast assumes any pattern reporting one of these four types is a DefaultPattern;
			// any other class throws ClassCastException.
			final DefaultPattern defaultPattern = (DefaultPattern) pattern;
			final Calendar patternStart = defaultPattern.getPatternStart();
			// Milliseconds alone lose the zone, so the zone id is stored separately and the reader
			// rebuilds the Calendar from both.
			patternElement.setAttribute("start", Long.toString(patternStart.getTimeInMillis()));
			patternElement.setAttribute("timeZone", patternStart.getTimeZone().getID());
			patternElement.setAttribute("repeat", Boolean.toString(defaultPattern.isRepeating()));
		}
			break;

		case INVERSE: {
			final InversePattern inversePattern = (InversePattern) pattern;
			patternElement.appendChild(CalendarW3cParser.writePattern(inversePattern.getPattern(), elementFactory));
		}
			break;

		case COMPOUND: {
			final CompoundPattern inversePattern = (CompoundPattern) pattern;

			// Children are appended in the collection's iteration order, which readPattern
			// restores.
			for (final CalendarPattern calendarPattern : inversePattern.getPatterns())
				patternElement.appendChild(CalendarW3cParser.writePattern(calendarPattern, elementFactory));
		}
			break;

		case SKIPPING: {
			final SkippingPattern inversePattern = (SkippingPattern) pattern;
			final Calendar patternStart = inversePattern.getPatternStart();
			patternElement.setAttribute("start", Long.toString(patternStart.getTimeInMillis()));
			patternElement.setAttribute("timeZone", patternStart.getTimeZone().getID());
			patternElement.setAttribute("unit", inversePattern.getUnit().name());
			patternElement.setAttribute("count", Integer.toString(inversePattern.getCount()));
			// The wrapped pattern is written as the only child, matching the reader's use of
			// item(0).
			patternElement.appendChild(CalendarW3cParser.writePattern(inversePattern.getPattern(), elementFactory));
		}
			break;

		case SEQUENCE: {
			final SequencePattern sequencePattern = (SequencePattern) pattern;
			final Calendar patternStart = sequencePattern.getPatternStart();
			patternElement.setAttribute("start", Long.toString(patternStart.getTimeInMillis()));
			patternElement.setAttribute("timeZone", patternStart.getTimeZone().getID());
			final Collection<SequenceNode> sequenceNodes = sequencePattern.getSequenceNodes();

			// Node elements come from the same factory as pattern elements, so only their position
			// under a SEQUENCE element tells the reader to parse them as nodes.
			for (final SequenceNode node : sequenceNodes) {
				final Element child = elementFactory.create();
				child.setAttribute("unit", node.getUnit().name());
				child.setAttribute("count", Integer.toString(node.getCount()));
				child.setAttribute("included", Boolean.toString(node.isIncluded()));
				patternElement.appendChild(child);
			}
		}
			break;

		default:
			throw new IllegalStateException("Unhandled pattern type: " + type);
		}

		// The caller owns the returned element and attaches it where needed, as writeEvent does.
		return patternElement;
	}
}
