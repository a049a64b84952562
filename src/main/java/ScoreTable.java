/*
 * Keeps a five-row high-score table in a one-record store, stored as a UTF name followed by an int
 * score for each row. load fills in defaults, then overwrites them from the record if one exists.
 * save moves the entry in slot 5 up into sorted order and writes rows 0 to 4.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

final class ScoreTable
{
	// five saved rows, highest first; slot 5 holds a new entry until save
	static String names[] = new String[6];

	static int scores[] = new int[6];

	static void load(String names[], int scores[])
	{
		RecordStore store = null;
		try
		{
			// The defaults remain when the store is empty, and rows not yet reached remain if
			// reading fails partway.
			for (int i = 0;i < 5;i++)
			{
				names[i] = "-";
				scores[i] = 0;
			}
			store = RecordStore.openRecordStore("HeidiScores", true);
			if (store.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0;i < 5;i++)
				{
					names[i] = in.readUTF();
					scores[i] = in.readInt();
				}
			}
		}
		catch (Exception ex)
		{
			System.out.println("Exception caught " + ex);
		}
		close(store);
	}

	static void save(String names[], int scores[])
	{
		RecordStore store = null;
		try
		{
			// move the new entry up to its place; the lowest of six ends in slot 5
			for (int i = 5;i > 0 && scores[i] > scores[i - 1];i--)
			{
				// Example: with scores 90,70,50,30,10 and 60 in slot 5, the entry swaps past 10,
				// 30 and 50, then stops below 70. A tied score stays below.
				String name = names[i];
				int score = scores[i];
				names[i] = names[i - 1];
				scores[i] = scores[i - 1];
				names[i - 1] = name;
				scores[i - 1] = score;
			}

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0;i < 5;i++)
			{
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			store = RecordStore.openRecordStore("HeidiScores", true);
			write(store, bytes.toByteArray());
		}
		catch (Exception ex)
		{
			System.out.println("Exception caught " + ex);
		}
		close(store);
	}

	// the store holds one record
	static void write(RecordStore store, byte data[]) throws Exception
	{
		// Record ids start at 1, so the first call adds record 1 and later calls overwrite it.
		if (store.getNumRecords() == 0)
		{
			store.addRecord(data, 0, data.length);
		}
		else
		{
			store.setRecord(1, data, 0, data.length);
		}
	}

	static void close(RecordStore store)
	{
		try
		{
			if (store != null)
			{
				store.closeRecordStore();
			}
		}
		catch (Exception ex)
		{
			System.out.println("Exception caught " + ex);
		}
	}
}
