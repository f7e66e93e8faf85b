/*
 * Statuses sent to listeners; IDLE marks waiting for the file or new data.
 */
package com.elterel.rift.parser;

public enum RiftParserStatus
{
	NOT_PARSING, PARSING, IDLE;
}
