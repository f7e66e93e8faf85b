/*
 * Called from RiftParser's parsing thread with each status it reports.
 */
package com.elterel.rift.parser;

public interface RiftParserStatusListener
{
	public void parsingStatusChanged(RiftParserStatus status);
}
