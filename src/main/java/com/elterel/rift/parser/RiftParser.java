/*
 * Tails a text log file on a background thread, turning each timestamped line into combat start
 * and stop events, entities and actions handed to a RiftParserDataConsumer. startParsing launches
 * parseLoop, which waits for the file to exist, then pulls logical lines through readLine and
 * passes them to parseLine, which uses the three MessageFormat fields, getEntityData,
 * getRelationship and getTimestamp to build the data. When data runs out or the consumer is not
 * ready, the thread sleeps and reports IDLE, then PARSING again; a shrinking file makes parseLoop
 * reopen the reader from the start. keepParsing is shared between callers and the parsing thread,
 * while the timestamp fields are used only by the parsing thread.
 */
package com.elterel.rift.parser;

import com.elterel.java.util.IterableListProxy;
import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionType;
import com.elterel.rift.data.RiftDamageType;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftRelationship;
import com.elterel.rift.data.RiftSpellRegistry;
import com.elterel.rift.data.filters.RiftActionFilterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RiftParser
{
	/**
	 * Action types whose trailing text is scanned for a damage type and modifiers: the union of
	 * the factory's damage types and the healing types it returns for true.
	 */
	private static final Collection<RiftActionType> DAMAGE_HEALING_TYPES = getDamageHealingTypes();

	/**
	 * Added once per midnight rollover that getTimestamp detects.
	 */
	private static final long SECONDS_PER_DAY = 86400;
	/**
	 * Milliseconds of each wait while the file is missing, no data is available, or the consumer
	 * is busy.
	 */
	private static final long SLEEP_TIME = 250;

	private final RiftParserDataConsumer dataConsumer;
	private final RiftParserStatusListener statusListeners;
	private final MessageFormat timestampFormat;
	private final MessageFormat actionFormat;
	private final MessageFormat entityFormat;
	/**
	 * Set by startParsing and cleared by stopParsing; every loop in parseLoop and readLine checks
	 * it, so clearing it ends the thread at its next check.
	 */
	private final AtomicBoolean keepParsing;
	/**
	 * Raw seconds-of-day of the previous line, before any day offset is added, kept to spot a
	 * rollover past midnight.
	 */
	private long lastTimestamp;
	/**
	 * Count of day rollovers seen so far.
	 */
	private int timestampFactor;
	
	private static Collection<RiftActionType> getDamageHealingTypes()
	{
		Collection<RiftActionType> types = new HashSet<RiftActionType>();
		types.addAll(RiftActionFilterFactory.getDamageTypes());
		types.addAll(RiftActionFilterFactory.getHealingTypes(true));
		return types;
	}
	
	public RiftParser(RiftParserDataConsumer dataConsumer)
	{
		this.dataConsumer = dataConsumer;
		// Listeners are registered on this proxy through IterableListProxy; parseLoop and readLine
		// report each status by calling it directly.
		this.statusListeners = IterableListProxy.createProxy(RiftParserStatusListener.class);
		this.timestampFormat = createTimestampFormat();
		this.actionFormat = createActionFormat();
		this.entityFormat = createEntityFormat();
		this.keepParsing = new AtomicBoolean(false);
		this.lastTimestamp = 0;
		this.timestampFactor = 0;
	}
	
	public void addStatusListener(RiftParserStatusListener statusListener)
	{
		IterableListProxy.addObject(statusListeners, statusListener);
	}
	
	public void removeStatusListener(RiftParserStatusListener statusListener)
	{
		IterableListProxy.removeObject(statusListeners, statusListener);
	}
	
	public void startParsing(File logFile, boolean skipExistingEncounters)
	{
		// The swap from false to true lets only one call start a thread while the flag is set;
		// later calls during that time do nothing.
		if (this.keepParsing.compareAndSet(false, true))
		{
			new Thread(new Runnable() {
				@Override
				public void run()
				{
					parseLoop(logFile, skipExistingEncounters);
				}
			}).start();
		}
	}
	
	/**
	 * Only clears the flag; the thread sees it at its next check, so NOT_PARSING is reported later
	 * on that thread.
	 */
	public void stopParsing()
	{
		//NOSONAR comparing and setting is correct
		this.keepParsing.compareAndSet(true, false); 
	}
	
	protected void parseLoop(File logFile, boolean skipExistingEncounters)
	{
		// IDLE covers the polling every SLEEP_TIME until the file exists.
		this.statusListeners.parsingStatusChanged(RiftParserStatus.IDLE);
		//Wait for the file to exist
		while(this.keepParsing.get() && !logFile.exists())
		{
			try
			{
				Thread.sleep(SLEEP_TIME);
			}
			catch (InterruptedException e)
			{
				// Ignore
			}
		}
		this.statusListeners.parsingStatusChanged(RiftParserStatus.PARSING);
		// When skipping existing content this starts false; readLine sets it true at the first end
		// of data, so only lines read after that point are parsed.
		AtomicBoolean canParse = new AtomicBoolean(!skipExistingEncounters);
		Reader reader = null;
		try
		{
			// Captured before opening so the first shrink check compares against the size at
			// start.
			long lastFileLen = logFile.length();
			//Read the file
			reader = new InputStreamReader(new FileInputStream(logFile), "UTF8");
			String line = null;
			boolean sleep = false;
			String prevLine = null;
			while(this.keepParsing.get())
			{
				if (sleep)
				{
					this.statusListeners.parsingStatusChanged(RiftParserStatus.IDLE);
					try
					{
						Thread.sleep(SLEEP_TIME);
					}
					catch (Exception e)
					{
						//NOSONAR ignore
					}
					this.statusListeners.parsingStatusChanged(RiftParserStatus.PARSING);
					sleep = false;
					long fileLen = logFile.length();
					//If the file length has decreased the log file has been wiped,
					//in which case we'll have to make a new reader to reset it.
					if (fileLen < lastFileLen)
					{
						reader.close();
						reader = new InputStreamReader(new FileInputStream(logFile), "UTF8");
					}
					// Growth is recorded too, so a reopen happens only when the length drops below
					// the last observed size.
					lastFileLen = fileLen;
				}
				// If the consumer is busy we sleep so we don't OOM.
				if (!this.dataConsumer.isReady())
				{
					sleep = true;
				}
				else
				{
					//Read the line (null if parsing stopped or the file was truncated before a full line was read)
					line = readLine(reader, logFile, canParse);
					//If no full line was read we sleep and try again, else, parse it.
					if (line == null)
					{
						// readLine also returns null when it saw the file shrink; the sleep step
						// then compares lengths and reopens the reader.
						sleep = true;
					}
					else if (canParse.get() && !line.isEmpty())
					{
						try
						{
							parseLine(line);
							// A successful parse discards any held failing line without printing
							// it.
							prevLine = null;
						}
						catch (Exception e)
						{
							// Failing lines are grouped for printing: a line starting with a digit
							// opens a group, non-digit lines are appended to it, and the group
							// goes to stderr when the next failing digit-led line arrives; a
							// non-digit line with nothing held is printed alone.
							boolean thisStartsDigit = Character.isDigit(line.charAt(0));
							if (prevLine == null)
							{
								if (thisStartsDigit)
								{
									prevLine = line;
								}
								else
								{
									System.err.println(line); //NOSONAR, we need to know these things.
								}
							}
							else if (thisStartsDigit)
							{
								System.err.println(prevLine); //NOSONAR, we need to know these things.
								prevLine = line;
							}
							else
							{
								prevLine += line;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any error ends parsing, but the code below still closes the reader and reports
			// NOT_PARSING.
			e.printStackTrace();
		}
		//Make sure we close the file
		if (reader != null)
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
				// Ignore
			}
		}
		reader = null;
		this.statusListeners.parsingStatusChanged(RiftParserStatus.NOT_PARSING);
	}

	/**
	 * Builds one logical line, dropping '\r' and '\n'. A newline ends it only when parentheses are
	 * balanced and either a period was seen or there were none; otherwise the next physical line
	 * is joined on, e.g. "(a," then "b)." gives "(a,b).". A shrink or stop returns null and drops
	 * the partial text.
	 */
	private String readLine(Reader reader, File logFile, AtomicBoolean reachedEnd) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		boolean newLineReached = false;
		boolean sleep = false;
		// Baseline for shrink checks during this call only.
		long lastFileLen = logFile.length();
		int openCount = 0;
		int closeCount = 0;
		boolean periodReached = false;
		
		char next = 0;
		while (this.keepParsing.get() && !newLineReached)
		{
			if (sleep)
			{
				this.statusListeners.parsingStatusChanged(RiftParserStatus.IDLE);
				try
				{
					Thread.sleep(SLEEP_TIME);
				}
				catch (Exception e)
				{
					//NOSONAR ignore
				}
				this.statusListeners.parsingStatusChanged(RiftParserStatus.PARSING);
				sleep = false;
				long fileLen = logFile.length();
				//If the file length has decreased the log file has been wiped,
				//in which case we stop reading this line.
				if (fileLen < lastFileLen)
				{
					break;
				}
				lastFileLen = fileLen;
			}
			
			if (reader.ready())
			{
				next = (char)reader.read();
				
				if (next == '\n')
				{
					if (openCount == closeCount)
					{
						// A balanced line with parentheses but no period keeps reading, so its
						// newline is swallowed.
						newLineReached = periodReached || openCount == 0;
					}
				}
				else if (next == -1)
				{
					this.dataConsumer.reachedEndOfFile();
					reachedEnd.set(true);
					sleep = true;
				}
				else if (next != '\r')
				{
					// Counts are taken over the whole logical line, including characters before
					// earlier newlines.
					if (next == '.')
					{
						periodReached = true;
					}
					else if (next == '(')
					{
						openCount++;
					}
					else if (next == ')')
					{
						closeCount++;
					}
					sb.append(next);
				}
			}
			else
			{
				// An empty poll counts as end of file: the consumer is told on every such poll,
				// and reachedEnd becomes true, which enables parsing when existing content is
				// skipped.
				this.dataConsumer.reachedEndOfFile();
				reachedEnd.set(true);
				sleep = true;
			}
		}
		
		if (newLineReached)
		{
			return sb.toString();
		}
		return null;
	}

	private MessageFormat createTimestampFormat()
	{
		// Parses "HH:MM:SS" into three integers.
		return new MessageFormat("{0,number,integer}:{1,number,integer}:{2,number,integer}");
	}

	/**
	 * Matches the text after the 8-character timestamp: ten fields separated by " , " inside " ( "
	 * and " ) ", with everything after the closing parenthesis captured as {10}.
	 */
	private MessageFormat createActionFormat()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(": ( ");
		sb.append("{0,number,integer}");     //actionId
		sb.append(" , ");
		sb.append("{1}");                    //caster
		sb.append(" , ");
		sb.append("{2}");                    //target
		sb.append(" , ");
		sb.append("{3}");                    //casterOwner
		sb.append(" , ");
		sb.append("{4}");                    //targetOwner
		sb.append(" , ");
		sb.append("{5}");                    //casterName
		sb.append(" , ");
		sb.append("{6}");                    //targetName
		sb.append(" , ");
		sb.append("{7,number,integer}");     //spellValue
		sb.append(" , ");
		sb.append("{8}");                    //spellId
		sb.append(" , ");
		sb.append("{9}");                    //spellName
		sb.append(" ) ");
		sb.append("{10}");                   //damage description
		return new MessageFormat(sb.toString());
	}
	
	private MessageFormat createEntityFormat()
	{
		// Splits an entity token into type, registration and id, in that order.
		return new MessageFormat("T={0}#R={1}#{2}");
	}
	
	/**
	 * Assumes the first 8 characters are the timestamp; shorter lines throw from substring and,
	 * like ParseException, fall to parseLoop's grouping of failed lines.
	 */
	private void parseLine(String line) throws ParseException
	{
		String timestampString = line.substring(0,8);
		String actionString = line.substring(8);
		
		Object[] timestampParsed = this.timestampFormat.parse(timestampString);
		Number hours = (Number)timestampParsed[0];
		Number minutes = (Number)timestampParsed[1];
		Number seconds = (Number)timestampParsed[2];
		
		long timestamp = getTimestamp(hours.intValue() , minutes.intValue() , seconds.intValue());

		// Combat markers are matched as substrings anywhere in the rest of the line, before any
		// field parsing.
		if (actionString.contains("Combat Begin"))
		{
			this.dataConsumer.selfCombatStarted(timestamp);
		}
		else if (actionString.contains("Combat End"))
		{
			this.dataConsumer.selfCombatStopped(timestamp);
		}
		else
		{
			Object[] lineParsed = this.actionFormat.parse(actionString);
			Number actionIdInt = (Number)lineParsed[0];
			String caster = (String)lineParsed[1];
			String target = (String)lineParsed[2];
			String casterOwner = (String)lineParsed[3];
			String targetOwner = (String)lineParsed[4];
			String casterName = (String)lineParsed[5];
			String targetName = (String)lineParsed[6];
			Number spellValue = (Number)lineParsed[7];
			String spellId = (String)lineParsed[8];
			String spellName = (String)lineParsed[9];
			String supplemental = (String)lineParsed[10];
			
			RiftActionType actionType = RiftActionType.fromActionId(actionIdInt.intValue());

			// Unhandled action ids, or caster or target tokens of 9 characters or fewer, produce
			// no action.
			if (!RiftActionType.UNHANDLED.equals(actionType) && caster.length() > 9 && target.length() > 9)
			{
				String casterId = null;
				// A null entity leaves its id null in the resulting action.
				RiftEntity casterEntity = getEntityData(caster, casterOwner, casterName.trim());
				//Not applicable for all entities
				if (casterEntity != null)
				{
					casterId = casterEntity.getId();
					this.dataConsumer.encounteredEntity(timestamp, casterId, casterEntity);
				}
								
				String targetId = null;
				RiftEntity targetEntity = getEntityData(target, targetOwner, targetName.trim());
				//Not applicable for all entities
				if (targetEntity != null)
				{
					targetId = targetEntity.getId();
					this.dataConsumer.encounteredEntity(timestamp, targetId, targetEntity);
				}

				RiftSpellRegistry.parsedSpell(spellId, spellName.trim());
				
				RiftDamageType damageType = RiftDamageType.NA;
				int overheal = 0;
				int intercepted = 0;
				int blocked = 0;
				int absorbed = 0;
				int overkill = 0;
				// The last period splits the trailing text: damage description before it,
				// modifiers after it.
				int index = supplemental.lastIndexOf('.');
				if (index >= 0 && DAMAGE_HEALING_TYPES.contains(actionType))
				{
					String descriptionString = supplemental.substring(0, index);
					// For "120 Fire damage", group 2 is "Fire", looked up as "FIRE"; a result of
					// NA leaves the type NA and prints the description.
					Pattern damageTypePattern = Pattern.compile("([0-9]+) (.+) damage");
					Matcher damageTypeMatcher = damageTypePattern.matcher(descriptionString);
					if (damageTypeMatcher.find())
					{
						String damageTypeString = damageTypeMatcher.group(2);
						damageType = RiftDamageType.fromValueString(damageTypeString.toUpperCase().trim());
						if (damageType == RiftDamageType.NA)
						{
							System.err.println(descriptionString); //NOSONAR We need to know these things too!
						}
					}
					
					String modifiersString = supplemental.substring(index + 1);
					// Only the last parenthesised group after the period is read, and it must hold
					// at least one character.
					int subStrStart = modifiersString.lastIndexOf('(');
					int subStrEnd = modifiersString.lastIndexOf(')');
					if (subStrStart >= 0 && subStrEnd - subStrStart > 1)
					{
						modifiersString = modifiersString.substring(subStrStart + 1, subStrEnd);
						// Each match pairs a number with a keyword prefix, e.g. "(30 absorbed, 12
						// overkill)" sets absorbed to 30 and overkill to 12; a repeated keyword
						// keeps its last value.
						Pattern modifiersPattern = Pattern.compile("([0-9]+) (overh|overk|a|b|i)");
						Matcher modifiersMatcher = modifiersPattern.matcher(modifiersString);
						while (modifiersMatcher.find())
						{
							if (modifiersMatcher.group(2).equals("overh"))
							{
								overheal = Integer.parseInt(modifiersMatcher.group(1));
							}
							else if (modifiersMatcher.group(2).equals("i"))
							{
								intercepted = Integer.parseInt(modifiersMatcher.group(1));
							}
							else if (modifiersMatcher.group(2).equals("b"))
							{
								blocked = Integer.parseInt(modifiersMatcher.group(1));
							}
							else if (modifiersMatcher.group(2).equals("a"))
							{
								absorbed = Integer.parseInt(modifiersMatcher.group(1));
							}
							else if (modifiersMatcher.group(2).equals("overk"))
							{
								overkill = Integer.parseInt(modifiersMatcher.group(1));
							}
						}
					}
				}
					
				// Modifiers stay 0 and the type NA unless the action is damage or healing and the
				// text has a period.
				RiftAction action = new RiftAction(timestamp, actionType, casterId, targetId,
						spellId, spellValue.intValue(), overheal, intercepted, blocked, absorbed, overkill, damageType);
				
				this.dataConsumer.parsedAction(action);
			}
		}
	}

	/**
	 * Returns null for an empty name or a token of 9 characters or fewer; otherwise an owner token
	 * longer than 9 characters supplies ownerId and replaces the entity's registration with the
	 * owner's.
	 */
	private RiftEntity getEntityData(String entityString, String ownerString, String name) throws ParseException
	{
		RiftEntity retVal = null;
		
		if (!name.isEmpty() && entityString.length() > 9)
		{
			Object[] entityParsed = this.entityFormat.parse(entityString);
			String type = (String)entityParsed[0];
			String registration = (String)entityParsed[1];
			String id = (String)entityParsed[2];
			
			//Controlled entities (e.g. pets) take their owner's ID
			String ownerId = null;
			if (ownerString.length() > 9)
			{
				Object[] casterOwnerParsed = this.entityFormat.parse(ownerString);
				String casterOwnerRegistration = (String)casterOwnerParsed[1];
				ownerId = (String)casterOwnerParsed[2];
				
				//If the owner's registration differs, use the owner's registration
				if (!casterOwnerRegistration.equals(registration))
				{
					registration = casterOwnerRegistration;
				}
			}

			RiftRelationship relationship = getRelationship(registration);
			// A type of "P" marks a player.
			boolean isPlayer = type.equals("P");
			
			retVal = new RiftEntity(id, ownerId, name, isPlayer, relationship);
		}
		return retVal;
	}

	/**
	 * Maps C, G, R and O to SELF, PARTY, RAID and OTHER; X stays UNKNOWN silently, and any other
	 * value stays UNKNOWN and is printed.
	 */
	private RiftRelationship getRelationship(String registration)
	{
		RiftRelationship relationship = RiftRelationship.UNKNOWN;
		if (registration.equals("C"))
		{
			relationship = RiftRelationship.SELF;
		}
		else if (registration.equals("G"))
		{
			relationship = RiftRelationship.PARTY;
		}
		else if (registration.equals("R"))
		{
			relationship = RiftRelationship.RAID;
		}
		else if (registration.equals("O"))
		{
			relationship = RiftRelationship.OTHER;
		}
		else if (!registration.equals("X"))
		{
			System.out.println("Unknown registration: " + registration); //NOSONAR, not optimized for logging
		}
		return relationship;
	}

	/**
	 * Returns seconds since midnight of the first day read. For 23:59:50 (86390) followed by
	 * 00:00:05 (5), 5 < 86390 raises the factor to 1 and returns 86405; equal or later times keep
	 * the current factor.
	 */
	private long getTimestamp(int hours, int minutes, int seconds)
	{
		long timestamp = (hours * 60 * 60) + (minutes * 60) + seconds;
		
		//Test to see if this is a new day
		if (timestamp < this.lastTimestamp)
		{
			this.timestampFactor++;
		}
		// Stores the raw value, not the offset one, so the next line compares within a single day.
		this.lastTimestamp = timestamp;
		//Add the number of seconds in a day times the number of days elapsed since we read in the first line
		if (this.timestampFactor > 0)
		{
			timestamp += SECONDS_PER_DAY * this.timestampFactor;
		}
		return timestamp;
	}
}
