/*
 * Starts MainActivity twice against the host server and checks the local dictionary table,
 * dbversion and the modified mark after each start. Between starts the server updates D002,
 * removes D004 and adds D007, and the second start must apply all three.
 */
package com.velterio.zhsq;

import com.velterio.zhsq.db.DictInfoDao;
import com.velterio.zhsq.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.HostServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Dictionary sync: each start of MainActivity applies the server's changes since the stored mark. */
@RunWith(RobolectricTestRunner.class)
public class DictionarySyncTest {

    @Test
    public void rowsAreInsertedUpdatedAndDeletedByOperTypeAndTheMarkIsStored() {
        HostServer server = HostApp.hostServer();
        HostApp.launch();
        // Polls until the first sync has stored dbversion 11, so the table reads below see its
        // result.
        assertTrue(Screens.waitFor(() -> SPUtil.getInt("dbversion") == 11));
        DictInfoDao dao = MyApplication.daoSession.getDictInfoDao();
        long rows = dao.count();
        assertTrue(rows >= 6);
        assertEquals("女", dao.load("D002").getName());
        String mark = SPUtil.getString("modified");
        assertFalse(mark.isEmpty());

        // the dictionary changes on the server; the next start fetches only what changed since the mark
        server.putDict("D002", "gender", "2", "女性");
        server.removeDict("D004");
        server.putDict("D007", "nation", "05", "回族");
        HostApp.launch();
        // A new mark shows that the second sync finished; dbversion cannot show it, since it stays
        // 11.
        assertTrue(Screens.waitFor(() -> !SPUtil.getString("modified").equals(mark)));
        // Clears the DAO's cached entities so the loads below read the rows now stored.
        dao.detachAll();
        assertEquals("女性", dao.load("D002").getName());
        assertNull(dao.load("D004"));
        // One delete and one insert cancel out, so the count is unchanged.
        assertEquals(rows, dao.count());
        assertEquals(11, SPUtil.getInt("dbversion"));
    }
}
