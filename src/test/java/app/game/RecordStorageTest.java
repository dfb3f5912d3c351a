/*
 * Checks that RecordStorage keeps one record per store name. A missing store loads as null, and a
 * second save replaces the bytes instead of adding a record, as the RMS record count of 1 shows.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.game.HostRunner;

@RunWith(HostRunner.class)
public class RecordStorageTest {

	@Test
	public void saveOverwritesTheOneRecord() throws Exception {
		assertNull(RecordStorage.loadRecord("test"));
		RecordStorage.saveRecord("test", new byte[] { 1 });
		RecordStorage.saveRecord("test", new byte[] { 2, 3 });
		assertArrayEquals(new byte[] { 2, 3 }, RecordStorage.loadRecord("test"));
		// false opens the existing store without creating one.
		RecordStore store = RecordStore.openRecordStore("test", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
	}
}
