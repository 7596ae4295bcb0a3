/*
 * Checks DatabaseHelper on a database built in two steps: createDatabase makes only the users
 * table, a user is added, and upgradeDatabase adds the records table before any stats are written.
 */
package com.garnevel.tictactoe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The store that the players' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void aDatabaseFromBeforeGameTypesIsUpgradedAndARecordIsUpdatedNotAddedTwice() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.createDatabase();
        helper.openDatabase();
        helper.insertUser("Ann");

        // Running after insertUser, the upgrade meets a user row that predates the records table.
        helper.upgradeDatabase();
        helper.insertOrUpdateStats("Ann", GameType.CLASSIC, "1", "0", "0");
        // The update finds the row by user id and game type, so one group of four remains, not
        // eight.
        helper.insertOrUpdateStats("Ann", GameType.CLASSIC, "2", "1", "0");

        assertEquals(Arrays.asList("CLASSIC", "2", "1", "0"), helper.getStatsForAllUsers().get("Ann"));
        helper.close();
    }
}
