/*
 * Loads the highest unlocked level from a one-record store when the class initializes, and save
 * writes it back using ScoreTable's write and close helpers.
 */
import javax.microedition.rms.RecordStore;

final class GameData
{
	// the highest level reached, kept in the record store across runs
	static int unlocked = 1;

	static
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore("HeidiLevel", true);
			if (store.getNumRecords() > 0)
			{
				// Only the first byte is read, matching save, which stores the level as (byte)
				// unlocked.
				unlocked = store.getRecord(1)[0];
			}
		}
		catch (Exception ex)
		{
			System.out.println("Exception caught " + ex);
		}
		ScoreTable.close(store);
	}

	static void save()
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore("HeidiLevel", true);
			ScoreTable.write(store, new byte[] {(byte) unlocked});
		}
		catch (Exception ex)
		{
			System.out.println("Exception caught " + ex);
		}
		ScoreTable.close(store);
	}
}
