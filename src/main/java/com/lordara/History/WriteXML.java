/*
 * Serializes a list of Record entries into a <Records> document with one <Record> element per
 * entry, using the tag names that ReadXML reads back. Each field is written as text in a fixed
 * order.
 */
package com.LordaRa.History;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML {
	public static void Writeback(List<Record> records, OutputStreamWriter outWriter)
			throws IllegalArgumentException, IllegalStateException,
			IOException {
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(outWriter);
		// Declares UTF-8 encoding and standalone="yes" in the XML prolog.
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "Records");
		Iterator<Record> itrRecord = records.iterator();

		while (itrRecord.hasNext()) {
			serialzer.startTag(null, "Record");
			Record record = itrRecord.next();

			serialzer.startTag("", "Address");
			// A null field is written as the text "null", since String.valueOf takes its Object
			// overload here.
			serialzer.text(String.valueOf(record.getAd()));
			serialzer.endTag("", "Address");

			serialzer.startTag("", "Port");
			serialzer.text(String.valueOf(record.getPt()));
			serialzer.endTag("", "Port");

			serialzer.startTag("", "ShowName");
			serialzer.text(String.valueOf(record.getSn()));
			serialzer.endTag("", "ShowName");

			serialzer.startTag("", "UserName");
			serialzer.text(String.valueOf(record.getUn()));
			serialzer.endTag("", "UserName");

			serialzer.startTag("", "Password");
			serialzer.text(String.valueOf(record.getPw()));
			serialzer.endTag("", "Password");

			// Values 0, 1 and 2 are taken as indexes for 4, 8 and 16 channels
			int mc = Integer.parseInt(record.getMC());
			// The record in the caller's list is changed in place, so afterwards it holds 4, 8 or
			// 16 for these indexes; other numbers pass through unchanged, and a non-numeric value
			// throws NumberFormatException with the document left unfinished.
			switch (mc) {
			case 0:
				record.setMC(String.valueOf(4));
				break;
			case 1:
				record.setMC(String.valueOf(8));
				break;
			case 2:
				record.setMC(String.valueOf(16));
				break;
			default:
				break;
			}
			serialzer.startTag("", "MaxChannel");
			serialzer.text(String.valueOf(record.getMC()));
			serialzer.endTag("", "MaxChannel");
			serialzer.startTag("", "CurrentChannel");
			serialzer.text(String.valueOf(record.getCurrentC()));
			serialzer.endTag("", "CurrentChannel");

			serialzer.endTag(null, "Record");
		}

		serialzer.endTag(null, "Records");
		// Closes any open tags and flushes output to the writer; closing the writer is left to the
		// caller.
		serialzer.endDocument();
	}
}
