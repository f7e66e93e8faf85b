/*
 * Scans one fixed log file line by line and prints each line that contains a fixed search string,
 * prefixed with its line index; any exception is printed and ends the scan.
 */
package com.elterel.rift.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Searches text file for a pattern.
 * 
 */
public class RiftGrep {

	/**
	 * Main method
	 * @param args command arguments
	 */
	public static void main(String[] args) {
		
		File file = new File("C:\\JavaDev\\Personal\\RiftCombatParser\\TestLogs\\CombatLog-Big.txt");
		String searchString = "9223372040764355325";
		
		try {
			int lineCount = 0;
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			
			while (line != null) {
				
				if (line.contains(searchString)) {
					System.out.println(lineCount + ": " + line);
				}
				
				line = reader.readLine();
				// The counter goes up after the next read, so the index printed for the first line
				// is 0.
				lineCount++;
			}
			
			reader.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
