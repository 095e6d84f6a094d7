/*
 * Checks single app rules, mostly below the screens: how a site address is joined, the default
 * config row, network codes, DBManager's query results and number parsing, and the error a search
 * gives when the server never answers. pointAt changes only the saved port, which aims the running
 * app at a socket the test controls.
 */
package com.jaltavo.midweighmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.widget.EditText;

import com.jaltavo.configuration.ConfigDBHandler;
import com.jaltavo.configuration.Parameters;
import com.jaltavo.handlers.DBManager;
import com.jaltavo.tables.MidweighJobsTable;
import com.jaltavo.tables.ParamsTable;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;

public class RulesTest extends StandInTest {

    @Test
    public void siteAddressJoinsTheFilledParts() {
        // getSiteAdd does not return the value set by setSiteAdd. It joins the non-empty parts
        // with ", ", so "old", the empty part 4 and the unset part 3 all drop out.
        MidweighJobsTable job = new MidweighJobsTable();
        job.setSiteAdd("old");
        job.setSiteAdd1("Unit 4");
        job.setSiteAdd2("Mill Road");
        job.setSiteAdd4("");
        job.setSiteAdd5("Town");
        job.setS_Postcode("AB1 2CD");
        assertEquals("Unit 4, Mill Road, Town, AB1 2CD", job.getSiteAdd());

        job.setSiteAdd1(null);
        job.setSiteAdd2(null);
        job.setSiteAdd5(null);
        job.setS_Postcode("");
        // When every part is null or empty the joined address is the empty string, not null.
        assertEquals("", job.getSiteAdd());
    }

    @Test
    public void firstConfigIsTheDefaultRowOfAFreshInstall() {
        ConfigDBHandler config = new ConfigDBHandler(app);
        ParamsTable params = config.getConfig();
        // The first getConfig on an empty database creates the default row and sets freshInstall.
        assertTrue(ConfigDBHandler.freshInstall);
        assertEquals("", params.getSerial());
        assertEquals("http://dev.server.example", params.getServer());
        assertEquals(88, params.getPort());
        assertEquals("?query=", params.getParam());

        // Cleared by hand, so the later assert shows that updateConfig does not set it again.
        ConfigDBHandler.freshInstall = false;
        params.setPort(8080);
        config.updateConfig(params);
        assertEquals(8080, config.getConfig().getPort());
        assertFalse(ConfigDBHandler.freshInstall);
    }

    @Test
    public void networkCodes() {
        ConfigDBHandler config = new ConfigDBHandler(app);
        Host.network(ConnectivityManager.TYPE_WIFI);
        // The codes are 1 for Wi-Fi, 2 for mobile data and 0 for no connection.
        assertEquals(1, config.haveNetworkConnection(app));
        Host.network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(2, config.haveNetworkConnection(app));
        Host.network(-1);
        assertEquals(0, config.haveNetworkConnection(app));
    }

    // A server that takes the connection and never answers times the search out.
    @Test
    public void silentServerGivesTheConnectionTimeoutRow() throws Exception {
        Midweigh midweigh = start();
        // With a backlog of 1, the system accepts the app's connection, but nothing ever reads it
        // or answers, so the app's request has to time out.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            pointAt(silent.getLocalPort());
            ((EditText) midweigh.findViewById(R.id.item_ticket)).setText("1001");
            press(midweigh, R.id.nav_search_jobs);
            assertTrue(toastShown("Connection Error, Please check Settings or try again."));
        }
        // A timed-out search stores no job.
        assertEquals(0, new DBManager(app).sqlite().midweighJobsCount());
    }

    @Test
    public void failedQueriesGiveNull() throws Exception {
        // start() points the config at the server, which query needs.
        start();
        DBManager db = new DBManager(app);
        // An UPDATE returns QueryServer's one-row OK answer, which queryStatus counts as success.
        assertTrue(db.queryStatus(db.query("UPDATE JOB SET VEHICLE = ? WHERE TICKETNO = 1001", "VAN3")));
        // Bad SQL makes the server answer 500, and query gives null for that.
        assertNull(db.query("SELECT NOTHING FROM NOWHERE"));
        assertFalse(db.queryStatus(null));

        int closed;
        // The socket is opened only to learn a free port and is closed at once, so nothing listens
        // there and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        pointAt(closed);
        assertNull(db.query("SELECT TERMS FROM SETUP"));
    }

    @Test
    public void badNumbersParseAsZero() {
        DBManager db = new DBManager(app);
        // Spaces around the number are trimmed first. Null, empty text and a decimal such as 12.5
        // give 0 from parseInt instead of throwing.
        assertEquals(12, db.parseInt(" 12 "));
        assertEquals(0, db.parseInt(null));
        assertEquals(0, db.parseInt(""));
        assertEquals(0, db.parseInt("12.5"));
        assertEquals(12.5, db.parseDouble("12.5"), 0);
        assertEquals(0, db.parseDouble(null), 0);
        assertEquals(0, db.parseDouble("n/a"), 0);
    }

    private void pointAt(int port) {
        // Only the port changes; the host and engine stay as start() saved them.
        ParamsTable params = new ConfigDBHandler(app).getConfig();
        params.setPort(port);
        Parameters.saveConfig(app, params);
        Parameters.loadConfig(app);
    }
}
